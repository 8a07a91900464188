/*
 * Strategy for a video-only picker: rows are filtered to videos, the camera item is never shown,
 * and the top entry uses id -2, which getMedias answers with a video-only query.
 */
package com.nd.android.sdp.common.photopicker.strategy;

import android.content.Context;
import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;

import rx.Observable;

/**
 * "所有视频"的策略
 */
public class OnlyVideoStrategy implements IStrategy {

    @Override
    public boolean showCamera(int parentId) {
        return false;
    }

    @Override
    public String getSelection() {
        return "media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    }

    @Override
    public String getBtnText(Context context) {
        return context.getResources().getString(R.string.picker_all_video);
    }

    @Override
    public int getTopParentId() {
        // 所有视频
        return -2;
    }

    @Override
    public Observable<PhotoDirectory> getVideoDir(Context context) {
        // The null item makes getPhotoDirs add no separate video entry, because the top entry
        // already covers every video.
        return Observable.just(null);
    }
}
