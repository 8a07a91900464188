/*
 * Lists the values of one attribute level as checkboxes. setDatas copies the values and takes the
 * earlier choice for this level from the track list at index grade, and getView checks the box
 * whose text equals that choice. The checkboxes take neither clicks nor focus, so taps reach the
 * list's item click handling.
 */
package com.nd.android.voteui.module.detail.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Values of one attribute level; the value chosen before at this level is checked.
 */
public class VoteAttrAdapter extends BaseAdapter {
    private final ArrayList<String> mItems = new ArrayList<>();
    private String mSelected;

    public static class ViewHolder {
        public CheckBox selectCb;
    }

    public void setDatas(List<String> items, List<String> attrsTrack, int grade) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // With no track list, or a grade past its end, nothing is checked. For example, track
        // ["A","B"] with grade 1 checks the value "B".
        mSelected = (attrsTrack != null && grade < attrsTrack.size()) ? attrsTrack.get(grade) : null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public String getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            holder.selectCb = new CheckBox(parent.getContext());
            holder.selectCb.setClickable(false);
            holder.selectCb.setFocusable(false);
            convertView = holder.selectCb;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String item = getItem(position);
        holder.selectCb.setText(item);
        // Calling equals on item rather than on mSelected means a null selection just leaves every
        // box unchecked.
        holder.selectCb.setChecked(item.equals(mSelected));
        return convertView;
    }
}
