/*
 * Shows one of three stacked state panels (loading, empty, load failure) inside a frame, or none
 * of them. Each constructor inflates the panels, and onFinishInflate looks them up and then shows
 * the loading panel. Every setter that touches a panel needs that lookup to have run first.
 * showState hides all three panels and then reveals the one matching the code. setState and
 * getState only keep an int and leave the display alone.
 */
package com.nd.sdp.android.module.mutual.view.widget.CommonState;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.sdp.android.module.mutual.R;

public class CommonStateView extends FrameLayout {

    public static final String TAG = "CommonStateView";
    public static final int COMMON_STATE_NONE = 0;
    public static final int COMMON_STATE_LOADING = 1;
    public static final int COMMON_STATE_EMPTY = 2;
    public static final int COMMON_STATE_LOAD_FAIL = 3;
    /**
     * Any code without a matching case in showState, such as this 7 or COMMON_STATE_NONE, leaves
     * all three panels hidden.
     */
    public static final int COMMON_STATE_HIND = 7;

    private EmptyView mEmptyView;
    private LoadingView mLoadingView;
    private LoadFailView mLoadFailView;

    private int mState;

    public CommonStateView(Context context) {
        super(context);
        // A view built in code never gets onFinishInflate from an inflater, so it is run here to
        // bind the child views.
        LayoutInflater.from(context).inflate(R.layout.ele_mf_common_state, this, true);
        onFinishInflate();
    }

    public CommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When this view is inflated from XML, the inflater calls onFinishInflate afterwards, and
        // that binds the panels; until then the panel fields are null.
        LayoutInflater.from(context).inflate(R.layout.ele_mf_common_state, this, true);
    }

    public CommonStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ele_mf_common_state, this, true);
    }

    /**
     * 设置空界面显示的图片。
     */
    public void setEmptyDefaultImage(int resId) {
        // Needs onFinishInflate to have bound mEmptyView, or this throws a NullPointerException.
        mEmptyView.setDefaultImage(resId);
    }

    /**
     * 设置空界面显示的文本。
     */
    public void setEmptyTipString1(String content) {
        mEmptyView.getTvHint().setText(content);
    }

    /**
     * 设置空界面显示的第二行文本。
     */
    public void setEmptyTipString2(String content) {
        mEmptyView.getTvHint2().setText(content);
    }

    /**
     * 将加载失败界面的提示语设为默认的加载失败文字。
     */
    public void setLodingFailClickString() {
        mLoadFailView.setTvHint(R.string.ele_listview_loadfail);
    }

    /**
     * 设置加载失败界面的点击事件。
     */
    public void setmLoadFailViewOnClick(View.OnClickListener click) {
        mLoadFailView.setOnClickListener(click);
    }

    /**
     * 获取保存的状态值。
     */
    public int getState() {
        return mState;
    }

    /**
     * 保存状态值，不改变界面显示。
     */
    public void setState(int state) {
        mState = state;
    }

    public void showState(int state) {
        // Hiding all three first means at most one panel is visible after the switch, whatever was
        // shown before.
        setViewVisible(mEmptyView, GONE);
        setViewVisible(mLoadingView, GONE);
        setViewVisible(mLoadFailView, GONE);

        // Example: showState(2) leaves only the empty panel visible, while showState(7), used by
        // showContent, matches no case and hides all three.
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
        }
    }

    private void setViewVisible(View view, int visibility) {
        // findViewById returns null when the inflated layout lacks the id, so a missing panel is
        // skipped instead of throwing.
        if (view != null) {
            view.setVisibility(visibility);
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
        // A newly bound view therefore starts on the loading panel until a caller picks another
        // state.
        showState(COMMON_STATE_LOADING);
    }
}
