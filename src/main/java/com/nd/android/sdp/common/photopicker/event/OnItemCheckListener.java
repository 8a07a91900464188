package com.nd.android.sdp.common.photopicker.event;

/**
 * 照片选中状态改变
 */
public interface OnItemCheckListener {

    void OnItemCheck();
}
