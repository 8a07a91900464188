/*
 * Shows a full-area loading state: a progress circle and hint text in a LinearLayout, inside a
 * main container that can take clicks. startLoading shows the circle and removes any click
 * handler; showLoadFaild hides the circle, sets the failure text and installs a handler on the
 * main container. After a failure a tap on the container reaches the given listener, and the next
 * startLoading stops taps from reaching it. The content's position is tuned through one shared
 * params object.
 */
package com.nd.hy.android.e.train.certification.library.view.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.e.train.certification.brary.R;

/**
 * 默认加载状态的loadingView
 */
public class LoadingView extends RelativeLayout {

    private TextView mTvHint;
    private LinearLayout mLlContainer;
    private ProgressBar mPbCircle;
    /**
     * Shared by setLayoutGravity and setLayoutMargin; rules and margins set earlier remain when
     * either is called again.
     */
    private RelativeLayout.LayoutParams mLayoutParams;
    private RelativeLayout mMainContainer;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.ele_etc_include_loading_view, this, true);
        mMainContainer = (RelativeLayout) findViewById(R.id.ele_loading_main_container);
        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mPbCircle = (ProgressBar) findViewById(R.id.pb_empty_loader);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_loading_view_container);
        mLayoutParams = new RelativeLayout.LayoutParams(mLlContainer.getLayoutParams());
        setBackgroundColor(getResources().getColor(R.color.ele_etc_color_primary));
        afterCreate(ctx);
    }

    /**
     * Empty hook run at the end of construction, before subclass field initializers, so an
     * override must not rely on its own fields.
     */
    protected void afterCreate(Context context) {

    }

    /**
     * 设置内容布局的位置
     *
     * @param layoutVerb RelativeLayout的布局方向，如RelativeLayout.CENTER_IN_PARENT
     */
    public void setLayoutGravity(int layoutVerb) {
        // Rules accumulate: a second call with another verb adds to the first instead of replacing
        // it.
        mLayoutParams.addRule(layoutVerb);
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
        mPbCircle.setVisibility(GONE);
    }

    public void startLoading() {
        mPbCircle.setVisibility(VISIBLE);
        // Clearing the listener keeps a tap during a new load from reaching the handler that
        // showLoadFaild installed.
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

    /**
     * 显示加载失败
     *
     * @param hint            失败的提示文字
     * @param onClickListener 点击整个view时的回调
     */
    public void showLoadFaild(String hint, View.OnClickListener onClickListener) {
        finishLoading();
        mTvHint.setText(hint);
        // Taps anywhere on the main container reach this listener until startLoading clears it.
        mMainContainer.setOnClickListener(onClickListener);
    }

}
