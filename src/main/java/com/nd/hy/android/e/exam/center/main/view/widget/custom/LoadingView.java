/*
 * Loading placeholder with a progress bar and hint text that can switch into a clickable failure
 * message. Construction inflates the loading layout into this view, caches the main container,
 * hint, progress bar and inner container, and copies the inner container's layout params for later
 * changes. startLoading shows the progress bar and removes any click handler from the main
 * container; showLoadFaild hides the progress bar, sets the message and installs the caller's
 * handler on the container.
 */
package com.nd.hy.android.e.exam.center.main.view.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.main.R;

public class LoadingView extends RelativeLayout{

    private RelativeLayout mMainContainer; //主布局容器　，最外围的布局
    private TextView mTvHint;
    private ProgressBar mPbCircle;
    private LinearLayout mLlContainer;
    /**
     * Copy of the inner container's layout params; setLayoutGravity and setLayoutMargin both edit
     * this one object, so rules and margins pile up across calls.
     */
    private RelativeLayout.LayoutParams mLayoutParams;
    public LoadingView(Context context) {
        this(context, null);
    }
    
    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);   
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    /**
     * 初始化View
     */
    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.hyeec_include_loading_view, this, true);
        mMainContainer = (RelativeLayout) findViewById(R.id.ele_loading_main_container);
        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mPbCircle = (ProgressBar) findViewById(R.id.pb_empty_loader);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_loading_view_container);
        mLayoutParams = new RelativeLayout.LayoutParams(mLlContainer.getLayoutParams());
        this.setBackgroundColor(getResources().getColor(R.color.hyeec_color_primary));
        afterCreate(ctx);
    }

    /**
     * Hook for subclasses
     */
    protected void afterCreate(Context context) {

    }

    /**
     *<p>Title: getPbCircle</p>  
     * <p>Description: 获取该布局显示的progressBar控件</p>
     * @return mPbCircle
     */
    public ProgressBar getPbCircle(){
        return mPbCircle;
    }
    
    /**
     *<p>Title: finishLoading</p>  
     * <p>Description: 加载完毕</p>
     */
    public void finishLoading(){
        // Only the progress bar is hidden; the hint text and any click listener stay as they were.
        mPbCircle.setVisibility(View.GONE);
    }


    
    /**
     *<p>Title: startLoading</p>  
     * <p>Description: 开始加载数据</p>
     */
    public void startLoading(){
        mPbCircle.setVisibility(View.VISIBLE);
        // Clearing the listener undoes the one showLoadFaild set, so taps during a new load do
        // nothing.
        mMainContainer.setOnClickListener(null);
    }
    
    /**
     * <p>Title: setLayoutGravity</p>
     * <p>Description: 设置图片和文字的位置</p>
     * @param v gravity
     */
    public  void setLayoutGravity(int v) {
        // addRule adds to earlier rules instead of replacing them; for example after
        // CENTER_IN_PARENT then ALIGN_PARENT_TOP both stay set.
        mLayoutParams.addRule(v);
        mLlContainer.setLayoutParams(mLayoutParams);
    }
    
    
    /**
     * <p>Title: setLayoutMargin</p>
     * <p>Description: 设置图片和文字的Margin</p>
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public  void setLayoutMargin(int left, int top, int right, int bottom) {
        mLayoutParams.setMargins(left, top, right, bottom);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    /**
     * <p>Title: setTvHint</p>
     * <p>Description: 设置显示主提示信息</p>
     * @param tvHint
     */
    public void setTvHint(String tvHint) {
        mTvHint.setText(tvHint);
    }

    /**
     * <p>Title: setTvHint</p>
     * <p>Description: 设置显示主提示信息</p>
     * @param resId
     */
    public void setTvHint(int resId) {
        mTvHint.setText(resId);
    }
    
    /**
     * <p>Title: getTvHint</p>
     * <p>Description: 获取主提示文本控件</p>
     * @return mTvHint
     */
    public TextView getTvHint() {
        return mTvHint;
    }
    
    /**
     * 显示加载失败的界面
     * */
    public void showLoadFaild(String info,View.OnClickListener l) {
        // Hiding the progress bar first leaves only the message, which the listener on the whole
        // main container makes clickable.
        finishLoading();
        mTvHint.setText(info);
        mMainContainer.setOnClickListener(l);
    }
    
}
