package com.nd.android.sdp.common.photoviewpager.ability;

import android.graphics.Bitmap;

/** A page (or the pager) that shows a default picture while its own one is missing. */
public interface IDefaultPicAble {
    void setDefaultBitmap(Bitmap bitmap);
}
