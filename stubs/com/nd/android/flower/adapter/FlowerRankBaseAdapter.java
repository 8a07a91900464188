/*
 * Stand-in for com.nd.android.flower.adapter.FlowerRankBaseAdapter (flower adapters, not in the
 * tree): the list of RankInfo rows a ranking page shows.
 */
package com.nd.android.flower.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nd.android.flower.bean.RankInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class FlowerRankBaseAdapter extends BaseAdapter {

    protected final Context mContext;
    protected final List<RankInfo> mData = new ArrayList<RankInfo>();

    public FlowerRankBaseAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<RankInfo> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public RankInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).getUid();
    }
}
