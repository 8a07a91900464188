/*
 * Stand-in for com.nd.android.flower.adapter.TopRankListByTimeAdapter (flower adapters, not in the
 * tree): a ranking shown as a plain list, one TopRankItemView with a small avatar per user.
 */
package com.nd.android.flower.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.flower.utils.RankImageLoader;
import com.nd.android.flower.widget.TopRankItemView;

public class TopRankListByTimeAdapter extends FlowerRankBaseAdapter {

    public TopRankListByTimeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopRankItemView view = convertView instanceof TopRankItemView ? (TopRankItemView) convertView
                : new TopRankItemView(mContext);
        view.setData(getItem(position), 0, RankImageLoader.ImageType.DEFAULT);
        return view;
    }
}
