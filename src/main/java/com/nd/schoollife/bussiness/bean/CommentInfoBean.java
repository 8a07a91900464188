package com.nd.schoollife.bussiness.bean;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.smartcan.accountclient.core.User;

import java.io.Serializable;

/**
 * A comment on a reply (a thread's comment, kept by the interaction service) with its author.
 */
public class CommentInfoBean implements Serializable {
    private CmtIrtComment comment;
    private User user;

    public CommentInfoBean(CmtIrtComment comment) {
        this.comment = comment;
    }

    public CmtIrtComment getComment() {
        return comment;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
