/*
 * Shows device media as a three-column RecyclerView grid, optionally led by a camera tile at
 * position 0, on top of the photo list and selection state kept by SelectableAdapter. When
 * showCamera() is true, adapter positions are one higher than mPhotos indexes, and getItemCount,
 * getItemViewType, onBindViewHolder and both add methods apply that shift. onCreateViewHolder sets
 * up camera tiles once. onBindViewHolder sizes every tile, loads thumbnails through
 * PhotoPickerImageLoader from MediaStore content URIs, and wires the click handlers. Checkbox taps
 * go through selectPhoto or removePhoto, report size and count limits with toasts, notify the
 * OnItemCheckListener and redraw the item.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.PhotoPickerImageLoader;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.event.OnItemCheckListener;
import com.nd.android.sdp.common.photopicker.event.OnPhotoClickListener;
import com.nd.android.sdp.common.photopicker.utils.FileTooBigException;
import com.nd.android.sdp.common.photopicker.utils.OverRangeException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

public class PhotoGridAdapter extends SelectableAdapter<PhotoGridAdapter.PhotoViewHolder> {
    /**
     * Both view types inflate the same layout; the type only decides how onCreateViewHolder and
     * onBindViewHolder set up the tile.
     */
    public static final int ITEM_TYPE_CAMERA = 100;
    public static final int ITEM_TYPE_PHOTO = 101;
    /**
     * Edge length in pixels of every square tile, computed once at construction from the screen
     * width.
     */
    private final int mImageSize;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemCheckListener mOnItemCheckListener = null;
    private OnPhotoClickListener mOnPhotoClickListener = null;
    private View.OnClickListener mOnCameraClickListener = null;

    public PhotoGridAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Example: a 1080-pixel-wide display with a 4-pixel item margin gives 1080 / 3 - 4 =
        // 356-pixel tiles, with the margin taken once per tile.
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // 每行三列
        mImageSize = displayMetrics.widthPixels / 3 - context.getResources().getDimensionPixelOffset(R.dimen.picker_image_item_margin);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the camera tile, and only while showCamera() is true; every other
        // position is a photo.
        return (showCamera() && position == 0) ? ITEM_TYPE_CAMERA : ITEM_TYPE_PHOTO;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = mInflater.inflate(R.layout.picker_item_photo, parent, false);
        final PhotoViewHolder holder = new PhotoViewHolder(itemView);
        // The camera tile hides the checkbox and clears the placeholder. Its click listener reads
        // mOnCameraClickListener at click time, so a listener set after the holder was created
        // still works.
        if (viewType == ITEM_TYPE_CAMERA) {
            holder.vSelected.setVisibility(View.GONE);
            holder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER);
            holder.ivPlaceholder.setImageBitmap(null);
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnCameraClickListener != null) mOnCameraClickListener.onClick(view);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        // The size is reapplied on every bind because recycled holders may have been laid out
        // elsewhere.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.ivPhoto.getLayoutParams();
        relativeParams.width = mImageSize;
        relativeParams.height = mImageSize;
        holder.ivPhoto.setLayoutParams(relativeParams);
        final int index = holder.getAdapterPosition();
        final int viewType = getItemViewType(index);
        if (viewType == ITEM_TYPE_PHOTO) {
            holder.ivPhoto.setBackgroundColor(mContext.getResources().getColor(R.color.picker_transparent));
            final List<Photo> photos = getCurrentPhotos();
            String url;
            Photo photo;
            if (showCamera()) {
                // 因为多出一个拍照的item
                photo = photos.get(index - 1);
            } else {
                photo = photos.get(index);
            }
            // The tag remembers the file-URI form of the path last loaded into this ImageView, so
            // rebinding a recycled holder to the same photo skips a new load and avoids flicker.
            // The check compares file paths, although the load itself uses a content URI built
            // from the media id.
            if (holder.ivPhoto.getTag() == null || !holder.ivPhoto.getTag().equals(ImageDownloader.Scheme.FILE.wrap(photo.getPath()))) {
                // The thumbnail is requested by MediaStore id, from the video or the image table
                // depending on isVideo().
                if (photo.isVideo()) {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                    url = "content://media/external/video/media/" + photo.getId();
                } else {
                    holder.videoIcon.setVisibility(View.GONE);
                    url = "content://media/external/images/media/" + photo.getId();
                }
                // The previous bitmap is cleared before loading, RGB_565 uses two bytes per pixel,
                // and loaded bitmaps are kept in memory and fade in over 200 ms.
                DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .cacheInMemory(true)
                        .displayer(new FadeInBitmapDisplayer(200)).build();

                PhotoPickerImageLoader.getInstance().displayImage(url, holder.ivPhoto, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // The placeholder shows while loading and is cleared only on success, so a
                        // failed load leaves it visible.
                        holder.ivPlaceholder.setImageResource(R.drawable.general_picture_normal);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.ivPlaceholder.setImageBitmap(null);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingProgress(long progress, long total) {
                    }
                });
                holder.ivPhoto.setTag(ImageDownloader.Scheme.FILE.wrap(photo.getPath()));
            }
            // The checkbox and both background selectors are all driven from the shared selection
            // list, so a rebind brings them back in line with it.
            final boolean isChecked = isSelected(photo);
            holder.vSelected.setChecked(isChecked);
            holder.ivPhotoBg.setSelected(isChecked);
            holder.checkBoxBg.setSelected(isChecked);
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnPhotoClickListener != null) {
                        // The current adapter position and the camera flag are both passed, so the
                        // listener can undo the camera offset itself.
                        mOnPhotoClickListener.onClick(holder.ivPhoto, holder.getAdapterPosition(), showCamera());
                    }
                }
            });

            final Photo selectedPhoto = photo;
            holder.vSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checkbox is toggled by hand. isChecked is the state captured at the last
                    // bind, and it decides between removing and selecting.
                    holder.vSelected.setChecked(!holder.vSelected.isChecked());
                    boolean isEnable = true;
                    if (isChecked) {
                        removePhoto(selectedPhoto);
                    } else {
                        try {
                            selectPhoto(selectedPhoto);
                        } catch (FileTooBigException e) {
                            Toast.makeText(mContext, mContext.getString(R.string.picker_file_too_big), Toast.LENGTH_LONG).show();
                            isEnable = false;
                        } catch (OverRangeException ex) {
                            Toast.makeText(mContext, mContext.getString(R.string.picker_over_max_count_tips, getChoosePhotoCount()), Toast.LENGTH_LONG).show();
                            isEnable = false;
                        }
                    }
                    // The listener is told on every tap, including rejected ones, so it can
                    // refresh counts or buttons.
                    if (mOnItemCheckListener != null) {
                        mOnItemCheckListener.OnItemCheck();
                    }
                    if (isEnable) {
                        // Rebinding restores the checkbox and backgrounds from the selection list
                        // and captures a fresh isChecked for the next tap. In single-choice mode
                        // selectPhoto has already notified the previously chosen item.
                        notifyItemChanged(holder.getLayoutPosition());
                    }
                }
            });
        } else if (viewType == ITEM_TYPE_CAMERA) {
            // The camera icon and background are set on every bind of position 0.
            holder.ivPhoto.setImageResource(R.drawable.picker_album_icon_camera);
            holder.ivPhoto.setBackgroundColor(mContext.getResources().getColor(R.color.color14));
        }
    }

    @Override
    public int getItemCount() {
        int count = mPhotos.size();
        // Example: 30 photos give 31 items with the camera shown and 30 without it.
        return showCamera() ? count + 1 : count;
    }

    public void addPhotos(List<Photo> photos) {
        int photosCount = mPhotos.size();
        mPhotos.addAll(photos);
        // The inserted range starts after the old last item, counting the camera slot. For example,
        // adding 10 to 30 photos reports 10 items at 30, or at 31 with the camera shown.
        notifyItemRangeInserted(showCamera() ? photosCount + 1 : photosCount, mPhotos.size() - photosCount);
    }

    public void addPhoto(int index, Photo photo) {
        // index is an index into mPhotos; the notified position adds the camera slot when shown.
        mPhotos.add(index, photo);
        notifyItemInserted(showCamera() ? index + 1 : index);
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.mOnItemCheckListener = onItemCheckListener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.mOnPhotoClickListener = onPhotoClickListener;
    }

    public void setOnCameraClickListener(View.OnClickListener onCameraClickListener) {
        this.mOnCameraClickListener = onCameraClickListener;
    }

    /**
     * The child views are looked up once per holder and reused on every bind.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private ImageView ivPlaceholder;
        private CheckBox vSelected;
        private ImageView ivPhotoBg;
        private ImageView videoIcon;
        private View checkBoxBg;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            vSelected = (CheckBox) itemView.findViewById(R.id.v_selected);
            ivPhotoBg = (ImageView) itemView.findViewById(R.id.photo_bg);
            checkBoxBg = itemView.findViewById(R.id.checkbox_bg);
            ivPlaceholder = (ImageView) itemView.findViewById(R.id.ivPlaceholder);
            videoIcon = (ImageView) itemView.findViewById(R.id.item_photo_video_icon);
        }
    }
}
