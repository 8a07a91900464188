package com.nd.schoollife.bussiness.bean;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.smartcan.accountclient.core.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A post as the forum's pages show it: its main post (the forum service's post), its author, the
 * replies (threads) read with it, its praise count (and whether the user praised it) and the users
 * of its latest praises.
 */
public class PostInfoBean implements Serializable {
    private ForumPostInfo mainPost;
    private User user;
    private ArrayList<ThreadInfoBean> threadPost = new ArrayList<ThreadInfoBean>();
    private CmtIrtObjectCounter counter;
    private List<User> praiseUserList = new ArrayList<User>();

    public PostInfoBean(ForumPostInfo mainPost) {
        this.mainPost = mainPost;
    }

    public ForumPostInfo getMainPost() {
        return mainPost;
    }

    /** The main post's id; null without one. */
    public String getPostId() {
        return mainPost == null ? null : mainPost.getId();
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ArrayList<ThreadInfoBean> getThreadPost() {
        return threadPost;
    }

    public void setThreadPost(ArrayList<ThreadInfoBean> threadPost) {
        this.threadPost = threadPost;
    }

    public CmtIrtObjectCounter getCounter() {
        return counter;
    }

    public void setCounter(CmtIrtObjectCounter counter) {
        this.counter = counter;
    }

    public List<User> getPraiseUserList() {
        return praiseUserList;
    }

    public void setPraiseUserList(List<User> praiseUserList) {
        this.praiseUserList = praiseUserList;
    }

    /** Whether it holds a post with an id. */
    public boolean isValidObject() {
        return mainPost != null && mainPost.getId() != null;
    }
}
