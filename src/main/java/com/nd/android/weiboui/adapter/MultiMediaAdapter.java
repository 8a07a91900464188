/*
 * Lays out a microblog's image, video or audio attachments in a GridView and builds one attach
 * view per item through AttachViewFactory. The constructor derives a square cell size from the
 * screen width. setDisplayAttachInfos then picks the column count, grid width and cell size from
 * the number and type of attachments, while setUploadAttachInfos just uses square cells. getView
 * passes the chosen cell size and mode flags to each attach view through generateAttachViewConfig,
 * so one of the sizing calls has to come before the grid draws.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.widget.weibo.MultiMediaDisplayProcess;
import com.nd.android.weiboui.widget.weibo.attachView.AttachViewFactory;

import java.util.ArrayList;

public class MultiMediaAdapter extends BaseAdapter {

    private final Context mContext;
    private final GridView mGridView;
    private ArrayList<AttachInfo> mAttachInfoList;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;
    private final boolean mIsEditMode;
    /**
     * Pixel gap between cells; two gaps fall within three columns.
     */
    private final int mSpacing;
    /**
     * Cell width given to each attach view, set by setUploadAttachInfos or setDisplayAttachInfos.
     */
    private int mColumnWidth;
    /**
     * Cell height given to each attach view, set alongside mColumnWidth.
     */
    private int mColumnHeight;
    private int mItemWidth;
    /**
     * Width of a two-column block, made of two cells plus one gap.
     */
    private int mMaxLength;
    private int mGridViewWidth;
    private boolean mIsLocalMicroblog;
    private boolean mIsInDetail;
    private AttachViewFactory.onAttachActionListener mAttachActionListener;
    public static final int COLUMN_NUM = 3;

    public MultiMediaAdapter(Context context, GridView gridView, boolean isEditMode, AttachViewFactory.onAttachActionListener listener) {
        this.mContext = context;
        this.mGridView = gridView;
        this.mIsEditMode = isEditMode;
        this.mAttachActionListener = listener;
        this.mGridViewWidth = getMultiMediaViewWidth(mContext);
        Resources res = mContext.getResources();
        mSpacing = res.getDimensionPixelOffset(R.dimen.weibo_margin_xsmall);
        // Three cells share the width left after two gaps. A 1000 px grid with 10 px spacing gives
        // (1000 - 20) / 3 = 326 px cells after integer division, and mMaxLength becomes 326 * 2 +
        // 10 = 662 px.
        mItemWidth = (mGridViewWidth - mSpacing * 2) / COLUMN_NUM;
        mMaxLength = mItemWidth * 2 + mSpacing;
    }

    /**
     * Uses square cells of the default size and neither reconfigures the grid nor notifies; the
     * caller attaches or refreshes the adapter.
     */
    public void setUploadAttachInfos(ArrayList<AttachInfo> uploadAttachInfos) {
        this.mAttachInfoList = uploadAttachInfos;
        mColumnWidth = mItemWidth;
        mColumnHeight = mItemWidth;
    }

    public void setDisplayAttachInfos(MicroblogInfoExt microblog, ArrayList<AttachInfo> displayAttachInfos, boolean isLocalMicroblog, boolean isInDetail) {
        // A missing microblog or attachment list hides the grid and keeps the previous data.
        if (microblog == null || displayAttachInfos == null) {
            mGridView.setVisibility(View.GONE);
            return;
        }
        mGridView.setVisibility(View.VISIBLE);
        mIsLocalMicroblog = isLocalMicroblog;
        mGridView.setVisibility(View.VISIBLE);
        mAttachInfoList = displayAttachInfos;
        mIsInDetail = isInDetail;
        int count = mAttachInfoList.size();
        // One audio item gets a single square cell, and one image or video is sized from its own
        // dimensions. A single item of any other type leaves the grid and cell sizes unchanged.
        if (count == 1) {
            int type = mAttachInfoList.get(0).type;
            if (type == AttachInfo.TYPE_AUDIO) {
                mGridView.getLayoutParams().width = mItemWidth;
                mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                mGridView.setNumColumns(1);
                mGridView.setColumnWidth(mItemWidth);
                mColumnWidth = mItemWidth;
                mColumnHeight = mItemWidth;
            } else if (type == AttachInfo.TYPE_IMAGE || type == AttachInfo.TYPE_VIDEO) {
                mGridView.setNumColumns(1);
                mGridView.setGravity(Gravity.LEFT);
                AttachInfo attachInfo = mAttachInfoList.get(0);
                // In the detail view a lone image or video may span the full grid width; in lists
                // it is capped at the two-column width.
                int widthLimit = isInDetail ? mGridViewWidth : mMaxLength;
                int[] displaySize;
                if (type == AttachInfo.TYPE_IMAGE) {
                    // resizeImageSize returns width then height, and both become the size of the
                    // single cell.
                    displaySize = MultiMediaDisplayProcess.resizeImageSize(attachInfo, widthLimit, isLocalMicroblog, mIsInDetail);
                } else {
                    displaySize = MultiMediaDisplayProcess.resizeImageSize(widthLimit, attachInfo.width, attachInfo.height, isLocalMicroblog);
                }
                mGridView.getLayoutParams().width = displaySize[0];
                mGridView.setColumnWidth(displaySize[0]);
                mColumnWidth = displaySize[0];
                mColumnHeight = displaySize[1];
            }
        } else if (count == 2 || count == 4) {
            mGridView.getLayoutParams().width = mMaxLength;
            mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            mGridView.setNumColumns(2);
            mGridView.setColumnWidth(mItemWidth);
            mColumnWidth = mItemWidth;
            mColumnHeight = mItemWidth;
        } else {
            mGridView.getLayoutParams().width = mGridViewWidth;
            mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            mGridView.setNumColumns(COLUMN_NUM);
            mGridView.setColumnWidth(mItemWidth);
            mColumnWidth = mItemWidth;
            mColumnHeight = mItemWidth;
        }

        // The first call attaches this adapter to the grid; later calls only refresh, so the new
        // layout and config reach the existing views.
        if (mGridView.getAdapter() == null) {
            mGridView.setVisibility(View.VISIBLE);
            mGridView.setAdapter(this);
        } else {
            notifyDataSetChanged();
        }

    }

    public ArrayList<AttachInfo> getAttachInfoList() {
        return mAttachInfoList;
    }

    public static int getMultiMediaViewWidth(Context context) {
        Resources res = context.getResources();
        // Screen width minus the large margin on both sides, so a 1080 px screen with a 40 px
        // margin gives 1000 px.
        return res.getDisplayMetrics().widthPixels - res.getDimensionPixelOffset(R.dimen.weibo_margin_large) * 2;
    }

    @Override
    public int getCount() {
        return mAttachInfoList != null ? mAttachInfoList.size() : 0;
    }

    @Override
    public AttachInfo getItem(int position) {
        return mAttachInfoList != null && !mAttachInfoList.isEmpty() ? mAttachInfoList.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        AttachInfo attachInfo = getItem(position);
        // The attachment type doubles as the view type, so it must lie between 0 and
        // getViewTypeCount minus one, that is below 4.
        return attachInfo != null ? attachInfo.type : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttachInfo attachInfo = getItem(position);
        // Only a fresh view is built for this attachment's type; getItemViewType keeps recycled
        // views within the same type.
        if (convertView == null) {
            convertView = AttachViewFactory.createAttachView(mContext, attachInfo, mAttachActionListener);
        }

        // Each bind gets a new config, so a reused view picks up the current cell size and flags.
        if (convertView instanceof AttachViewFactory.AttachView) {
            ((AttachViewFactory.AttachView) convertView).setAttachInfo(attachInfo, generateAttachViewConfig());
        }

        return convertView;
    }

    public AttachViewFactory.AttachViewConfig generateAttachViewConfig() {
        AttachViewFactory.AttachViewConfig config = new AttachViewFactory.AttachViewConfig();
        config.isEditMode = this.mIsEditMode;
        config.scaleType = this.mScaleType;
        config.width = mColumnWidth;
        config.height = mColumnHeight;
        config.isInDetail = mIsInDetail;
        // Lets the attach view tell a lone attachment apart from one in a grid.
        config.isSingleItem = getCount() == 1;
        config.isLocal = mIsLocalMicroblog;
        return config;
    }

}
