/*
 * Backs a popup list of media directories with one row per PhotoDirectory, showing its name, item
 * count, a video marker and a cover thumbnail. Directories only accumulate through addDirs, which
 * refreshes the whole list. getView reuses rows through a ViewHolder kept in the view tag, and
 * bindData fills that holder.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.PhotoPickerImageLoader;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class PopupDirectoryListAdapter extends BaseAdapter {
    private final List<PhotoDirectory> mPhotoDirectories = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public PopupDirectoryListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mPhotoDirectories.size();
    }

    @Override
    public PhotoDirectory getItem(int i) {
        return mPhotoDirectories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids come from PhotoDirectory.hashCode(), so two directories with equal hash codes share
        // an id.
        return mPhotoDirectories.get(i).hashCode();
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in its tag is reused.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.picker_item_directory, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.bindData(mPhotoDirectories.get(index));
        return view;
    }

    /**
     * Entries are appended and never replaced, so passing the same directories twice lists them
     * twice.
     */
    public void addDirs(List<PhotoDirectory> photoDirectories) {
        mPhotoDirectories.addAll(photoDirectories);
        notifyDataSetChanged();
    }

    private class ViewHolder {

        public ImageView ivCover;
        public TextView tvName;
        public TextView tvCount;
        public ImageView ivVideoIcon;

        public ViewHolder(View rootView) {
            ivCover = (ImageView) rootView.findViewById(R.id.iv_dir_cover);
            tvName = (TextView) rootView.findViewById(R.id.tv_dir_name);
            tvCount = (TextView) rootView.findViewById(R.id.tv_dir_count);
            ivVideoIcon = (ImageView) rootView.findViewById(R.id.iv_video_icon);
        }

        public void bindData(PhotoDirectory directory) {
            // Nothing is bound while the hosting Activity is finishing, so no image load starts
            // for a closing screen. The row keeps whatever it showed before.
            if ((mContext instanceof Activity) && ((Activity) mContext).isFinishing()) {
                return;
            }
            if (directory == null) {
                return;
            }
            tvName.setText(directory.getName());
            // The directory's count is formatted into the picker_image_count string.
            tvCount.setText(mContext.getString(R.string.picker_image_count, directory.getCount()));
            // id -2 为全部视频目录
            ivVideoIcon.setVisibility(directory.getId() == -2 ? View.VISIBLE : View.GONE);

            String coverPath;
            // The cover thumbnail is requested by cover id, from the video or the image table
            // depending on isCoverVideo().
            if (directory.isCoverVideo()) {
                coverPath = "content://media/external/video/media/" + directory.getCoverId();
            } else {
                coverPath = "content://media/external/images/media/" + directory.getCoverId();
            }
            DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .displayer(new FadeInBitmapDisplayer(200)).build();

            // No loading listener is given, so no placeholder is handled here.
            PhotoPickerImageLoader.getInstance().displayImage(coverPath, ivCover, options);
        }
    }
}
