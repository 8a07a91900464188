/*
 * Fills one timeline group's grid with thumbnails and per-photo checkboxes, reading and writing
 * the static selection lists held in TimeLineAdapter. Selecting the photo that completes its group
 * marks the group selected and asks the parent to redraw that row, and unselecting any photo of a
 * selected group unmarks the group. Each change is reported through RefreshItemListener, and a tap
 * outside selection mode opens the photo viewer instead.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nd.android.sdp.im.common.emotion.library.view.SquareImageView;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;

import java.util.ArrayList;

/**
 * Description :时间线GridView适配器
 */
public class TimeLineGridAdapter extends BaseAdapter {

    private Context mContext;
    //每一个item对应的照片列表
    private ArrayList<PhotoExt> mPhotoExts;
    //当前照片所在时间组的位置
    private int mCurrentGroupPosition;

    private RefreshItemListener mRefreshItemListener;

    public TimeLineGridAdapter(Context context, ArrayList<PhotoExt> list, int groupPosition, RefreshItemListener refreshItemListener) {
        mContext = context;
        // Kept by reference, so it is the same list object the parent's group item holds.
        mPhotoExts = list;
        mCurrentGroupPosition = groupPosition;
        mRefreshItemListener = refreshItemListener;
    }

    /**
     * 选择照片
     *
     * @param position
     */
    private void selectPhoto(int position) {
        // Does nothing when the photo is already selected, so a repeated check adds no duplicate.
        if (!TimeLineAdapter.mSelectedPhotoExts.contains(mPhotoExts.get(position))) {
            TimeLineAdapter.mSelectedPhotoExts.add(mPhotoExts.get(position));
            // containsAll is true once every photo of this group is in the shared list; e.g. with
            // 3 photos, selecting the third adds the group index as a string and redraws the group
            // row so its checkbox turns on.
            if (TimeLineAdapter.mSelectedPhotoExts.containsAll(mPhotoExts)) {
                TimeLineAdapter.mSelectedPositions.add(mCurrentGroupPosition + "");
                mRefreshItemListener.refreshItem(mCurrentGroupPosition);
            }
            // Reported on every real addition, whether or not the group became complete.
            mRefreshItemListener.selectionChanged();
        }
    }

    /**
     * 取消选择
     *
     * @param position
     */
    private void unSelectPhoto(int position) {
        if (TimeLineAdapter.mSelectedPhotoExts.contains(mPhotoExts.get(position))) {
            TimeLineAdapter.mSelectedPhotoExts.remove(mPhotoExts.get(position));
            // Removing one photo means the group is no longer complete, so its entry is dropped
            // and the row is redrawn to clear the group checkbox.
            if (TimeLineAdapter.mSelectedPositions.contains(mCurrentGroupPosition + "")) {
                TimeLineAdapter.mSelectedPositions.remove(mCurrentGroupPosition + "");
                mRefreshItemListener.refreshItem(mCurrentGroupPosition);
            }
            mRefreshItemListener.selectionChanged();
        }
    }

    @Override
    public int getCount() {
        return mPhotoExts.size();
    }

    @Override
    public PhotoExt getItem(int position) {
        return mPhotoExts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GridViewHolder holder;
        // A new view gets a GridViewHolder stored as its tag, and a recycled view gets its holder
        // back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_timelinegrid, null);
            holder = new GridViewHolder();
            holder.photoImage = (SquareImageView) convertView.findViewById(R.id.iv_timeline_griditem_photo);
            holder.selectorCheckBox = (CheckBox) convertView.findViewById(R.id.cb_timeline_griditem_selector);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // The URL is built from the photo's image source at the timeline thumbnail size and is
        // loaded on every getView call.
        String url = CommonUtils.getImageNormalUrl(mPhotoExts.get(position).getPhoto().getImage().getSrc(), CommonUtils.TIMELINE_THUMB_SIZE);
        ImageUtils.display8888dImage(holder.photoImage, url);
        if (TimeLineAdapter.mIsSelecting) {
            holder.selectorCheckBox.setVisibility(View.VISIBLE);
            // Removing the listener first stops setChecked from running selectPhoto or
            // unSelectPhoto while a recycled cell is restored.
            holder.selectorCheckBox.setOnCheckedChangeListener(null);
            if (TimeLineAdapter.mSelectedPhotoExts.contains(mPhotoExts.get(position))) {
                holder.selectorCheckBox.setChecked(true);
            } else {
                holder.selectorCheckBox.setChecked(false);
            }
            holder.selectorCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectPhoto(position);
                    } else {
                        unSelectPhoto(position);
                    }
                }
            });
        } else {
            holder.selectorCheckBox.setVisibility(View.GONE);
        }

        // In selection mode a tap flips the checkbox, which runs the listener above; otherwise it
        // opens the viewer with this group's full list and the tapped index.
        holder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeLineAdapter.mIsSelecting) {
                    holder.selectorCheckBox.setChecked(!holder.selectorCheckBox.isChecked());
                } else {
                    mRefreshItemListener.onOpenPhotoScanPage(mPhotoExts, position, mCurrentGroupPosition);
                }
            }
        });
        return convertView;
    }

    /**
     * 获取条目信息的ViewHolder
     */
    private class GridViewHolder {
        private SquareImageView photoImage;
        private CheckBox selectorCheckBox;
    }

    /**
     * 刷新父列表item、通知选择变化及打开照片浏览页
     */
    public interface RefreshItemListener {
        /**
         * Takes a group index in the parent list, not an index in this grid.
         */
        void refreshItem(int position);

        void selectionChanged();

        void onOpenPhotoScanPage(ArrayList<PhotoExt> photoExts, int position, int groupPosition);
    }
}
