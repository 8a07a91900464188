package com.nd.android.sdp.common.photopicker.event;

/**
 * 照片选中状态改变
 */
public interface OnItemCheckListener {

    /** Told after a photo's check changed (accepted or refused); true to go on. */
    boolean OnItemCheck();
}
