/*
 * Comment bean that adds display fields to CmtIrtComment. InteractionServiceExt.extendCommentList
 * creates one per fetched comment and calls copyFromSuper first. It then sets userName for
 * comments that are not anonymous, and attrs from the comment's addition JSON.
 */
package com.nd.android.store.businiss.bean;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;

/**
 * 扩展 CommentExt
 */
public class StoreCommentExt extends CmtIrtComment {

    private String userName;
    private String userAvator;

    /**
     * The goods_attribute value read back from the comment's addition JSON; it stays null when the
     * addition is empty, cannot be parsed, or lacks that key.
     */
    private String attrs;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvator() {
        return userAvator;
    }

    public void setUserAvator(String userAvator) {
        this.userAvator = userAvator;
    }

    public String getAttrs() {
        return attrs;
    }

    public void setAttrs(String attrs) {
        this.attrs = attrs;
    }

    /**
     * 复制父类的属性
     */
    public void copyFromSuper(CmtIrtComment cmtIrtComment) {
        // A null argument leaves every field untouched. Otherwise each listed parent property is
        // copied one setter at a time, so a property added to CmtIrtComment is not copied unless
        // it is added here.
        if (cmtIrtComment != null) {
            setBizType(cmtIrtComment.getBizType());
            setObjectType(cmtIrtComment.getObjectType());
            setObjectId(cmtIrtComment.getObjectId());
            setObjectUid(cmtIrtComment.getObjectUid());
            setParentObjectType(cmtIrtComment.getParentObjectType());
            setParentObjectId(cmtIrtComment.getParentObjectId());
            setParentObjectUid(cmtIrtComment.getParentObjectUid());
            setId(cmtIrtComment.getId());
            setCmtId(cmtIrtComment.getCmtId());
            setUid(cmtIrtComment.getUid());
            setOpTime(cmtIrtComment.getOpTime());
            setContent(cmtIrtComment.getContent());
            setClientType(cmtIrtComment.getClientType());
            setGeo(cmtIrtComment.getGeo());
            setAddition(cmtIrtComment.getAddition());
            setAnonym(cmtIrtComment.getAnonym());
            setSubCmt(cmtIrtComment.getSubCmt());
            setSubFinished(cmtIrtComment.isSubFinished());
        }
    }
}
