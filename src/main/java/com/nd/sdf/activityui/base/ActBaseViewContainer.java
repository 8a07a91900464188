/*
 * Wraps screen content in a layout that also holds a loading bar, an error view with a retry
 * button, and a no-data text. Content goes into an inner container through setContentView. Tasks
 * drive the rest through IActProcessView4Task: showLoading and dismissLoading toggle the bar and,
 * unless turned off, hide the content while loading. processReloadViewDisplay swaps between
 * content and the error view, and processNoDataViewDisplay shows or hides the no-data text. Task
 * results show the error view only after a reload listener has been set, and the retry button
 * calls that listener.
 */
package com.nd.sdf.activityui.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdf.activityui.R;
import com.nd.smartcan.commons.util.logger.Logger;

public class ActBaseViewContainer extends RelativeLayout implements IActProcessView4Task {

    public static final String TAG                             = ActBaseViewContainer.class.getSimpleName();

    /**
     * While this is null, task results never show the error view and the retry button does
     * nothing.
     */
    private ActOnReloadClickedListener mActOnReloadClickedListener;
    private ImageView iv_error; 

    private LinearLayout mErrorView;

    /**
     * Tracks the error view, not the no-data text. showErrorView sets it and hideErrorView clears
     * it.
     */
    private boolean isEmptyViewShowing = false;

    private RelativeLayout mContainerLayout;

    private ProgressBar mLoadingProgressBar;

    protected Context mCtx;
    private TextView tv_no_data;
    private Button btn_retry;

    /**
     * When true, showLoading hides the content container, and dismissLoading shows it again and
     * hides the error view.
     */
    private boolean isHideContentWhenInitLoading = true;

    public ActBaseViewContainer(Context context) {
        super(context);
        this.mCtx = context;
        initView();
    }

    public ActBaseViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mCtx = context;
        initView();
    }
    
    public RelativeLayout getViewContainer(){
        return this;
    }

    private void initView() {
        // Inflating with this view as root attaches the base layout directly, so the findViewById
        // calls below find its children.
        LayoutInflater.from(mCtx).inflate(R.layout.act_view_base_layout, this);
        mErrorView = (LinearLayout) findViewById(R.id.base_network_error_view);
        btn_retry = (Button) findViewById(R.id.btn_retry);
        iv_error=(ImageView) findViewById(R.id.iv_error);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        mContainerLayout = (RelativeLayout) findViewById(R.id.base_container_view);
        btn_retry.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The error view is hidden only when a listener handled the click.
                if (mActOnReloadClickedListener != null) {
                    mActOnReloadClickedListener.onReloadClicked();
                    mErrorView.setVisibility(View.GONE);
                }
            }
        });

        mErrorView.setVisibility(View.GONE);
    }

    /**
     * 设置要显示的内容View
     * 
     * @param view 要显示的内容的View
     */
    public void setContentView(View view) {
        // -1 is MATCH_PARENT, so the content fills the container in both directions.
        mContainerLayout.addView(view, -1, -1);
    }

    /**
     * 设置要显示的内容View
     * 
     * @param layoutResID 要显示的内容的布局的id
     */
    public void setContentView(int layoutResID) {
        LayoutInflater.from(mCtx).inflate(layoutResID, mContainerLayout);
    }

    /**
     * 设置加载失败点击事件监听
     * 
     * @param listener 设置加载失败点击事件监听
     */
    public void setOnReloadClickListener(ActOnReloadClickedListener listener) {
        this.mActOnReloadClickedListener = listener;
    }

    public void setHideContentWhenInitLoading(boolean isHideContentWhenLoading) {
        this.isHideContentWhenInitLoading = isHideContentWhenLoading;
    }

    /**
     * flag is a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setNoDataTipsDisplay(int flag) {
        if (tv_no_data != null)
            tv_no_data.setVisibility(flag);
    }

    @Override
    public void showLoading() {
        try {
            // The bar is looked up on first use. If the layout lacks it, the call below throws,
            // and the exception is caught and logged.
            if (mLoadingProgressBar == null) {
                mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_baseview_loading);
            }
            if (mLoadingProgressBar.getVisibility() == View.GONE) {
                mLoadingProgressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            // This runs even when the bar lookup fails, so the content is still hidden.
            if (mContainerLayout != null && isHideContentWhenInitLoading) {
                mContainerLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void dismissLoading() {
        try {
            if (mLoadingProgressBar != null) {
                if (mLoadingProgressBar.getVisibility() == View.VISIBLE)
                    mLoadingProgressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }  finally {
            if (mContainerLayout != null && isHideContentWhenInitLoading) {
                mContainerLayout.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
            }
        }
    }

    public boolean isEmptyViewShowing() {
        return isEmptyViewShowing;
    }

    /**
     * isReload decides whether the retry button and icon are shown. processReloadViewDisplay
     * always passes true.
     */
    public void showErrorView(boolean isReload) {
        mErrorView.setVisibility(View.VISIBLE);
        mContainerLayout.setVisibility(View.GONE);
         isEmptyViewShowing = true;
        if(isReload){
            btn_retry.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.VISIBLE);
        }else {
        	btn_retry.setVisibility(View.GONE);
        	iv_error.setVisibility(View.GONE);
        }
        
       
    }

    public void hideErrorView() {
        mContainerLayout.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        isEmptyViewShowing = false;
    }

    public void processReloadViewDisplay(boolean isSuccess) {
        // Without a reload listener, a success or failure leaves the error view as it is.
        if (mActOnReloadClickedListener != null) {
            if (isSuccess)
                hideErrorView();
            else
                showErrorView(true);
        }
    }

    public void processNoDataViewDisplay(boolean isHasData, String noDataTips) {
        if (isHasData) {
            tv_no_data.setVisibility(View.GONE);
        } else {
            
            // Null or empty tips fall back to the common no-data string.
            if (!TextUtils.isEmpty(noDataTips))
                tv_no_data.setText(noDataTips);
            else
                tv_no_data.setText(R.string.act_str_common_no_data);
            
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }
    
}
