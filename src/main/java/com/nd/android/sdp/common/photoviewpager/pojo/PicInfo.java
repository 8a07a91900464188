/*
 * Holds one picture page's addresses and metadata, keeping the preview in the base class's thumb
 * and the picture in bigthumb, and builds a PicturePagerFragment for it.
 */
package com.nd.android.sdp.common.photoviewpager.pojo;

import android.os.Bundle;

import com.nd.android.sdp.common.photoviewpager.BasePagerFragment;
import com.nd.android.sdp.common.photoviewpager.PicturePagerFragment;
import com.nd.android.sdp.common.photoviewpager.downloader.ExtraDownloader;

/**
 * A picture page of the viewer: its preview (shown first), its picture, its original (shown on
 * request, null when there is none), size and md5.
 */
public class PicInfo extends Info {
    private String origUrl;
    private long size;
    private String md5;

    public String getPreviewUrl() {
        return thumb;
    }

    public String getUrl() {
        return bigthumb;
    }

    public String getOrigUrl() {
        return origUrl;
    }

    public long getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * Pictures load through the image loader, so the downloader is not used.
     */
    @Override
    public BasePagerFragment getFragment(Bundle arguments, ExtraDownloader downloader) {
        return PicturePagerFragment.newInstance(this, arguments);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * One instance is filled in place and build returns that same object every time, so setter
         * calls after build change infos already built.
         */
        private final PicInfo info = new PicInfo();

        /**
         * Stored as thumb, the base class's field that getPreviewUrl reads.
         */
        public Builder previewUrl(String url) {
            info.thumb = url;
            return this;
        }

        /**
         * Stored as bigthumb, so getUrl and getBigthumb give the same address.
         */
        public Builder url(String url) {
            info.bigthumb = url;
            return this;
        }

        public Builder origUrl(String url) {
            info.origUrl = url;
            return this;
        }

        public Builder size(long size) {
            info.size = size;
            return this;
        }

        public Builder md5(String md5) {
            info.md5 = md5;
            return this;
        }

        public PicInfo build() {
            return info;
        }
    }
}
