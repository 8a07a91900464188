/*
 * Ordered list of items that a SwipeMenuCreator fills and SwipeMenuLayout turns into buttons,
 * placed left to right in the order they were added.
 */
package com.nd.module_collections.ui.widget.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of the menu behind one list row.
 */
public class SwipeMenu {
    private final Context mContext;
    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // Returns the live list, not a copy, and the index a button reports is its place in this
        // list.
        return mItems;
    }
}
