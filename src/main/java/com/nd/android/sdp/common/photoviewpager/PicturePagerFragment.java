/*
 * Shows one picture page. onCreateView builds a full-size ImageView and, when an original exists,
 * a button that loads it. onViewCreated fills the view from the caller's preview drawable or the
 * default bitmap, then loads the preview and picture addresses through the shared ImageLoader.
 * Every load goes through load(), whose callback uses mFullLoaded and mShownUrl to decide whether
 * its bitmap may replace what is shown. Once a full picture shows, fileOf finds its file for
 * getFile and the long-press listener, and onDestroyView clears mImageView so late loader
 * callbacks are dropped.
 */
package com.nd.android.sdp.common.photoviewpager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photoviewpager.ability.IDefaultPicAble;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * A picture page: the preview first (the caller's preview view's picture, else the preview
 * address), then the picture; its original on request unless the viewer disabled originals.
 */
public class PicturePagerFragment extends BasePagerFragment implements IDefaultPicAble {
    private ImageView mImageView;
    private TextView mOriginView;
    /**
     * Shown only until a loaded picture replaces it; it is read at view creation and on a failed
     * full load, so it must be set before onViewCreated to appear at first.
     */
    private Bitmap mDefaultBitmap;
    private Bitmap mBitmap;
    /**
     * Address of the bitmap now shown; long-press listeners receive it, and load() compares it
     * with the original's address.
     */
    private String mShownUrl;
    /**
     * Disc file of the last full picture shown; null until one loads or when fileOf finds none.
     */
    private File mFile;
    /**
     * Set once a full picture (not a preview) is shown and never cleared, so preview results
     * arriving later are ignored.
     */
    private boolean mFullLoaded;

    public static PicturePagerFragment newInstance(PicInfo info, Bundle viewerArguments) {
        PicturePagerFragment fragment = new PicturePagerFragment();
        fragment.setArguments(arguments(info, viewerArguments));
        return fragment;
    }

    @Override
    public void setDefaultBitmap(Bitmap bitmap) {
        mDefaultBitmap = bitmap;
    }

    @Override
    public File getFile() {
        return mFile;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mImageView = new ImageView(inflater.getContext());
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(mImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPictureClick(v);
            }
        });
        mImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The file-based listener wins over the bitmap one; with neither set the press is
                // not consumed (false).
                if (mOnPictureLongClickListenerV2 != null) {
                    return mOnPictureLongClickListenerV2.onLongClick(v, mShownUrl, mFile);
                }
                return mOnPictureLongClickListener != null
                        && mOnPictureLongClickListener.onLongClick(v, mShownUrl, mBitmap);
            }
        });

        final PicInfo info = (PicInfo) getInfo();
        // The button appears only when an original exists and differs from the picture; url a.jpg
        // with origUrl a.jpg gives no button.
        if (info != null && !mOriginDisabled && !TextUtils.isEmpty(info.getOrigUrl())
                && !info.getOrigUrl().equals(info.getUrl())) {
            mOriginView = new TextView(inflater.getContext());
            mOriginView.setText(R.string.photoviewpager_view_origin);
            mOriginView.setTextColor(Color.WHITE);
            mOriginView.setPadding(24, 12, 24, 12);
            mOriginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding the button first keeps a second tap from starting another load of the
                    // same original.
                    mOriginView.setVisibility(View.GONE);
                    load(info.getOrigUrl(), true);
                }
            });
            root.addView(mOriginView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PicInfo info = (PicInfo) getInfo();
        if (info == null) {
            return;
        }
        // An info with no picture address falls back to its preview as the full picture.
        String url = TextUtils.isEmpty(info.getUrl()) ? info.getPreviewUrl() : info.getUrl();
        ImageView previewView = getPreviewView(info.getPreviewUrl());
        // Something shows at once while the loads below run: the drawable the caller's preview
        // already holds, else the default bitmap.
        if (previewView != null && previewView.getDrawable() != null) {
            mImageView.setImageDrawable(previewView.getDrawable());
        } else if (mDefaultBitmap != null) {
            mImageView.setImageBitmap(mDefaultBitmap);
        }
        // The preview is requested separately only when it differs from the full address, so the
        // same address is not loaded twice here.
        if (!TextUtils.isEmpty(info.getPreviewUrl()) && !info.getPreviewUrl().equals(url)) {
            load(info.getPreviewUrl(), false);
        }
        if (!TextUtils.isEmpty(url)) {
            load(url, true);
        }
    }

    private void load(final String url, final boolean full) {
        ImageLoader.getInstance().loadImage(url, displayImageOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                PicInfo info = (PicInfo) getInfo();
                String origUrl = info == null ? null : info.getOrigUrl();
                // Three results are dropped: any after the view is destroyed, a preview finishing
                // after a full picture, and a full picture finishing after the original is shown.
                // With preview P, url U and original O, if O arrives first, mShownUrl becomes O
                // and U's later result does not replace it.
                if (mImageView == null || (!full && mFullLoaded)
                        || (mFullLoaded && origUrl != null && origUrl.equals(mShownUrl) && !origUrl.equals(url))) {
                    return;
                }
                if (full) {
                    mFullLoaded = true;
                    // Only full loads record a file, so getFile and the file-based long-press
                    // never point at a preview's file.
                    mFile = fileOf(url);
                    if (mFile != null && mOnPreLoadListener != null) {
                        mOnPreLoadListener.onPreLoad(mFile);
                    }
                }
                mShownUrl = url;
                mBitmap = loadedImage;
                mImageView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed preview is silent; only the full load's outcome is reported.
                if (!full || mImageView == null) {
                    return;
                }
                // The default bitmap replaces only a preview or placeholder; a full picture
                // already shown stays.
                if (mDefaultBitmap != null && !mFullLoaded) {
                    mImageView.setImageBitmap(mDefaultBitmap);
                }
                if (mOnImageDecodeErrorListener != null) {
                    // The listener gets the loader's cause when it is an Exception. Otherwise it
                    // gets a new Exception carrying the failure type, or the address when no
                    // reason is given.
                    Throwable cause = failReason == null ? null : failReason.getCause();
                    mOnImageDecodeErrorListener.onDecodeError(cause instanceof Exception ? (Exception) cause
                            : new Exception(failReason == null ? imageUri : String.valueOf(failReason.getType())));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Loader callbacks test this field for null, so clearing it makes results arriving after
        // the view is gone do nothing.
        mImageView = null;
    }

    /** The file behind a loaded address: the file itself, else the loader's disc cache entry. */
    static File fileOf(String uri) {
        // Null in, null out; VideoPagerFragment passes null for remote addresses to skip the cache
        // lookup.
        if (uri == null) {
            return null;
        }
        File file = null;
        if (uri.startsWith("file://")) {
            file = new File(uri.substring("file://".length()));
        } else if (uri.startsWith("/")) {
            file = new File(uri);
        } else if (ImageLoader.getInstance().isInited() && ImageLoader.getInstance().getDiskCache() != null) {
            file = ImageLoader.getInstance().getDiskCache().get(uri);
        }
        // A file that does not exist yields null, so a non-null result always means the file is on
        // disc.
        return file != null && file.exists() ? file : null;
    }
}
