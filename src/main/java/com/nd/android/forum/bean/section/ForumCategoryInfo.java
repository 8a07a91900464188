/*
 * One node of the section-category tree; children holds the subcategories and may be null or empty
 * at a leaf, so code walking the tree must handle both.
 */
package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * 版块分类
 */
public class ForumCategoryInfo implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    /** 子分类 */
    @JsonProperty("children")
    private List<ForumCategoryInfo> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so changes made through it change this node.
     */
    public List<ForumCategoryInfo> getChildren() {
        return children;
    }

    public void setChildren(List<ForumCategoryInfo> children) {
        this.children = children;
    }
}
