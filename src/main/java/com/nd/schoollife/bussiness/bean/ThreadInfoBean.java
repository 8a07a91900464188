package com.nd.schoollife.bussiness.bean;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.smartcan.accountclient.core.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A reply (thread, a floor) of a post as the forum's pages show it: the forum service's thread, its
 * author, its pictures, its section, its comments and the uids of the comment authors whose user
 * info is still to be read (comma-terminated).
 */
public class ThreadInfoBean implements Serializable {
    private ForumThreadInfo threadInfo;
    private User user;
    private List<ForumImageInfo> imageInfoList = new ArrayList<ForumImageInfo>();
    private ForumSectionInfo section;
    private List<CommentInfoBean> commentList = new ArrayList<CommentInfoBean>();
    private String unGetUserInfoUids = "";
    private boolean local;
    /** 0 sent, 1 sending, else failed. */
    private int sendStatus;

    public ForumThreadInfo getThreadInfo() {
        return threadInfo;
    }

    public void setThreadInfo(ForumThreadInfo threadInfo) {
        this.threadInfo = threadInfo;
    }

    /** The thread's id; null without a thread. */
    public String getThreadId() {
        return threadInfo == null ? null : threadInfo.getId();
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<ForumImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public void setImageInfoList(List<ForumImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }

    public ForumSectionInfo getSection() {
        return section;
    }

    public void setSection(ForumSectionInfo section) {
        this.section = section;
    }

    public List<CommentInfoBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentInfoBean> commentList) {
        this.commentList = commentList;
    }

    public String getUnGetUserInfoUidsUids() {
        return unGetUserInfoUids;
    }

    public void setUnGetUserInfouidsUids(String uids) {
        this.unGetUserInfoUids = uids;
    }

    /** Whether the thread is only on this device yet (being sent). */
    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    /** 0 sent, 1 sending, anything else failed to send. */
    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    /** The number of its comments read. */
    public int getCommentCount() {
        return commentList == null ? 0 : commentList.size();
    }

    /** Whether it holds a thread with an id. */
    public boolean isObjectValid() {
        return threadInfo != null && threadInfo.getId() != null;
    }
}
