/*
 * Builds a vertical, centred view with a progress spinner above a text line, and switches between
 * a waiting state (spinner and text) and a text-only state.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中视图：等待时显示进度圈和提示，失败时只显示提示文字(点击可重试)。
 */
public class LoadingView extends LinearLayout {

    private ProgressBar mPbWait;
    private TextView mTvText;

    public LoadingView(Context context) {
        this(context, null);
    }

    /**
     * Children are created in code, so no layout resource is needed; the spinner is visible until
     * setText hides it.
     */
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mPbWait = new ProgressBar(context);
        mTvText = new TextView(context);
        addView(mPbWait);
        addView(mTvText);
    }

    /**
     * 等待状态
     */
    public void setWait(String text) {
        // Makes the whole view visible as well, so it can be called after the view was hidden, and
        // brings the spinner back after setText.
        setVisibility(VISIBLE);
        mPbWait.setVisibility(VISIBLE);
        mTvText.setText(text);
    }

    /**
     * 只显示文字(如加载失败)
     */
    public void setText(String text) {
        // Hides the spinner with GONE so the text moves up to the centre.
        setVisibility(VISIBLE);
        mPbWait.setVisibility(GONE);
        mTvText.setText(text);
    }
}
