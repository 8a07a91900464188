/*
 * Holds everything one playback needs: the host activity, the id of the container layout the
 * player is placed in, the resource to play, a cover view that is hidden while playing, and a
 * start position. Values are collected on Builder and copied into a new instance by build(). The
 * class has no setters, so a built config stays as it is. MediaPlayHelper keeps the current config
 * and builds a fresh one for full screen instead of changing the old one.
 */
package com.nd.hy.android.ele.exam.media.config;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.hy.android.ele.exam.media.model.MediaResource;

/**
 * <p>MediaConfig</p>
 */
public class MediaConfig {

    private FragmentActivity mFragmentActivity;
    /**
     * Used as the player's container id, and compared by MediaPlayHelper.finish(int) to decide
     * whether a stop request targets the current playback.
     */
    private int mFlMediaId;
    private MediaResource mMediaResource;
    private View mCoverView;
    /**
     * Applied to every Video as a manual last position; it stays 0 unless set, so playback starts
     * from the beginning.
     */
    private long mStartPosition;

    public FragmentActivity getFragmentActivity() {
        return mFragmentActivity;
    }

    public int getFlMediaId() {
        return mFlMediaId;
    }

    public MediaResource getMediaResource() {
        return mMediaResource;
    }

    public View getCoverView() {
        return mCoverView;
    }

    public long getStartPosition() {
        return mStartPosition;
    }

    public static class Builder {

        private FragmentActivity mFragmentActivity;
        private int mFlMediaId;
        private MediaResource mMediaResource;
        private View mCoverView;
        private long mStartPosition;

        public Builder setFragmentActivity(FragmentActivity activity) {
            this.mFragmentActivity = activity;
            return this;
        }

        public Builder setFlMediaId(int mediaId) {
            this.mFlMediaId = mediaId;
            return this;
        }

        public Builder setMediaResource(MediaResource mediaResource) {
            this.mMediaResource = mediaResource;
            return this;
        }

        public Builder setCoverView(View coverView) {
            this.mCoverView = coverView;
            return this;
        }

        public Builder setStartPosition(long startPosition) {
            this.mStartPosition = startPosition;
            return this;
        }

        /**
         * Copies every builder field; fields never set keep their Java defaults of null or 0.
         */
        private void apply(MediaConfig mediaConfig) {
            mediaConfig.mFragmentActivity = mFragmentActivity;
            mediaConfig.mFlMediaId = mFlMediaId;
            mediaConfig.mMediaResource = mMediaResource;
            mediaConfig.mCoverView = mCoverView;
            mediaConfig.mStartPosition = mStartPosition;
        }

        /**
         * Each call makes a new instance, so later builder calls do not change configs that were
         * already built.
         */
        public MediaConfig build() {
            MediaConfig mediaConfig = new MediaConfig();
            apply(mediaConfig);
            return mediaConfig;
        }
    }

}
