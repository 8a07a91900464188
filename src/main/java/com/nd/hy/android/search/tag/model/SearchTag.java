/*
 * Tag tree node that Jackson reads from the JSON fields id, parent_id, sort_number, title and
 * children; the two int positions carry no mapping annotation. convertChildren flattens a subtree
 * depth-first, and convertParent uses it to build one untitled group per top-level child. Both
 * read only their argument, never the receiver.
 */
package com.nd.hy.android.search.tag.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchTag implements Serializable {

    @JsonProperty("id")
    private String tagId;

    @JsonProperty("parent_id")
    private String parentId;

    @JsonProperty("sort_number")
    private int sortNumber;

    @JsonProperty("title")
    private String title;

    @JsonProperty("children")
    private List<SearchTag> children;

    private int selectPos;
    private int backSelectPos;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getSortNumber() {
        return sortNumber;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SearchTag> getChildren() {
        return children;
    }

    public void setChildren(List<SearchTag> children) {
        this.children = children;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public int getBackSelectPos() {
        return backSelectPos;
    }

    public void setBackSelectPos(int backSelectPos) {
        this.backSelectPos = backSelectPos;
    }

    /**
     * Example: parent P with children A (children A1, A2) and B gives [group{A, A1, A2},
     * group{B}], where each group is a new SearchTag with only children set. A null parent, or one
     * without children, gives an empty list.
     */
    public List<SearchTag> convertParent(SearchTag parent) {
        final List<SearchTag> searchTagList = new ArrayList<>();
        if (parent != null) {
            if (parent.getChildren() != null && !parent.getChildren().isEmpty()) {
                for (final SearchTag tag : parent.getChildren()) {
                    final List<SearchTag> tagList = new ArrayList<>();
                    final SearchTag catalog = new SearchTag();
                    tagList.add(tag);
                    tagList.addAll(tag.convertChildren(tag));
                    catalog.setChildren(tagList);
                    searchTagList.add(catalog);
                }
            }
        }
        return searchTagList;
    }

    /**
     * Returns all descendants in pre-order, excluding the parent itself: each child is added, then
     * its own subtree, so A(A1(A1a), A2) yields [A1, A1a, A2]. Null or missing children give an
     * empty list. The tree must contain no cycles, or the recursion never ends.
     */
    public List<SearchTag> convertChildren(SearchTag parent) {
        final List<SearchTag> searchTagList = new ArrayList<>();
        if (parent != null) {
            if (parent.getChildren() != null && !parent.getChildren().isEmpty()) {
                for (final SearchTag tag : parent.getChildren()) {
                    searchTagList.add(tag);
                    searchTagList.addAll(tag.convertChildren(tag));
                }
            }
        }
        return searchTagList;
    }
}
