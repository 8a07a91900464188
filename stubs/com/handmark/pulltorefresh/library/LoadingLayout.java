/*
 * Stand-in for the loading header/footer of the Android-PullToRefresh library (not served on Maven
 * Central): a text row that shows the pull, release and refreshing labels for the current state.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A single centred text row; the library's loading layout also shows an image, a progress
 * indicator and a separate last-updated line.
 */
public class LoadingLayout extends TextView implements ILoadingLayout {

    private CharSequence mPullLabel = "Pull to refresh";
    private CharSequence mReleaseLabel = "Release to refresh";
    private CharSequence mRefreshingLabel = "Loading...";
    private CharSequence mLastUpdatedLabel;

    public LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(mPullLabel);
    }

    void showState(PullToRefreshBase.State state) {
        switch (state) {
            case RELEASE_TO_REFRESH:
                setText(mReleaseLabel);
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                setText(mRefreshingLabel);
                break;
            default:
                setText(mLastUpdatedLabel == null ? mPullLabel : mPullLabel + "\n" + mLastUpdatedLabel);
                break;
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // Only stored here and shown at the next reset or pull state, while the library puts it on
        // screen at once.
        mLastUpdatedLabel = label;
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
        setText(pullLabel);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        setTypeface(tf);
    }
}
