package com.nd.android.sdp.common.photopicker.entity;

import java.io.Serializable;

/**
 * One chosen file in the picker's older answer ("SELECTED_PHOTOS", a list of these): its path and
 * whether its original was asked for.
 */
public class Result implements Serializable {
    private final String mPath;
    private final boolean mIsOriginal;

    public Result(String path, boolean isOriginal) {
        mPath = path;
        mIsOriginal = isOriginal;
    }

    public String getPath() {
        return mPath;
    }

    public boolean isOriginal() {
        return mIsOriginal;
    }
}
