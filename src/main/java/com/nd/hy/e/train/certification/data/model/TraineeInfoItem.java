/*
 * Models one entry of a trainee list response: the trainee's enrollment record, a user account
 * record with its organisation details, and a list of rel/href links, each bound by Jackson from
 * its snake_case JSON key. Data flows one way, from parsed JSON into these holders; getters return
 * the stored references and setters replace them. Every class implements Serializable and the
 * nested ones are static, so a whole item, with its nested objects and list, can be passed on or
 * serialized as one unit.
 */
package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Description :在训课程学员列表子项目
 */
public class TraineeInfoItem implements Serializable {

    /**
     * Left null when the response omits trainee, so callers must check before reading its fields;
     * the same holds for uc_user and links.
     */
    @JsonProperty("trainee")
    private Trainee mTrainee;

    @JsonProperty("uc_user")
    private UCUser mUCUser;

    /**
     * getLinks returns this very list rather than a copy, so adding or removing links through it
     * changes the item itself. The list must be Serializable, as Jackson's default ArrayList is,
     * or serializing the item fails.
     */
    @JsonProperty("links")
    private List<Link> mLinks;


    public Trainee getTrainee() {
        return mTrainee;
    }

    public void setTrainee(Trainee mTrainee) {
        this.mTrainee = mTrainee;
    }

    public UCUser getUCUser() {
        return mUCUser;
    }

    public void setUCUser(UCUser mUCUser) {
        this.mUCUser = mUCUser;
    }

    public List<Link> getLinks() {
        return mLinks;
    }

    public void setLinks(List<Link> mLinks) {
        this.mLinks = mLinks;
    }

    /**
     * Static so Jackson can create it without an enclosing TraineeInfoItem instance; a non-static
     * inner class has no usable no-argument constructor for deserialization.
     */
    public static class Trainee implements Serializable {

        @JsonProperty("id")
        private String mId;

        /**
         * train_id is a String, like the String trainId column in TrainProgress_Table, so the two
         * can be compared without conversion.
         */
        @JsonProperty("train_id")
        private String mTrainId;

        @JsonProperty("user_id")
        private String mUserId;

        @JsonProperty("project_id")
        private String mProjectId;

        /**
         * Registration status stays a String here, while TrainProgress_Table maps its registStatus
         * column as an int, so code comparing the two must convert one side.
         */
        @JsonProperty("regist_status")
        private String mRegistStatus;

        /**
         * All timestamps in these nested classes are kept as raw strings; nothing here parses
         * them, so their format is whatever the JSON carried.
         */
        @JsonProperty("create_time")
        private String mCreateTime;

        @JsonProperty("create_user")
        private String mCreateUser;

        @JsonProperty("comment")
        private String mComment;

        @JsonProperty("update_time")
        private String mUpdateTime;

        @JsonProperty("update_user")
        private String mUpdateUser;


        public String getId() {
            return mId;
        }

        public void setId(String mId) {
            this.mId = mId;
        }

        public String getTrainId() {
            return mTrainId;
        }

        public void setTrainId(String mTrainId) {
            this.mTrainId = mTrainId;
        }

        public String getUserId() {
            return mUserId;
        }

        public void setUserId(String mUserId) {
            this.mUserId = mUserId;
        }

        public String getProjectId() {
            return mProjectId;
        }

        public void setProjectId(String mProjectId) {
            this.mProjectId = mProjectId;
        }

        public String getRegistStatus() {
            return mRegistStatus;
        }

        public void setRegistStatus(String mRegistStatus) {
            this.mRegistStatus = mRegistStatus;
        }

        public String getCreateTime() {
            return mCreateTime;
        }

        public void setCreateTime(String mCreateTime) {
            this.mCreateTime = mCreateTime;
        }

        public String getCreateUser() {
            return mCreateUser;
        }

        public void setCreateUser(String mCreateUser) {
            this.mCreateUser = mCreateUser;
        }

        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String mUpdateTime) {
            this.mUpdateTime = mUpdateTime;
        }

        public String getUpdateUser() {
            return mUpdateUser;
        }

        public void setUpdateUser(String mUpdateUser) {
            this.mUpdateUser = mUpdateUser;
        }

        public String getComment() {
            return mComment;
        }

        public void setComment(String mComment) {
            this.mComment = mComment;
        }
    }

    /**
     * A user_id key appears here as well as in Trainee; this class does not check that the two
     * agree.
     */
    public static class UCUser implements Serializable {

        @JsonProperty("user_id")
        private String mUserId;

        @JsonProperty("user_name")
        private String mUserName;

        @JsonProperty("nick_name")
        private String mNickName;

        /**
         * The nick name variants are independent fields, none derived from another, so each is
         * null unless its own key was present.
         */
        @JsonProperty("nick_name_full")
        private String mNickNameFull;

        @JsonProperty("nick_name_short")
        private String mNickNameShort;

        @JsonProperty("create_time")
        private String mCreateTime;

        /**
         * Nested object bound from the org_exinfo key; it is null when that key is absent.
         */
        @JsonProperty("org_exinfo")
        private OrgExInfo mOrgExInfo;

        @JsonProperty("update_time")
        private String mUpdateTime;

        @JsonProperty("update_user")
        private String mUpdateUser;

        @JsonProperty("comment")
        private String mComment;

        public String getUserId() {
            return mUserId;
        }

        public void setUserId(String mUserId) {
            this.mUserId = mUserId;
        }

        public String getUserName() {
            return mUserName;
        }

        public void setUserName(String mUserName) {
            this.mUserName = mUserName;
        }

        public String getNickName() {
            return mNickName;
        }

        public void setNickName(String mNickName) {
            this.mNickName = mNickName;
        }

        public String getNickNameFull() {
            return mNickNameFull;
        }

        public void setNickNameFull(String mNickNameFull) {
            this.mNickNameFull = mNickNameFull;
        }

        public String getNickNameShort() {
            return mNickNameShort;
        }

        public void setNickNameShort(String mNickNameShort) {
            this.mNickNameShort = mNickNameShort;
        }

        public String getCreateTime() {
            return mCreateTime;
        }

        public void setCreateTime(String mCreateTime) {
            this.mCreateTime = mCreateTime;
        }

        public OrgExInfo getOrgExInfo() {
            return mOrgExInfo;
        }

        public void setOrgExInfo(OrgExInfo mOrgExInfo) {
            this.mOrgExInfo = mOrgExInfo;
        }

        public String getUpdateTime() {
            return mUpdateTime;
        }

        public void setUpdateTime(String mUpdateTime) {
            this.mUpdateTime = mUpdateTime;
        }

        public String getUpdateUser() {
            return mUpdateUser;
        }

        public void setUpdateUser(String mUpdateUser) {
            this.mUpdateUser = mUpdateUser;
        }

        public String getComment() {
            return mComment;
        }

        public void setComment(String mComment) {
            this.mComment = mComment;
        }
    }


    /**
     * Like the other nested types it must stay Serializable, because Java serialization of a
     * UCUser walks into this object and fails with NotSerializableException if it is not.
     */
    public static class OrgExInfo implements Serializable {

        @JsonProperty("node_id")
        private String mNodeId;

        @JsonProperty("node_name")
        private String mNodeName;

        @JsonProperty("org_id")
        private String mOrgId;

        @JsonProperty("org_name")
        private String mOrgName;

        @JsonProperty("org_user_code")
        private String mOrgUserCode;

        @JsonProperty("real_name")
        private String mRealName;

        /**
         * Like the nick names in UCUser, the real name variants come from three separate keys, and
         * none is computed from the others.
         */
        @JsonProperty("real_name_full")
        private String mRealNameFUll;

        @JsonProperty("real_name_short")
        private String mRealNameShort;

        @JsonProperty("create_time")
        private String mCreateTime;

        public String getCreateTime() {
            return mCreateTime;
        }

        public void setCreateTime(String mCreateTime) {
            this.mCreateTime = mCreateTime;
        }

        public String getNodeId() {
            return mNodeId;
        }

        public void setNodeId(String mNodeId) {
            this.mNodeId = mNodeId;
        }

        public String getNodeName() {
            return mNodeName;
        }

        public void setNodeName(String mNodeName) {
            this.mNodeName = mNodeName;
        }

        public String getOrgId() {
            return mOrgId;
        }

        public void setOrgId(String mOrgId) {
            this.mOrgId = mOrgId;
        }

        public String getOrgName() {
            return mOrgName;
        }

        public void setOrgName(String mOrgName) {
            this.mOrgName = mOrgName;
        }

        public String getOrgUserCode() {
            return mOrgUserCode;
        }

        public void setOrgUserCode(String mOrgUserCode) {
            this.mOrgUserCode = mOrgUserCode;
        }

        public String getRealName() {
            return mRealName;
        }

        public void setRealName(String mRealName) {
            this.mRealName = mRealName;
        }

        public String getRealNameFUll() {
            return mRealNameFUll;
        }

        public void setRealNameFUll(String mRealNameFUll) {
            this.mRealNameFUll = mRealNameFUll;
        }

        public String getRealNameShort() {
            return mRealNameShort;
        }

        public void setRealNameShort(String mRealNameShort) {
            this.mRealNameShort = mRealNameShort;
        }


    }

    /**
     * One entry from links, holding the rel and href strings exactly as received; no check is made
     * on either value.
     */
    public static class Link implements Serializable {

        @JsonProperty("rel")
        private String mRel;

        @JsonProperty("href")
        private String mHref;

        public String getRel() {
            return mRel;
        }

        public void setRel(String mRel) {
            this.mRel = mRel;
        }

        public String getHref() {
            return mHref;
        }

        public void setHref(String mHref) {
            this.mHref = mHref;
        }
    }

}
