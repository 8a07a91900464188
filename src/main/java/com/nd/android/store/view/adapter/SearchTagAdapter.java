/*
 * A BaseAdapter that shows each goods tag's name in a TextView and uses the tag's id as the row
 * id.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.storesdk.bean.goods.GoodsTagInfo;

import java.util.List;

/**
 * 搜索结果页的标签（分类）列表
 */
public class SearchTagAdapter extends BaseAdapter {
    /**
     * Held as given; null counts as zero rows.
     */
    private List<GoodsTagInfo> mInfos;
    private Context mContext;

    public SearchTagAdapter(List<GoodsTagInfo> infos, Context context) {
        mInfos = infos;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mInfos == null ? 0 : mInfos.size();
    }

    @Override
    public GoodsTagInfo getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the tag, not from the position.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is recycled only when it is a TextView.
        TextView name = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        name.setText(getItem(position).getName());
        return name;
    }
}
