/*
 * Overlays loading, empty and load-failed panels in a frame layout that inflates the shared state
 * layout into itself. The panel fields are filled in onFinishInflate, which the inflater calls
 * when the view comes from XML. showLoading, showEmpty, showLoadFail and showContent all route
 * through showState, which hides every panel and then reveals at most one. The setters customize
 * the empty and load-failed panels. mState is held apart from what is shown and changes only
 * through setState.
 */
package com.nd.hy.android.elearning.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hy.android.elearning.R;

public class CommonStateView extends FrameLayout {
    public static final String TAG = "CommonStateView";
    public static final int COMMON_STATE_NONE = 0;
    public static final int COMMON_STATE_LOADING = 1;
    public static final int COMMON_STATE_EMPTY = 2;
    public static final int COMMON_STATE_LOAD_FAIL = 3;
    /**
     * This code matches no case in showState, so it falls to default and leaves every panel
     * hidden; showContent relies on that.
     */
    public static final int COMMON_STATE_HIND = 7;

    private int mState;

    private EmptyView mEmptyView;
    private LoadingView mLoadingView;
    private LoadFailView mLoadFailView;

    public CommonStateView(Context context) {
        super(context);
        // A view built in code never gets onFinishInflate from an inflater, so it is run here to
        // look up the panel fields.
        LayoutInflater.from(context).inflate(R.layout.ele_common_state, this, true);
        onFinishInflate();
    }

    /**
     * This constructor inflates the panels at once, but the fields stay null until the framework
     * calls onFinishInflate after XML inflation, so the panel setters below need that call to have
     * happened.
     */
    public CommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ele_common_state, this, true);
    }

    public CommonStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ele_common_state, this, true);
    }

    /**
     * 设置empty页面图片
     *
     * @param drawableId
     */
    public void setEmptyDefaultImage(int drawableId) {
        mEmptyView.setDefaultImage(drawableId);
    }

    /**
     * 设置空页面第一个字符串
     *
     * @param resId
     */
    public void setEmptyTipString1(String resId) {
        mEmptyView.getTvHint().setText(resId);
    }

    /**
     * 设置空页面第二个字符串
     *
     * @param resId
     */
    public void setEmptyTipString2(String resId) {
        mEmptyView.getTvHint2().setText(resId);
    }

    /**
     * loadView设置点击字符串
     */
    public void setLodingFailClickString() {
        mLoadFailView.setTvHint(R.string.ele_listview_loadfail);

    }

    /**
     * Replaces whatever click listener the load-failed panel had; passing null removes it.
     */
    public void setmLoadFailViewOnClick(OnClickListener onCick){
        mLoadFailView.setOnClickListener(onCick);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        this.mState = state;
    }

    /**
     * Example: showLoadFail() calls showState(3), which sets all three panels GONE and then makes
     * only the load-failed panel VISIBLE. Codes without a case, such as 0 or 7, leave all three
     * hidden.
     */
    public void showState(int state) {
        setViewVisible(mEmptyView, GONE);
        setViewVisible(mLoadingView, GONE);
        setViewVisible(mLoadFailView, GONE);
        switch (state) {
            case COMMON_STATE_LOADING:
                setViewVisible(mLoadingView, VISIBLE);
                break;
            case COMMON_STATE_EMPTY:
                setViewVisible(mEmptyView, VISIBLE);
                break;
            case COMMON_STATE_LOAD_FAIL:
                setViewVisible(mLoadFailView, VISIBLE);
                break;
            default:
        }
    }

    private void setViewVisible(View v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    public void showLoading() {
        showState(COMMON_STATE_LOADING);
    }

    public void showEmpty() {
        showState(COMMON_STATE_EMPTY);
    }

    public void showContent() {
        showState(COMMON_STATE_HIND);
    }

    public void showLoadFail() {
        showState(COMMON_STATE_LOAD_FAIL);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEmptyView = (EmptyView) findViewById(R.id.state_empty);
        mLoadingView = (LoadingView) findViewById(R.id.state_loading);
        mLoadFailView = (LoadFailView) findViewById(R.id.state_load_fail);
        // Starts in the loading state, so a freshly inflated view shows its loading panel until a
        // caller switches state.
        showState(COMMON_STATE_LOADING);
    }
}
