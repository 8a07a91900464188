/*
 * Base of each viewer page. A page's Info rides in its arguments next to a copy of the viewer's
 * own arguments, and the viewer's listeners, callback and configuration come in through the
 * setters. Subclasses supply the loaded file and use the shared helpers. A tap goes to the
 * caller's click listener or else closes the viewer. The preview view comes from the caller's
 * Callback. Loading options fall back to a set cached in memory and on disk that honours EXIF
 * orientation.
 */
package com.nd.android.sdp.common.photoviewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnImageDecodeErrorListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnPictureLongClickListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnPictureLongClickListenerV2;
import com.nd.android.sdp.common.photoviewpager.callback.OnPreLoadListener;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

/**
 * One page of PhotoViewPager, showing one Info; the pager hands it the viewer's listeners and
 * settings when it builds the page.
 */
public abstract class BasePagerFragment extends Fragment {
    /**
     * Key of the Info in the page's arguments: arguments() writes it and getInfo() reads it, so a
     * page built without arguments() has no Info.
     */
    static final String ARG_INFO = "photo_view_info";

    /**
     * The viewer's background view, faded in by the entry transition; null skips the fade.
     */
    protected View mBg;
    /**
     * When true, the entry transition leaves the background as it is.
     */
    protected boolean mNoBgAnim;
    protected OnFinishListener mOnFinishListener;
    protected Callback mCallback;
    protected View.OnClickListener mOnPictureClickListener;
    protected OnPictureLongClickListener mOnPictureLongClickListener;
    protected OnPictureLongClickListenerV2 mOnPictureLongClickListenerV2;
    protected IPhotoViewPagerConfiguration mConfiguration;
    protected OnPreLoadListener mOnPreLoadListener;
    protected OnImageDecodeErrorListener mOnImageDecodeErrorListener;
    protected boolean mOriginDisabled;
    /**
     * One-shot flag: set by startDefaultTransition and used by the next onViewCreated.
     */
    private boolean mDefaultTransition;

    protected static Bundle arguments(Info info, Bundle viewerArguments) {
        // Copies viewerArguments rather than writing into them, so pages built from the same
        // viewer arguments each hold their own Info; null gives a Bundle holding only the Info.
        Bundle args = viewerArguments == null ? new Bundle() : new Bundle(viewerArguments);
        args.putSerializable(ARG_INFO, info);
        return args;
    }

    public Info getInfo() {
        // Null when the page has no arguments, and also when they hold no Info.
        return getArguments() == null ? null : (Info) getArguments().getSerializable(ARG_INFO);
    }

    /** The page's loaded file (picture or video), null while it has none. */
    public abstract File getFile();

    public void setBg(View bg) {
        mBg = bg;
    }

    public void setNoBgAnim(boolean noBgAnim) {
        mNoBgAnim = noBgAnim;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        mOnFinishListener = onFinishListener;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setOnPictureClickListener(View.OnClickListener listener) {
        mOnPictureClickListener = listener;
    }

    public void setOnPictureLongClickListener(OnPictureLongClickListener listener) {
        mOnPictureLongClickListener = listener;
    }

    public void setOnPictureLongClickListenerV2(OnPictureLongClickListenerV2 listener) {
        mOnPictureLongClickListenerV2 = listener;
    }

    public void setConfiguration(IPhotoViewPagerConfiguration configuration) {
        mConfiguration = configuration;
    }

    public void setOnPreLoadListener(OnPreLoadListener listener) {
        mOnPreLoadListener = listener;
    }

    public void setOnImageDecodeErrorListener(OnImageDecodeErrorListener listener) {
        mOnImageDecodeErrorListener = listener;
    }

    public void disableOrigin(boolean disable) {
        mOriginDisabled = disable;
    }

    /** The page opens with the entry transition (the viewer's background fading in). */
    public void startDefaultTransition() {
        mDefaultTransition = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fade needs all three: a transition asked for, a background to fade, and the fade not
        // turned off; alpha goes to 0 first so the 200 ms animation starts from fully clear.
        if (mDefaultTransition && mBg != null && !mNoBgAnim) {
            mBg.setAlpha(0f);
            mBg.animate().alpha(1f).setDuration(200).start();
        }
        // Cleared even when no fade ran, so only the first view made after startDefaultTransition
        // can fade; a view recreated later opens without it.
        mDefaultTransition = false;
    }

    /** A tap on the page's picture: the caller's listener, else the viewer closes. */
    protected void onPictureClick(View view) {
        // The click listener wins over closing: with both set, a tap never closes the viewer; with
        // neither set, the tap does nothing.
        if (mOnPictureClickListener != null) {
            mOnPictureClickListener.onClick(view);
        } else if (mOnFinishListener != null) {
            mOnFinishListener.onFinish();
        }
    }

    /** The caller's view showing url's preview, null when it shows none. */
    protected ImageView getPreviewView(String url) {
        // No callback or no url gives null without asking the caller.
        return mCallback == null || url == null ? null : mCallback.getPreviewView(url);
    }

    protected DisplayImageOptions displayImageOptions() {
        // A missing configuration and a configuration giving null both fall back to the defaults
        // below, built anew on each call.
        DisplayImageOptions options = mConfiguration == null ? null : mConfiguration.getDisplayImageOptions();
        return options != null ? options : new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }
}
