/*
 * Holds one video page's cover addresses, video address, size and md5, and builds a
 * VideoPagerFragment that downloads through the given downloader.
 */
package com.nd.android.sdp.common.photoviewpager.pojo;

import android.os.Bundle;

import com.nd.android.sdp.common.photoviewpager.BasePagerFragment;
import com.nd.android.sdp.common.photoviewpager.VideoPagerFragment;
import com.nd.android.sdp.common.photoviewpager.downloader.ExtraDownloader;

/**
 * A video page of the viewer: its cover pictures, the video's address, size and md5.
 */
public class VideoInfo extends Info {
    private String videoUrl;
    private long size;
    private String md5;

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public BasePagerFragment getFragment(Bundle arguments, ExtraDownloader downloader) {
        // The downloader may be null, in which case the page streams remote videos.
        VideoPagerFragment fragment = VideoPagerFragment.newInstance(this, arguments);
        fragment.setDownloader(downloader);
        return fragment;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * One instance is filled in place and build returns that same object every time, so setter
         * calls after build change infos already built.
         */
        private final VideoInfo info = new VideoInfo();

        public Builder videoUrl(String url) {
            info.videoUrl = url;
            return this;
        }

        public Builder thumb(String url) {
            info.thumb = url;
            return this;
        }

        public Builder bigthumb(String url) {
            info.bigthumb = url;
            return this;
        }

        /**
         * A size of 0 or less means unknown, and a cached file is then reused whatever its length.
         */
        public Builder size(long size) {
            info.size = size;
            return this;
        }

        public Builder md5(String md5) {
            info.md5 = md5;
            return this;
        }

        public VideoInfo build() {
            return info;
        }
    }
}
