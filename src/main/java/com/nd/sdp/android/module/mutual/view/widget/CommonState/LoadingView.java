/*
 * Builds the loading panel: a progress spinner and a hint text inside a container, all within a
 * main container that can carry a click action. startLoading shows the spinner and clears any
 * click action. showLoadFaild hides the spinner, sets a hint and installs a click listener, so the
 * same panel can act as a retry prompt. As in the empty panel, the layout setters reapply one kept
 * LayoutParams copy to the inner container, and afterCreate runs last during construction.
 */
package com.nd.sdp.android.module.mutual.view.widget.CommonState;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.android.module.mutual.R;

public class LoadingView extends RelativeLayout {

    private TextView mTvHint;
    private ProgressBar mPbCircle;
    private LinearLayout mLlContainer;
    private RelativeLayout.LayoutParams mLayoutParams;
    private RelativeLayout mMainContainer;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.ele_mf_include_loading_view, this, true);
        mMainContainer = (RelativeLayout) findViewById(R.id.ele_loading_main_container);
        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mPbCircle = (ProgressBar) findViewById(R.id.pb_empty_loader);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_loading_view_container);
        // This is a copy of the container params. It takes effect through setLayoutGravity and
        // setLayoutMargin.
        mLayoutParams = new RelativeLayout.LayoutParams(mLlContainer.getLayoutParams());

        setBackgroundColor(getResources().getColor(R.color.color_primary));

        afterCreate(ctx);
    }

    protected void afterCreate(Context context) {
    }

    public void setLayoutGravity(int gravity) {
        // Rules accumulate on the kept params; each call adds one RelativeLayout verb without
        // clearing the earlier ones.
        mLayoutParams.addRule(gravity);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    public void setLayoutMargin(int left, int top, int right, int bottom) {
        mLayoutParams.setMargins(left, top, right, bottom);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    public ProgressBar getPbCircle() {
        return mPbCircle;
    }

    public void finishLoading() {
        // Only the spinner is hidden; the hint text and any click listener stay as they are.
        mPbCircle.setVisibility(View.GONE);
    }

    public void startLoading() {
        mPbCircle.setVisibility(View.VISIBLE);
        // Drops a retry listener installed by showLoadFaild, so taps no longer trigger it while
        // loading.
        mMainContainer.setOnClickListener(null);
    }

    public void startLoading(String message) {
        mTvHint.setText(message);
        mPbCircle.setVisibility(View.VISIBLE);
        mMainContainer.setOnClickListener(null);
    }

    public void setTvHint(String text) {
        mTvHint.setText(text);
    }

    public void setTvHint(int resId) {
        mTvHint.setText(resId);
    }

    public TextView getTvHint() {
        return mTvHint;
    }

    public void showLoadFaild(String hint, OnClickListener listener) {
        finishLoading();
        mTvHint.setText(hint);
        mMainContainer.setOnClickListener(listener);
    }
}
