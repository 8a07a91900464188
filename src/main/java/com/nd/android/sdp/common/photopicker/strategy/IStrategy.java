package com.nd.android.sdp.common.photopicker.strategy;

import android.content.Context;

import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;

import rx.Observable;

/**
 * 选择器显示哪些媒体的策略
 */
public interface IStrategy {

    /** 该目录是否显示相机项 */
    boolean showCamera(int parentId);

    /** 媒体库查询条件 */
    String getSelection();

    /** "所有"目录的名称 */
    String getBtnText(Context context);

    /** "所有"目录的 id */
    int getTopParentId();

    /** "所有视频"目录; 没有时发出 null */
    Observable<PhotoDirectory> getVideoDir(Context context);
}
