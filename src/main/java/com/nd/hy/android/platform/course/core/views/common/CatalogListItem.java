/*
 * Holds one row of a course catalog list: its row type, its payload, its display title and its row
 * state. The state covers whether it is expanded, which children are hidden when collapsed, and
 * whether it is the first or last child in its group. ResourceViewHolder uses the first and last
 * flags to decide which connector lines and dividers to show.
 */
package com.nd.hy.android.platform.course.core.views.common;

import android.util.Log;

import java.util.List;

public class CatalogListItem<T> {
    ItemType mItemType;
    T mData;
    String mTitle;

    /**
     * The list reference is stored as given and not copied.
     */
    List<CatalogListItem> mCollapsedChildren;
    /**
     * New items start expanded.
     */
    boolean mExpanded = true;

    boolean mFirstChild;
    boolean mLastChild;

    public CatalogListItem(ItemType itemType, T data, String title) {
        this.mItemType = itemType;
        this.mData = data;
        this.mTitle = title;
        // itemType must not be null, because name() is called on it here.
        Log.d("CatalogListItem", title + " - " + itemType.name());
    }

    public ItemType getItemType() {
        return mItemType;
    }

    public T getData() {
        return mData;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setCollapsedChildren(List<CatalogListItem> collapsedChildren) {
        mCollapsedChildren = collapsedChildren;
    }

    public List<CatalogListItem> getCollapsedChildren() {
        return mCollapsedChildren;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public boolean isFirstChild() {
        return mFirstChild;
    }

    public void setFirstChild(boolean firstChild) {
        mFirstChild = firstChild;
    }

    public boolean isLastChild() {
        return mLastChild;
    }

    public void setLastChild(boolean lastChild) {
        mLastChild = lastChild;
    }
}
