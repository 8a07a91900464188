/*
 * One row of the catalog list: its type, its data object, its display title, an expanded flag and
 * a list of child rows the caller can attach. The constructor logs the title and type name to the
 * debug log.
 */
package com.nd.hy.android.platform.course.view.common;

import android.util.Log;

import java.util.List;

/**
 * 目录项类
 */
public class CatalogListItem<T> {
    /**
     * Fixed at construction. Must be non-null, because the constructor calls itemType.name().
     */
    ItemType mItemType;
    T mData;
    /**
     * A null title still logs, as "null - TYPE".
     */
    String mTitle;

    /**
     * Stays null until setCollapsedChildren is called. The raw element type lets children of any
     * data type share one list.
     */
    List<CatalogListItem> mCollapsedChildren;

    /**
     * A new item starts expanded.
     */
    boolean mExpanded = true;

    public CatalogListItem(ItemType itemType, T data, String title) {
        mItemType = itemType;
        mData = data;
        mTitle = title;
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
}
