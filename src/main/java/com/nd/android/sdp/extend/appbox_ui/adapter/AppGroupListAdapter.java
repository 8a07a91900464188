/*
 * Lists app categories, each row holding a title and an embedded AbsListView whose AppAdapter is
 * rebuilt on every bind. The display mode in mAppListType is passed to each inner AppAdapter to
 * pick its item layout. The category position is stored as the inner view's tag and one shared
 * click listener is attached to every inner view, so the listener can read which category the
 * clicked parent belongs to. Category data comes from setAppCategoryList, which only stores the
 * reference.
 */
package com.nd.android.sdp.extend.appbox_ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.appbox.model.AppCategory;
import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.sdp.extend.appbox_ui.R;

import java.util.List;

public class AppGroupListAdapter extends BaseAdapter {

    private Context mContext;// 上下文
    private List<AppCategory> appGroups;
    /**
     * This default is overwritten in the constructor.
     */
    private int mItemRes = R.layout.appbox_view_app_list_category_grid_item;
    /**
     * These two values are also read by AppAdapter to choose between its list and grid item
     * layouts.
     */
    public static final int DISPLAY_MODE_GRID = 0;
    public static final int DISPLAY_MODE_LIST = 1;
    private int mAppListType = DISPLAY_MODE_GRID;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public AppGroupListAdapter(Context context, AdapterView.OnItemClickListener onItemClickListener) {
        mContext = context;
        mOnItemClickListener = onItemClickListener;
        // mAppListType still holds DISPLAY_MODE_GRID from its initializer here, so the grid
        // category layout is the one chosen.
        if (mAppListType == DISPLAY_MODE_LIST) {
            mItemRes = R.layout.appbox_view_app_list_category_list_item;
        } else {
            mItemRes = R.layout.appbox_view_app_list_category_grid_item;
        }
    }

    public void setAppCategoryList(List<AppCategory> appGroupList) {
        this.appGroups = appGroupList;
    }

    public List<AppCategory> getAppCategoryList() {
        return appGroups;
    }

    @Override
    public int getCount() {
        return appGroups != null ? appGroups.size() : 0;
    }

    @Override
    public AppCategory getItem(int position) {
        // Returns null when no list is set or the position is outside 0..size-1.
        return (appGroups == null || position >= getCount() || position < 0) ? null : appGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A recycled row already carries its holder in its tag, so it needs no new inflation.
        if (convertView != null) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            holder = new GroupViewHolder();
            LayoutInflater inflate = LayoutInflater.from(mContext);
            convertView = inflate.inflate(mItemRes, null);
            holder.categoryTitle = (TextView) convertView.findViewById(R.id.tvAppCategory);
            holder.appList = (AbsListView) convertView.findViewById(R.id.appList);
            convertView.setTag(holder);
        }

        AppCategory appCategory = getItem(position);
        if (appCategory != null) {
            // findViewById returns null when the inflated layout lacks that id, so each child view
            // is checked before use.
            if (holder.categoryTitle != null) {
                String appGroupName = appCategory.getCategoryName();
                // A null or empty name is written as "" so a recycled row does not keep the
                // previous category's title.
                if (!TextUtils.isEmpty(appGroupName)) {
                    holder.categoryTitle.setText(appGroupName);
                } else {
                    holder.categoryTitle.setText("");
                }
            }

            if (holder.appList != null) {
                List<AppCategoryItem> oapAppList = appCategory.getCategoryItemList();
                // A fresh adapter per bind means a recycled row never shows the apps of the
                // category it held before.
                AppAdapter adapter = new AppAdapter(mContext, mAppListType);
                adapter.setAppList(oapAppList);
                holder.appList.setAdapter(adapter);
                // Lets the click listener map the AdapterView it receives back to this category's
                // position.
                holder.appList.setTag(position);
                holder.appList.setOnItemClickListener(mOnItemClickListener);
            }
        }

        return convertView;
    }

    private static class GroupViewHolder {
        TextView categoryTitle;
        AbsListView appList;
    }
}
