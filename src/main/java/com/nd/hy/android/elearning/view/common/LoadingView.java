/*
 * Shows a loading panel that can turn into a retry prompt. Constructors chain to one that inflates
 * the loading layout, caches its hint, progress bar, outer container and inner container, and
 * applies the primary background color. showLoadFaild hides the progress bar, sets the hint and
 * puts a retry listener on the outer container. Either startLoading overload shows the bar again
 * and clears that listener. The gravity and margin setters work on one shared copy of the inner
 * container's layout params, so repeated calls build up.
 */
package com.nd.hy.android.elearning.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

/**
 * 加载中提示语
 */
public class LoadingView extends RelativeLayout {

    private TextView mTvHint;
    private RelativeLayout mMainContainer;
    private ProgressBar mPbCircle;
    private LinearLayout mLlContainer;
    private LayoutParams mLayoutParams;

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
        LayoutInflater.from(ctx).inflate(R.layout.ele_include_loading_view, this, true);
        mMainContainer = (RelativeLayout) findViewById(R.id.ele_loading_main_container);
        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mPbCircle = (ProgressBar) findViewById(R.id.pb_empty_loader);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_loading_view_container);
        mLayoutParams = new LayoutParams(mLlContainer.getLayoutParams());
        setBackgroundColor(getResources().getColor(R.color.color_primary));
        afterCreate(ctx);
    }

    protected void afterCreate(Context ctx) {

    }

    /**
     * Rules added by earlier calls remain, since each call reuses the same params object.
     */
    public void setLayoutGravity(int ruleGravity) {
        mLayoutParams.addRule(ruleGravity);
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
        // Clears any retry listener left by showLoadFaild, so a tap while loading no longer
        // reaches onRetry.
        mMainContainer.setOnClickListener(null);
    }

    /**
     * 开始加载并设置提示语
     */
    public void startLoading(String text) {
        mTvHint.setText(text);
        mPbCircle.setVisibility(VISIBLE);
        mMainContainer.setOnClickListener(null);
    }

    /**
     * 加载提示文字
     */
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
     * @param hint     加载失败的提示
     * @param onRetry  重试点击监听
     */
    public void showLoadFaild(String hint, OnClickListener onRetry) {
        // Only the progress bar is hidden. The hint view keeps showing, now with the failure text,
        // and the whole outer container becomes the retry target until startLoading clears it.
        finishLoading();
        mTvHint.setText(hint);
        mMainContainer.setOnClickListener(onRetry);
    }

}
