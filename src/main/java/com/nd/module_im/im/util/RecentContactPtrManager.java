/*
 * Decides whether the recent list allows pull-down: only when the current skin supplies a
 * non-empty frame array for the pull animation.
 */
package com.nd.module_im.im.util;

import android.content.res.TypedArray;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

/**
 * 会话列表的下拉动画：皮肤里有下拉动画的帧时才可下拉
 */
public enum RecentContactPtrManager {
    INSTANCE;

    public boolean isPtrAvailable() {
        TypedArray frames = CommonSkinUtils.obtainTypedArray(IMGlobalVariable.getContext(), R.array.im_chat_recent_ptr_animation);
        if (frames == null) {
            return false;
        }
        try {
            return frames.length() > 0;
        } finally {
            // Recycling in finally returns the TypedArray even if length() throws.
            frames.recycle();
        }
    }
}
