/*
 * Stand-in for the photo viewer library's long-click menu (com.nd.android.sdp.photoviewpager.longclick),
 * which no registry serves: the menu a long press on a picture offers, built from its items.
 */
package com.nd.android.sdp.photoviewpager.longclick;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PluginPictureLongClickListener {
    private final List<ILongClickItem> mItems;

    private PluginPictureLongClickListener(List<ILongClickItem> items) {
        mItems = Collections.unmodifiableList(new ArrayList<ILongClickItem>(items));
    }

    /** The menu's entries, in the order they were added. */
    public List<ILongClickItem> getItems() {
        return mItems;
    }

    public static class Builder {
        private final List<ILongClickItem> mItems = new ArrayList<ILongClickItem>();

        public Builder() {
        }

        public Builder(Context context) {
        }

        public Builder addLongClickItem(ILongClickItem item) {
            mItems.add(item);
            return this;
        }

        public PluginPictureLongClickListener build() {
            return new PluginPictureLongClickListener(mItems);
        }
    }
}
