/*
 * Stand-in for com.nd.android.flower.adapter.TopRankListViewAdapter (flower adapters, not in the
 * tree): the picture ranking, the first place with a large picture, the next two medium, the rest
 * small.
 */
package com.nd.android.flower.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.flower.utils.RankImageLoader;
import com.nd.android.flower.widget.TopRankItemView;

public class TopRankListViewAdapter extends FlowerRankBaseAdapter {

    private final int mScreenWidth;

    public TopRankListViewAdapter(Context context, int screenWidth) {
        super(context);
        mScreenWidth = screenWidth;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : (position < 3 ? 1 : 2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopRankItemView view = convertView instanceof TopRankItemView ? (TopRankItemView) convertView
                : new TopRankItemView(mContext);
        RankImageLoader.ImageType type = position == 0 ? RankImageLoader.ImageType.LARGE
                : (position < 3 ? RankImageLoader.ImageType.MIDIUM : RankImageLoader.ImageType.DEFAULT);
        view.setData(getItem(position), mScreenWidth, type);
        return view;
    }
}
