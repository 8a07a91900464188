package com.nd.android.social.mediaRecorder.internal;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * How a video is recorded: its size, the shortest and longest clip (seconds), the bit rate when
 * the size must be kept exactly, and where the file goes (the app's cache when not set).
 */
public class RecorderOption implements Serializable {
    private static final long serialVersionUID = 1L;

    private int mVideoWidth;
    private int mVideoHeight;
    private int mMaxVideoDuration = 30;
    private int mMinVideoDuration = 1;
    private int mVideoBitRate = 512000;
    private boolean mIsExactly;
    private String mVideoOutputPath;

    public RecorderOption(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public int getMaxVideoDuration() {
        return mMaxVideoDuration;
    }

    public void setMaxVideoDuration(int seconds) {
        mMaxVideoDuration = seconds;
    }

    public int getMinVideoDuration() {
        return mMinVideoDuration;
    }

    public void setMinVideoDuration(int seconds) {
        mMinVideoDuration = seconds;
    }

    public int getVideoBitRate() {
        return mVideoBitRate;
    }

    public void setVideoBitRate(int bitRate) {
        mVideoBitRate = bitRate;
    }

    public boolean isExactly() {
        return mIsExactly;
    }

    public void setExactly(boolean exactly) {
        mIsExactly = exactly;
    }

    public void setVideoOutputPath(String path) {
        mVideoOutputPath = path;
    }

    /** The file to record to: the one set, else a new one in the app's cache. */
    public String getVideoOutputPath(Context context) {
        if (!TextUtils.isEmpty(mVideoOutputPath)) {
            return mVideoOutputPath;
        }
        File dir = new File(context.getCacheDir(), "video");
        dir.mkdirs();
        return new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }
}
