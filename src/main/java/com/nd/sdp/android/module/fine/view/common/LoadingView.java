/*
 * Loading view that doubles as a retry screen. startLoading shows the progress circle and removes
 * any click listener from the main container; showLoadFaild hides the circle, shows the failure
 * hint and puts the given listener on that container. A usual cycle is startLoading, then
 * finishLoading on success or showLoadFaild on error, then startLoading again for a retry. The
 * inner container is positioned through one reused params copy.
 */
package com.nd.sdp.android.module.fine.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.android.module.fine.R;

/**
 * 界面加载中界面
 *
 */
public class LoadingView extends RelativeLayout {

    //主容器
    private RelativeLayout mMainContainer;
    //加载中提示语
    private TextView mTvHint;
    //加载中进度显示
    private ProgressBar mPbCircle;
    //容器
    private LinearLayout mLlContainer;
    //布局附加参数
    private RelativeLayout.LayoutParams mLayoutParams;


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
        LayoutInflater.from(ctx).inflate(R.layout.ele_fr_include_loading_view, this, true);
        mMainContainer = (RelativeLayout) findViewById(R.id.fr_loading_main_container);
        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mPbCircle = (ProgressBar) findViewById(R.id.pb_empty_loader);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_loading_view_container);
        // Setters mutate and reapply this copy, so gravity rules and margins from earlier calls
        // accumulate.
        mLayoutParams = new RelativeLayout.LayoutParams(mLlContainer.getLayoutParams());
        setBackgroundColor(getResources().getColor(R.color.ele_fr_color_primary));
        // Runs inside the constructor, before a subclass's own field initializers.
        afterCreate(ctx);
    }

    protected void afterCreate(Context context) {
    }

    /**
     * 设置位于布局容器中的位置
     *
     * @param layoutGravity 位置
     */
    public void setLayoutGravity(int layoutGravity) {
        mLayoutParams.addRule(layoutGravity);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    /**
     * 设置内容边距
     *
     * @param left   左
     * @param top    上
     * @param right  右
     * @param bottom 下
     */
    public void setLayoutMargin(int left, int top, int right, int bottom) {
        mLayoutParams.setMargins(left, top, right, bottom);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    public ProgressBar getPbCircle() {
        return mPbCircle;
    }

    /**
     * 结束加载中
     */
    public void finishLoading(){
        mPbCircle.setVisibility(GONE);
    }
    /**
     * 开始加载中
     */
    public void startLoading(){
        mPbCircle.setVisibility(VISIBLE);
        //移除点击监听
        mMainContainer.setOnClickListener(null);
    }

    /**
     * 设置加载中提示语
     *
     * @param hint
     */
    public void setTvHint(String hint) {
        mTvHint.setText(hint);
    }

    public void setTvHint(int resId) {
        mTvHint.setText(resId);
    }

    public TextView getTvHint() {
        return mTvHint;
    }

    public void showLoadFaild(String loadFaildHint, View.OnClickListener l) {
        finishLoading();
        mTvHint.setText(loadFaildHint);
        // The whole main container, not just the hint, receives taps until startLoading clears the
        // listener.
        mMainContainer.setOnClickListener(l);
    }
}
