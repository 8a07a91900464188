/*
 * Strategy for an image-only picker: its selection keeps rows whose media_type is the image type,
 * its top entry uses the all-photos id -1 with the all-images label, and it offers the camera item
 * only when enabled.
 */
package com.nd.android.sdp.common.photopicker.strategy;

import android.content.Context;
import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.android.sdp.common.photopicker.utils.MediaStoreHelper;

import rx.Observable;

/**
 * "所有图片"的策略
 */
public class OnlyImageStrategy implements IStrategy {

    // 是否显示相机item
    private boolean isShowCamera;

    public OnlyImageStrategy(boolean isShowCamera) {
        this.isShowCamera = isShowCamera;
    }

    @Override
    public boolean showCamera(int parentId) {
        // The camera cell appears only in the all-photos view (id -1) and never inside a single
        // folder.
        return isShowCamera && parentId == MediaStoreHelper.ID_ALL_PHOTO_PARENT;
    }

    @Override
    public String getSelection() {
        return "media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
    }

    @Override
    public String getBtnText(Context context) {
        return context.getResources().getString(R.string.picker_all_image);
    }

    @Override
    public int getTopParentId() {
        return MediaStoreHelper.ID_ALL_PHOTO_PARENT;
    }

    @Override
    public Observable<PhotoDirectory> getVideoDir(Context context) {
        // Emits one null item so that the zip in getPhotoDirs still fires and adds no all-videos
        // entry.
        return Observable.just(null);
    }
}
