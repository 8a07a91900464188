/*
 * Reports a tapped photo's view and position, and whether the camera item shows.
 */
package com.nd.android.sdp.common.photopicker.event;

import android.view.View;

/**
 * 点击照片 (查看大图)
 */
public interface OnPhotoClickListener {

    void onClick(View view, int position, boolean showCamera);
}
