/*
 * A FrameLayout that inflates the common state layout into itself and switches between its
 * loading, empty and load-failure children. onFinishInflate looks up the three children and starts
 * in the loading state. showState hides all three and shows the one for the given code, and the
 * showLoading, showEmpty, showContent and showLoadFail shortcuts call it with fixed codes. The
 * setters for the empty image, hint texts and failure listener must run after that lookup, since
 * they use the child fields without a null check.
 */
package com.nd.sdp.android.module.fine.view.common.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.sdp.android.module.fine.R;
import com.nd.sdp.android.module.fine.view.common.EmptyView;
import com.nd.sdp.android.module.fine.view.common.LoadFailView;
import com.nd.sdp.android.module.fine.view.common.LoadingView;

/**
 * 通用状态View
 * 包含开放状态：
 * 1.正在加载
 * 2.加载失败
 * 3.数据为空
 *
 */
public class CommonStateView extends FrameLayout {
    public static final String TAG = "CommonStateView";
    /**
     * 空表示
     */
    public static final int COMMON_STATE_NONE = 0;
    /**
     * 显示loding
     */
    public static final int COMMON_STATE_LOADING = 1;
    /**
     * 显示数据为空
     */
    public static final int COMMON_STATE_EMPTY = 2;
    /**
     * 显示加载失败
     */
    public static final int COMMON_STATE_LOAD_FAIL = 3;
    /**
     * 显示内容
     */
    public static final int COMMON_STATE_HIND = 7;


    /**
     * 数据为空
     */
    private EmptyView mEmptyView;
    /**
     * 加载loding
     */
    private LoadingView mLoadingView;
    /**
     * 加载失败
     */
    private LoadFailView mLoadFailView;
    /**
     * 状态
     */
    private int mState;

    public CommonStateView(Context context) {
        super(context);
        // With attachToRoot true, the inflated layout is added as children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.ele_fr_common_state, this, true);
        // Called by hand because the framework runs onFinishInflate only when the view itself
        // comes from XML. The two attribute constructors rely on that framework call, which comes
        // after their own inflation, so the lookups find the children.
        onFinishInflate();
    }

    public CommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ele_fr_common_state, this, true);
    }

    public CommonStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ele_fr_common_state, this, true);
    }

    public void setEmptyDefaultImage(int idId) {
        mEmptyView.setDefaultImage(idId);
    }

    public void setEmptyTipString1(String str) {
        mEmptyView.getTvHint().setText(str);
    }

    public void setEmptyTipString2(String str) {
        mEmptyView.getTvHint2().setText(str);
    }

    public void setLodingFailClickString() {
        mLoadFailView.setTvHint(R.string.ele_fr_listview_loadfail);
    }


    /**
     * Replaces the click listener on the failure view, so the caller receives taps on it.
     */
    public void setmLoadFailViewOnClick(OnClickListener l) {

        mLoadFailView.setOnClickListener(l);
    }


    /**
     * 状态
     */
    public int getState() {
        return mState;
    }

    /**
     * 设置相关状态
     */
    public void setState(int stage) {
        this.mState = stage;

    }


    /**
     * 显示状态
     */
    public void showState(int stage) {
        // No case matches COMMON_STATE_NONE or COMMON_STATE_HIND, so those codes leave all three
        // state views hidden.
        setViewVisible(mEmptyView, View.GONE);
        setViewVisible(mLoadingView, View.GONE);
        setViewVisible(mLoadFailView, View.GONE);
        switch (stage) {
            case COMMON_STATE_LOADING:
                setViewVisible(mLoadingView, View.VISIBLE);
                break;

            case COMMON_STATE_EMPTY:
                setViewVisible(mEmptyView, View.VISIBLE);
                break;

            case COMMON_STATE_LOAD_FAIL:
                setViewVisible(mLoadFailView, View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置空间可视状态
     */
    private void setViewVisible(View view, int visibility) {
        // Guards calls made before onFinishInflate has filled the fields.
        if (null != view) {
            view.setVisibility(visibility);
        }
    }


    /**
     * show status
     */

    public void showLoading() {
        showState(CommonStateView.COMMON_STATE_LOADING);
    }

    public void showEmpty() {
        showState(CommonStateView.COMMON_STATE_EMPTY);
    }

    public void showContent() {
        // The value 7 falls through to the default branch of showState, so this only hides the
        // three state views.
        showState(COMMON_STATE_HIND);
    }

    public void showLoadFail() {
        showState(CommonStateView.COMMON_STATE_LOAD_FAIL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEmptyView = (EmptyView) findViewById(R.id.ele_fr_state_empty);
        mLoadingView = (LoadingView) findViewById(R.id.ele_fr_state_loading);
        mLoadFailView = (LoadFailView) findViewById(R.id.ele_fr_state_load_fail);
        showState(COMMON_STATE_LOADING);
    }


}
