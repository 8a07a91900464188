package com.nd.schoollife.bussiness.bean;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.smartcan.accountclient.core.User;

import java.io.Serializable;

/**
 * A praise of a post: the praise (the interaction service's) and the user who gave it.
 */
public class PraiseUser implements Serializable {
    private final CmtIrtInterAction interAction;
    private final User user;

    public PraiseUser(CmtIrtInterAction interAction, User user) {
        this.interAction = interAction;
        this.user = user;
    }

    public CmtIrtInterAction getInterAction() {
        return interAction;
    }

    public User getUser() {
        return user;
    }
}
