/*
 * Holds the fields sent to create or change a forum section, each bound by Jackson to the
 * snake_case JSON key in its annotation, such as image_id or tag_list. ForumSectionService passes
 * the same instance type to its post call in createSection and its patch call in editSection, so
 * one field set serves both operations.
 */
package com.nd.android.forum.dao.section.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 创建或修改版块的参数（未设置的字段不修改）
 */
public class ForumSectionParam implements Serializable {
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

    /**
     * Boxed Integer rather than int, so check stays null when a caller never sets it instead of
     * defaulting to 0.
     */
    @JsonProperty("check")
    private Integer check;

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

    public Integer getCheck() {
        return check;
    }

    public void setCheck(Integer check) {
        this.check = check;
    }
}
