/*
 * Holds its own copy of the chosen items' names and shows each one as a plain text row. setDatas
 * replaces the copy and refreshes the list.
 */
package com.nd.android.voteui.module.detail.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of the chosen items in the vote confirm dialog.
 */
public class VoteDialogItemAdapter extends BaseAdapter {
    private final ArrayList<String> mNames = new ArrayList<>();

    public void setDatas(List<String> names) {
        mNames.clear();
        if (names != null) {
            mNames.addAll(names);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public String getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A given view is reused only when it is already a TextView, otherwise a new one is made;
        // nothing else is stored per row.
        TextView tv = convertView instanceof TextView ? (TextView) convertView
                : new TextView(parent.getContext());
        tv.setText(getItem(position));
        return tv;
    }
}
