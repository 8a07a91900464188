/*
 * Feeds an adapter view with ranking tab tags from a caller-supplied list. The list is stored by
 * reference, not copied, so the caller's later edits to it are read on the next getCount or
 * getView. Each row shows the tag's name and whether it is the current tag.
 */
package com.nd.sdp.android.ranking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.sdp.android.ranking.entiy.RankingTitleTabTag;
import com.nd.sdp.android.ranking.itemView.RankTabTagItemView;

import java.util.List;

public class RankTabTagAdapter extends BaseAdapter {
    private Context mContext;
    private List<RankingTitleTabTag> mListTags;

    public RankTabTagAdapter(Context context, List<RankingTitleTabTag> listTags) {
        mContext = context;
        mListTags = listTags;
    }
    @Override
    public int getCount() {
        return (mListTags == null) ? 0 : mListTags.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null or empty list; otherwise an out-of-range position throws as
        // List.get does.
        return (mListTags != null && !mListTags.isEmpty()) ? mListTags.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankTabTagItemView itemView;
        // Reuses the recycled view only when it is already a tag item view; anything else is
        // replaced by a fresh one.
        if (convertView != null && convertView instanceof RankTabTagItemView) {
            itemView = (RankTabTagItemView)convertView;
        } else {
            itemView = new RankTabTagItemView(mContext);
        }
        itemView.setIsCurrent(mListTags.get(position).getIsCurrent());
        itemView.setText(mListTags.get(position).getTagName());
        return itemView;
    }
}
