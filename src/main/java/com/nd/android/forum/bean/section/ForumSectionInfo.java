/*
 * Jackson bean for a forum section with its profile, counts and the current user's role there.
 * ForumPostInfo.getForumSummary yields one with only id set, and ForumSectionCreateInfo carries
 * the profile a section is created from when a scope has none.
 */
package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * 论坛版块（吧）：资料、成员数、帖子数与当前用户在其中的角色
 */
public class ForumSectionInfo implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    /**
     * String id, the value ForumPostInfo.forumId refers to.
     */
    @JsonProperty("id")
    private String id;

    /**
     * A separate numeric id; 0 when absent.
     */
    @JsonProperty("fid")
    private long fid;

    @JsonProperty("name")
    private String name;

    @JsonProperty("intro")
    private String intro;

    @JsonProperty("image_id")
    private String imageId;

    /**
     * category is the raw value, while categoryInfo below holds the nested category object and is
     * null when not sent.
     */
    @JsonProperty("category")
    private String category;

    @JsonProperty("category_info")
    private ForumCategoryInfo categoryInfo;

    /**
     * Tags as one raw string.
     */
    @JsonProperty("tag_list")
    private String tagList;

    /**
     * memberNum and postNum default to 0 when missing, so zero and absent look the same.
     */
    @JsonProperty("member_num")
    private int memberNum;

    @JsonProperty("post_num")
    private int postNum;

    /**
     * role, status and check are plain ints whose values are not defined here.
     */
    @JsonProperty("role")
    private int role;

    @JsonProperty("uid")
    private long uid;

    /**
     * scopeType and scopeId together name the scope the section belongs to, the same pair
     * ForumSectionCreateInfo sends.
     */
    @JsonProperty("scope_type")
    private String scopeType;

    @JsonProperty("scope_id")
    private String scopeId;

    @JsonProperty("status")
    private int status;

    @JsonProperty("check")
    private int check;

    @JsonProperty("cer_mark")
    private String cerMark;

    /**
     * Null when not sent, so check before iterating.
     */
    @JsonProperty("forbid_oper")
    private List<String> forbidOper;

    @JsonProperty("addition")
    private String addition;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getFid() {
        return fid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public ForumCategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(ForumCategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public String getTagList() {
        return tagList;
    }

    public void setTagList(String tagList) {
        this.tagList = tagList;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getScopeType() {
        return scopeType;
    }

    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }

    public String getScopeId() {
        return scopeId;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public String getCerMark() {
        return cerMark;
    }

    public void setCerMark(String cerMark) {
        this.cerMark = cerMark;
    }

    public List<String> getForbidOper() {
        return forbidOper;
    }

    public void setForbidOper(List<String> forbidOper) {
        this.forbidOper = forbidOper;
    }

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }
}
