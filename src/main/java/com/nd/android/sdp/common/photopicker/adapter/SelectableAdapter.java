/*
 * Holds the full photo list and the user's selection for RecyclerView adapters and enforces the
 * picker's rules: a maximum count, a 10 MiB file limit, and replacement of the current choice when
 * the maximum is 1. Subclasses read mPhotos directly, while the selection changes only through
 * selectPhoto, removePhoto and setSelectedPhotos. Because mHasCamera shifts adapter positions by
 * one, any notify call made here adds that offset. Membership checks use List.contains and
 * therefore Photo.equals. getList and getSelectedPhotos return the internal list itself.
 */
package com.nd.android.sdp.common.photopicker.adapter;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.event.Selectable;
import com.nd.android.sdp.common.photopicker.utils.FileTooBigException;
import com.nd.android.sdp.common.photopicker.utils.OverRangeException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements Selectable {
    private static final String TAG = SelectableAdapter.class.getSimpleName();
    /**
     * The camera slot is shown by default until setShowCamera(false).
     */
    private boolean mHasCamera = true;
    /**
     * This stays 0 until setmMaxCount is called. With 0, isMax() is true while nothing is
     * selected, so selectPhoto throws OverRangeException for any new photo unless single-choice
     * replacement applies.
     */
    private int mMaxCount;
    private boolean isOriginal;

    public boolean isOriginal() {
        return isOriginal;
    }

    public void setIsOriginal(boolean original) {
        isOriginal = original;
    }

    protected final List<Photo> mPhotos = new ArrayList<>();
    private final List<Photo> mSelectedPhotoList = new ArrayList<>();

    @Override
    public boolean isSelected(Photo photo) {
        return mSelectedPhotoList.contains(photo);
    }

    public List<Photo> getCurrentPhotos() {
        return mPhotos;
    }

    public int photoSize() {
        return getCurrentPhotos().size();
    }

    @Override
    public List<Photo> getSelectedPhotos() {
        return mSelectedPhotoList;
    }

    /**
     * The selection is replaced, with null entries dropped. No max check or notify is done here.
     */
    public void setSelectedPhotos(List<Photo> photos) {
        mSelectedPhotoList.clear();
        for (Photo photo : photos) {
            if (photo != null) {
                mSelectedPhotoList.add(photo);
            }
        }
    }

    public void selectPhoto(Photo photo) throws OverRangeException, FileTooBigException {
        // When the file is missing, the method returns without an exception and without changing
        // the selection.
        File file = new File(photo.getPath());
        if (file.exists()) {
            long fileSize = file.length();
            // The limit is 10 * 1024 * 1024 = 10,485,760 bytes, and a file of exactly that size
            // still passes.
            if (fileSize > 10 * 1024 * 1024) {
                throw new FileTooBigException("file is too big");
            }
            // 单选时替换已选中的照片
            if (mMaxCount == 1 && mSelectedPhotoList.size() == 1) {
                // Single choice: the old photo is dropped and its row redrawn, with the position
                // shifted past the camera. Example: old photo at mPhotos index 4 with the camera
                // shown gives a notify at 5. If the old photo is no longer in mPhotos, indexOf
                // gives -1 and no notify is made.
                Photo mPhoto = mSelectedPhotoList.get(0);
                int mIndex = getCurrentPhotos().indexOf(mPhoto);
                int position = mHasCamera ? mIndex + 1 : mIndex;
                mSelectedPhotoList.remove(0);
                if (mIndex >= 0) {
                    notifyItemChanged(position);
                }
            } else {
                // Picking an already selected photo moves it to the end of the selection instead
                // of duplicating it. The max check applies only to new photos.
                if (mSelectedPhotoList.contains(photo)) {
                    mSelectedPhotoList.remove(photo);
                } else if (isMax()) {
                    throw new OverRangeException("Over Maximum Range ");
                }
            }
            // Both branches end here, so the new photo always goes last.
            mSelectedPhotoList.add(photo);
        }
    }

    public void removePhoto(Photo photo) {
        // Only the first equal entry is removed, and no notify is made, so the caller must redraw
        // the item.
        mSelectedPhotoList.remove(photo);
    }

    /**
     * @return 选中的照片
     */
    public List<Photo> getList() {
        return mSelectedPhotoList;
    }

    /**
     * @return 选中照片的数量
     */
    public int getChoosePhotoCount() {
        return mSelectedPhotoList.size();
    }

    /**
     * @param count 设置能选择照片的数量
     */
    public void setmMaxCount(int count) {
        this.mMaxCount = count;
    }

    /**
     * 清空照片列表
     */
    public void clear() {
        // Only the photo list is emptied; the selection is kept.
        mPhotos.clear();
        notifyDataSetChanged();
    }

    /**
     * @return 能选择照片的数量
     */
    public int getmMaxCount() {
        return mMaxCount;
    }

    /**
     * @return 按钮文字，有选中照片时附加 (已选数量/上限)
     */
    public String getBtnText(Context context, @StringRes int resId) {
        String title = context.getResources().getString(resId);
        if (getChoosePhotoCount() != 0) {
            // Example: the label "Send" with 3 of 9 selected becomes "Send(3/9)".
            title += "(" + getChoosePhotoCount() + "/" + mMaxCount + ")";
        }
        return title;
    }

    public String getPreviewBtnText(Context context) {
        return context.getResources().getString(R.string.picker_preview);
    }

    public boolean isMax() {
        // True only when the count equals mMaxCount exactly.
        return getChoosePhotoCount() == mMaxCount ? true : false;
    }

    public boolean isSendEnable() {
        return getChoosePhotoCount() > 0;
    }

    public boolean isContains(Photo photo) {
        return mSelectedPhotoList.contains(photo);
    }

    /**
     * @param hasCamera Whether the first item is camera item.
     */
    public void setShowCamera(boolean hasCamera) {
        // No notify is made here, although the count and every position change, so the caller must
        // refresh the list.
        mHasCamera = hasCamera;
    }

    public boolean showCamera() {
        return mHasCamera;
    }
}
