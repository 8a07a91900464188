/*
 * Request body asking for the section of a scope, with the profile used when one must be created;
 * the profile fields carry the same JSON names as on ForumSectionInfo.
 */
package com.nd.android.forum.dao.section.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * 按适用范围（scope）获取版块，没有时以这些资料创建
 */
public class ForumSectionCreateInfo implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("name")
    private String name;

    @JsonProperty("intro")
    private String intro;

    @JsonProperty("image_id")
    private String imageId;

    @JsonProperty("category")
    private String category;

    @JsonProperty("tag_list")
    private String tagList;

    @JsonProperty("addition")
    private String addition;

    /**
     * scopeType and scopeId name the scope; they match the fields of the same names on
     * ForumSectionInfo.
     */
    @JsonProperty("scope_type")
    private String scopeType;

    @JsonProperty("scope_id")
    private String scopeId;

    /**
     * Boxed Long, so it can be left null rather than given as 0.
     */
    @JsonProperty("uid")
    private Long uid;

    /**
     * User ids sent as mng_uids, as boxed longs; null when not set.
     */
    @JsonProperty("mng_uids")
    private List<Long> mngUids;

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

    public String getTagList() {
        return tagList;
    }

    public void setTagList(String tagList) {
        this.tagList = tagList;
    }

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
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

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public List<Long> getMngUids() {
        return mngUids;
    }

    public void setMngUids(List<Long> mngUids) {
        this.mngUids = mngUids;
    }
}
