/*
 * Shows a timeline of date groups as RecyclerView rows, each with a nested grid of photos, plus a
 * footer row at the end that shows the load-more status. Selection state lives in three static
 * fields shared with TimeLineGridAdapter: the mode flag, the selected photos, and the group
 * positions, kept as strings, whose whole group is selected. Group checkboxes here add or remove a
 * whole group's photos. Photo checkboxes in each grid update the same lists and call back through
 * RefreshItemListener to redraw a group row or report a change. The constructor resets all three
 * static fields, so a new adapter starts with nothing selected and selection mode off.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.ui.widget.AutoHeightGridView;

import java.util.ArrayList;

/**
 * Description :时间线RecyclerView适配器
 */
public class TimeLineAdapter extends RecyclerView.Adapter {

    /**
     * View types returned by getItemViewType; the footer type goes only to the last position.
     */
    private static final int ITEMTYPE_NORMAL = 0;
    private static final int ITEMTYPE_FOOTER = 1;

    /**
     * Footer states passed to setmLoadStatus; onBindViewHolder picks the footer text or progress
     * bar from these values.
     */
    public static final int LOADSTATUS_LOADSTOP = 0;
    public static final int LOADSTATUS_LOADING = 1;
    public static final int LOADSTATUS_LOADDONE = 2;

    private int mLoadStatus = LOADSTATUS_LOADSTOP;//加载状态

    private Context mContext;
    /**
     * Read directly by getItemCount and every bind, so it must not be null and must have a
     * non-null item list.
     */
    private TimeLineItems mData;

    private OnOpenPhotoScanPageListener mOnOpenPhotoScanPageListener;
    /**
     * Called whenever a group or a single photo changes selection; the calls have no null check,
     * so the constructor argument must be non-null.
     */
    private OnSelectionChangedListener mOnSelectionChangedListener;

    //是否选择模式
    public static boolean mIsSelecting;
    //已选照片列表
    public static ArrayList<PhotoExt> mSelectedPhotoExts;
    //已选日期组
    public static ArrayList<String> mSelectedPositions;

    /**
     * Replaces the shared static lists with empty ones and turns selection mode off, so selection
     * state belongs to the adapter built most recently, not to each instance.
     */
    public TimeLineAdapter(Context context, TimeLineItems data, OnSelectionChangedListener onSelectionChangedListener){
        mContext = context;
        mData = data;
        mOnSelectionChangedListener = onSelectionChangedListener;
        mSelectedPhotoExts = new ArrayList<>();
        mSelectedPositions = new ArrayList<>();
        mIsSelecting = false;
    }

    /**
     * Swaps in new data and redraws every row; the selection lists are not cleared here, so stored
     * group positions now index into the new data.
     */
    public void setData(TimeLineItems data) {
        mData = data;
        notifyDataSetChanged();
    }

    public int getmLoadStatus() {
        return mLoadStatus;
    }

    /**
     * 设置加载状态
     */
    public void setmLoadStatus(int mLoadStatus) {
        this.mLoadStatus = mLoadStatus;
        // The footer is the last position; e.g. with 5 groups getItemCount is 6 and only position
        // 5 is redrawn.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 是否选择模式
     */
    public void setSelecting(boolean selecting) {
        // Entering or leaving selection mode always clears both selection lists, then rebinds
        // every row so the checkboxes show or hide.
        mIsSelecting = selecting;
        mSelectedPhotoExts.clear();
        mSelectedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * 是否选择模式
     */
    public boolean isSelecting() {
        return mIsSelecting;
    }

    /**
     * 获得已选中照片
     */
    public ArrayList<PhotoExt> getSelectedPhotos() {
        return mSelectedPhotoExts;
    }

    /**
     * 选择日期组下所有照片
     * @param position
     */
    private void selectGroup(int position) {
        // Positions are stored as decimal strings, so group 3 is kept as "3" and matched with
        // contains("3"); photos already chosen one by one are skipped, so no photo is added twice.
        if (!mSelectedPositions.contains(position + "")) {
            mSelectedPositions.add(position + "");
            for (PhotoExt photoExt : mData.getItems().get(position).getPhotos()) {
                if (!mSelectedPhotoExts.contains(photoExt)) {
                    mSelectedPhotoExts.add(photoExt);
                }
            }
            // Redraws the row so its grid is rebuilt and each photo checkbox shows the new state.
            notifyItemChanged(position);
        }
    }

    /**
     * 取消选择日期组下所有照片
     * @param position
     */
    private void unSelectGroup(int position) {
        if (mSelectedPositions.contains(position + "")) {
            mSelectedPositions.remove(position + "");
            // removeAll drops every entry equal to any photo of this group from the shared list.
            mSelectedPhotoExts.removeAll(mData.getItems().get(position).getPhotos());
            notifyItemChanged(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType decides this, so only the last position gets the footer layout.
        if (ITEMTYPE_FOOTER == viewType) {
            holder = new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_timelinefooter, parent, false));
        } else {
            holder = new NormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_timeline, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == ITEMTYPE_NORMAL) {
            NormalViewHolder viewNormalHolder = (NormalViewHolder) holder;
            // Adapter position equals the group index because the footer comes after all groups.
            TimeLineItems.TimeLineItem item = mData.getItems().get(position);
            viewNormalHolder.timeText.setText(item.getDate());
            // The total count appears only on the first group row, filled from mData.getTotal().
            if (position == 0) {
                viewNormalHolder.totalText.setVisibility(View.VISIBLE);
                viewNormalHolder.totalText.setText(String.format(mContext.getString(R.string.cloudalbum_timeline_count), mData.getTotal()));
            } else {
                viewNormalHolder.totalText.setVisibility(View.GONE);
            }
            // A new grid adapter is built on every bind and carries this group index; its
            // callbacks redraw this row, pass selection changes on, and send photo opens to the
            // listener set by addOnOpenPhotoScanPageListener.
            TimeLineGridAdapter adapter = new TimeLineGridAdapter(mContext, mData.getItems().get(position).getPhotos(), position, new TimeLineGridAdapter.RefreshItemListener() {
                @Override
                public void refreshItem(int position) {
                    notifyItemChanged(position);
                }

                @Override
                public void selectionChanged() {
                    mOnSelectionChangedListener.onSelectionChanged();
                }

                @Override
                public void onOpenPhotoScanPage(ArrayList<PhotoExt> photoExts, int position, int groupPosition) {
                    mOnOpenPhotoScanPageListener.onOpenPhotoScanPage(photoExts, position, groupPosition);
                }
            });
            viewNormalHolder.photoGrid.setAdapter(adapter);

            if (mIsSelecting) {
                viewNormalHolder.pointImage.setVisibility(View.GONE);
                viewNormalHolder.selectorCheckBox.setVisibility(View.VISIBLE);
                // The listener is removed before setChecked, so restoring a recycled row's state
                // does not run selectGroup or unSelectGroup.
                viewNormalHolder.selectorCheckBox.setOnCheckedChangeListener(null);
                viewNormalHolder.selectorCheckBox.setChecked(mSelectedPositions.contains(position + ""));
                // Checking selects every photo of the group captured at this bind, unchecking
                // removes them, and the outer listener is told in both cases.
                viewNormalHolder.selectorCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            selectGroup(position);
                        } else {
                            unSelectGroup(position);
                        }
                        mOnSelectionChangedListener.onSelectionChanged();
                    }
                });
            } else {
                // Outside selection mode the timeline dot is shown in place of the checkbox.
                viewNormalHolder.pointImage.setVisibility(View.VISIBLE);
                viewNormalHolder.selectorCheckBox.setVisibility(View.GONE);
            }
        } else {
            FooterViewHolder viewFooterHolder = (FooterViewHolder) holder;
            // LOADSTOP shows the load-more text, LOADING shows only the progress bar, LOADDONE
            // shows the finished text; any other value leaves the views as they were.
            switch (getmLoadStatus()) {
                case LOADSTATUS_LOADSTOP:
                    viewFooterHolder.statusText.setText(R.string.cloudalbum_timeline_loadmore);
                    viewFooterHolder.statusText.setVisibility(View.VISIBLE);
                    viewFooterHolder.loadingProgress.setVisibility(View.GONE);
                    break;
                case LOADSTATUS_LOADING:
                    viewFooterHolder.statusText.setVisibility(View.GONE);
                    viewFooterHolder.loadingProgress.setVisibility(View.VISIBLE);
                    break;
                case LOADSTATUS_LOADDONE:
                    viewFooterHolder.statusText.setText(R.string.cloudalbum_timeline_loaddone);
                    viewFooterHolder.statusText.setVisibility(View.VISIBLE);
                    viewFooterHolder.loadingProgress.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One footer row is added after the groups only when there is at least one group: 0 groups
        // give 0 and 4 groups give 5.
        return mData.getItems().size() == 0 ? mData.getItems().size() : mData.getItems().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer; e.g. with a count of 5, position 4 is ITEMTYPE_FOOTER
        // and 0 to 3 are normal.
        return position + 1 == getItemCount() ? ITEMTYPE_FOOTER : ITEMTYPE_NORMAL;
    }

    /**
     * 照片页跳转
     */
    public void addOnOpenPhotoScanPageListener(OnOpenPhotoScanPageListener onOpenPhotoScanPageListener) {
        // Replaces any earlier listener; the grid callback calls it with no null check, so set it
        // before a photo can be tapped outside selection mode.
        mOnOpenPhotoScanPageListener = onOpenPhotoScanPageListener;
    }

    /**
     * 正常item的Holder
     */
    private class NormalViewHolder extends RecyclerView.ViewHolder {
        private ImageView pointImage;
        private CheckBox selectorCheckBox;
        private TextView timeText;
        private AutoHeightGridView photoGrid;
        private TextView totalText;

        public NormalViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            pointImage = (ImageView) itemView.findViewById(R.id.iv_timeline_item_point);
            selectorCheckBox = (CheckBox) itemView.findViewById(R.id.cb_timeline_item_selector);
            timeText = (TextView) itemView.findViewById(R.id.tv_timeline_item_time);
            totalText = (TextView) itemView.findViewById(R.id.tv_timeline_item_total);
            photoGrid =(AutoHeightGridView) itemView.findViewById(R.id.gv_timeline_item);
        }
    }

    /**
     * 加载更多Footer的Holder
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView statusText;
        private ProgressBar loadingProgress;

        public FooterViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            statusText = (TextView) itemView.findViewById(R.id.tv_item_timelinefooter);
            loadingProgress = (ProgressBar) itemView.findViewById(R.id.pb_item_timelinefooter);
        }
    }

    /**
     * 打开照片浏览页接口
     */
    public interface OnOpenPhotoScanPageListener {
        /**
         * Receives the group's photo list, the tapped index within that list, and the group index.
         */
        void onOpenPhotoScanPage(ArrayList<PhotoExt> photoExts, int position, int groupPosition);
    }

    /**
     * 照片选中数目改变监听
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }
}
