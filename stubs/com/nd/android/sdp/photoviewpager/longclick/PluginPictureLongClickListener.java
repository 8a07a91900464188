/*
 * Stand-in for the photo viewer library's long-click menu (com.nd.android.sdp.photoviewpager.longclick),
 * which no registry serves: the menu a long press on a picture offers, built from its items.
 */
package com.nd.android.sdp.photoviewpager.longclick;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.nd.android.sdp.common.photoviewpager.callback.OnPictureLongClickListenerV2;

import java.io.File;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PluginPictureLongClickListener implements OnPictureLongClickListenerV2 {
    private final List<ILongClickItem> mItems;

    private PluginPictureLongClickListener(List<ILongClickItem> items) {
        mItems = Collections.unmodifiableList(new ArrayList<ILongClickItem>(items));
    }

    /** The menu's entries, in the order they were added. */
    public List<ILongClickItem> getItems() {
        return mItems;
    }

    /** A long press on a picture offers the menu's entries; with none the press is not handled. */
    @Override
    public boolean onLongClick(View view, String imageUrl, File imageFile) {
        if (mItems.isEmpty() || view == null) {
            return false;
        }
        String[] names = new String[mItems.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mItems.get(i).getName();
        }
        new AlertDialog.Builder(view.getContext()).setItems(names, null).show();
        return true;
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
