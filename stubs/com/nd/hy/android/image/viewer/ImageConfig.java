package com.nd.hy.android.image.viewer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the hy image viewer's arguments ("image_data"): the page (1-based) it opens at,
 * whether pictures may be deleted, and the pictures with their state (deleted ones marked so the
 * caller can drop them when the viewer returns).
 */
public class ImageConfig implements Serializable {

    public enum ImageState {
        NORMAL, DELETED
    }

    public static class Image implements Serializable {
        private final String mUrl;
        private ImageState mImageState = ImageState.NORMAL;

        public Image(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }

        public ImageState getImageState() {
            return mImageState;
        }

        public void setImageState(ImageState imageState) {
            mImageState = imageState;
        }
    }

    public static class Builder {
        private final List<Image> mImages = new ArrayList<>();
        private int mCurrentIndex = 1;
        private boolean mDeletable;

        public Builder addImages(List<Image> images) {
            mImages.addAll(images);
            return this;
        }

        public Builder setCurrentIndex(int currentIndex) {
            mCurrentIndex = currentIndex;
            return this;
        }

        public Builder setDeletable(boolean deletable) {
            mDeletable = deletable;
            return this;
        }

        public ImageConfig build() {
            ImageConfig config = new ImageConfig(mCurrentIndex, mDeletable);
            config.mImages.addAll(mImages);
            return config;
        }
    }

    private int mCurrentIndex = 1;
    private boolean mDeletable;
    private final List<Image> mImages = new ArrayList<>();

    public ImageConfig(int currentIndex, boolean deletable) {
        mCurrentIndex = currentIndex;
        mDeletable = deletable;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public boolean isDeletable() {
        return mDeletable;
    }

    public List<Image> getImages() {
        return mImages;
    }
}
