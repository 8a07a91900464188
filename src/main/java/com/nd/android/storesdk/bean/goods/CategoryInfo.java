/*
 * One node of the goods category tree as Jackson reads it. A node can hold its children as further
 * CategoryInfo objects, so one response can carry a whole subtree.
 * ICategoryService.getCategoryDetail returns a single node.
 */
package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * 商品类目
 */
public class CategoryInfo implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("id")
    private long id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("icon")
    private String icon;

    /**
     * parentId links upward by id. As a primitive long, it reads as 0 when the key is absent.
     */
    @JsonProperty("parent_id")
    private long parentId;

    /**
     * children is null when the JSON has no "children" key, so code that walks the tree must test
     * for null as well as for an empty list.
     */
    @JsonProperty("children")
    private List<CategoryInfo> children;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public List<CategoryInfo> getChildren() {
        return children;
    }

    public void setChildren(List<CategoryInfo> children) {
        this.children = children;
    }
}
