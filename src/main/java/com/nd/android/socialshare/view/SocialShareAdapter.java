/*
 * Grid adapter that draws each share menu as a 95 dp tall cell with a title and an icon, and
 * passes taps on a cell to a single ItemListener. getView stores the row position in the recycled
 * ViewHolder. onClick, which the adapter handles itself for every cell, reads that position back
 * to fetch the menu from the inherited data. addDataToFooter appends to the inherited list and
 * creates it when it is still null.
 */
package com.nd.android.socialshare.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.socialshare.R;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：社交分享适配器
 */
public class SocialShareAdapter extends ShareBaseAdapter<SocialShareMenu> implements View.OnClickListener {

    /**
     * Holds one listener at a time; without one, taps on cells do nothing.
     */
    private ItemListener mItemListener;

    public SocialShareAdapter(Context context) {
        super(context);
    }

    @Override
    public void addDataToFooter(List<SocialShareMenu> newData) {
        // A null list is ignored and no change is signalled.
        if (newData != null) {
            if (mData == null) {
                mData = new ArrayList<SocialShareMenu>();
            }
            mData.addAll(newData);
            notifyDataSetChanged();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.share_adapter_item, null);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The height is fixed at 95 dp converted to pixels, whatever the item layout
                // specifies.
                lp.height = Tools.dipToPx(mContext, 95);
                convertView.setLayoutParams(lp);

                holder = new ViewHolder();
                holder.txtTitle = (TextView)convertView
                        .findViewById(R.id.umeng_socialize_shareboard_pltform_name);
                holder.imgIcon = (ImageView)convertView.findViewById(R.id.umeng_socialize_shareboard_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            SocialShareMenu info = (SocialShareMenu)getItem(position);
            // Set on every bind, because a recycled view may have held another position before.
            holder.position = position;
            holder.txtTitle.setText(info.getTitle());
            // getResourceName throws for an unknown id, which leaves the name null; the empty check
            // covers that and a blank name.
            String iconURI = null;
            try {
                iconURI = mContext.getResources().getResourceName(info.getIcon());
            } catch (Resources.NotFoundException e) {
                iconURI = null;
            }

            // An icon id without a resource name is logged and replaced by the share_share
            // drawable.
            if (TextUtils.isEmpty(iconURI)) {
                Logger.w(SocialShareAdapter.class.getSimpleName(), "menu_icon is error: " + info.getIcon());
                holder.imgIcon.setImageResource(R.drawable.share_share);
            } else {
                holder.imgIcon.setImageResource(info.getIcon());
            }
            // The adapter itself listens on every cell; the holder tag tells onClick which item
            // was tapped.
            convertView.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    protected static class ViewHolder {
        public ImageView imgIcon;
        public TextView txtTitle;
        public int position;
    }

    public interface ItemListener {
        public void onClick(
                SocialShareMenu info);
    }

    @Override
    public void onClick(View v) {
        // Views without a ViewHolder tag are ignored.
        ViewHolder holder = (ViewHolder)v.getTag();
        if (holder != null) {
            int position = holder.position;
            SocialShareMenu info = (SocialShareMenu)getItem(position);
            if (info != null && mItemListener != null) {
                mItemListener.onClick(info);
            }
        }
    }

    public void setItemListener(ItemListener itemListener) {
        mItemListener = itemListener;
    }
}
