/*
 * A plain holder filled through Builder and read by PhotoViewPagerActivity and
 * PhotoViewPagerManager in the same package. It carries live objects such as views and listeners.
 * Fields left unset stay null, zero or false, except requestCode.
 */
package com.nd.android.sdp.common.photoviewpager;

import android.os.Bundle;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.ability.IExternalView;
import com.nd.android.sdp.common.photoviewpager.callback.OnPictureLongClickListenerV2;
import com.nd.android.sdp.common.photoviewpager.downloader.ExtraDownloader;

/**
 * How PhotoViewPagerManager opens a viewer in its own screen: the view tapped, the caller's
 * callback, the long-click menu, the caller's view laid over the pages (with its arguments), the
 * first page, the downloader, whether originals are offered and the request code of the screen.
 */
public class PhotoViewOptions {
    ImageView imageView;
    Callback callback;
    OnPictureLongClickListenerV2 onPictureLongClick;
    Class<? extends IExternalView> externalView;
    Bundle externalViewArg;
    /**
     * Index of the first page shown, 0 unless set; it is passed to the viewer without any range
     * check here.
     */
    int defaultPosition;
    ExtraDownloader extraDownloader;
    boolean disableOrigin;
    /**
     * -1 by default; only a code of 0 or more makes the screen start for a result.
     */
    int requestCode = -1;

    public static class Builder {
        /**
         * One instance per Builder: build returns that same object, so setters called after build
         * still change it, and building twice gives the same options.
         */
        private final PhotoViewOptions options = new PhotoViewOptions();

        public Builder imageView(ImageView imageView) {
            options.imageView = imageView;
            return this;
        }

        public Builder callback(Callback callback) {
            options.callback = callback;
            return this;
        }

        public Builder onPictureLongClick(OnPictureLongClickListenerV2 listener) {
            options.onPictureLongClick = listener;
            return this;
        }

        public Builder externalView(Class<? extends IExternalView> externalView) {
            options.externalView = externalView;
            return this;
        }

        public Builder externalViewArg(Bundle args) {
            options.externalViewArg = args;
            return this;
        }

        public Builder defaultPosition(int position) {
            options.defaultPosition = position;
            return this;
        }

        public Builder extraDownloader(ExtraDownloader downloader) {
            options.extraDownloader = downloader;
            return this;
        }

        public Builder disableOrigin(boolean disableOrigin) {
            options.disableOrigin = disableOrigin;
            return this;
        }

        public Builder requestCode(int requestCode) {
            options.requestCode = requestCode;
            return this;
        }

        public PhotoViewOptions build() {
            return options;
        }
    }
}
