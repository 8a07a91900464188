/*
 * Stacks four state views (empty, loading, load failed, network failed) inside one frame and shows
 * at most one at a time. The children come from ele_etc_common_state and are looked up in
 * onFinishInflate, after which the view starts in the loading state. showState first resets the
 * frame to visible and every child to gone, then turns on the child for the requested state; the
 * show* shortcuts just pass a constant. The other setters forward text, images and click handlers
 * to the empty and load-fail children.
 */
package com.nd.hy.android.e.train.certification.library.view.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hy.android.e.train.certification.brary.R;

/**
 * 公用空内容,加载等状态反馈
 */
public class CommonStateView extends FrameLayout {

    public static final int    COMMON_STATE_NONE           = 0;
    public static final int    COMMON_STATE_LOADING        = 1;
    public static final int    COMMON_STATE_EMPTY          = 2;
    public static final int    COMMON_STATE_LOAD_FAIL      = 3;
    /**
     * Hides the whole frame instead of one child; showContent uses it.
     */
    public static final int    COMMON_STATE_HIND           = 7;
    public static final int    COMMON_STATE_NETWORK_CONNECT_FAILED = 8;
    public static final String TAG                         = "CommonStateView";
    private FrameLayout        mFrCommonStateView;
    private EmptyView          mEmptyView;
    private LoadingView        mLoadingView;
    private LoadFailView       mLoadFailView;
    private NetWorConnectFailedView  mNetWorConnectFailedView;
    /**
     * Only getState and setState touch this field. showState does not update it, so it holds
     * whatever the caller last stored.
     */
    private int                mState;


    /**
     * The child views are looked up in onFinishInflate; the context constructor calls it itself,
     * since it never runs for a view built in code. Setters called before that point hit null fields.
     */
    public CommonStateView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ele_etc_common_state, this, true);
        onFinishInflate();
    }

    /**
     * When the view is inflated from XML, the framework calls onFinishInflate after this
     * constructor, and that call fills the child fields.
     */
    public CommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ele_etc_common_state, this, true);
    }

    public CommonStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ele_etc_common_state, this, true);
    }

    /**
     * set empty_view default image
     */
    public void setEmptyDefaultImage(int resId) {
        // Like the other setters, this needs the child fields to be set, so call it only after
        // inflation.
        mEmptyView.setDefaultImage(resId);
    }


    /**
     * set first tips
     */
    public void setEmptyTipString1(String content) {
        mEmptyView.getTvHint().setText(content);
    }


    /**
     * set second tips
     */
    public void setEmptyTipString2(String content) {
        mEmptyView.getTvHint2().setText(content);
    }

    /**
     * Resets the load-fail hint to the string ele_etc_listview_loadfail.
     */
    public void setLodingFailClickString() {
        mLoadFailView.setTvHint(R.string.ele_etc_listview_loadfail);
    }

    /**
     * The listener goes on the whole load-fail view, so a tap anywhere on it fires, for example to
     * retry loading.
     */
    public void setmLoadFailViewOnClick(View.OnClickListener click) {
        mLoadFailView.setOnClickListener(click);
    }


    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    /**
     * Hides all state views, then shows the one matching the given state.
     */
    public void showState(int state) {
            // The frame is made visible first so that a state shown after COMMON_STATE_HIND
            // appears again instead of staying inside a hidden frame.
            setViewVisible(mFrCommonStateView, VISIBLE);
            setViewVisible(mEmptyView, GONE);
            setViewVisible(mLoadingView, GONE);
            setViewVisible(mLoadFailView, GONE);
            setViewVisible(mNetWorConnectFailedView, GONE);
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
            case COMMON_STATE_NETWORK_CONNECT_FAILED:
                setViewVisible(mNetWorConnectFailedView, VISIBLE);
                break;
            case COMMON_STATE_HIND:
                setViewVisible(mFrCommonStateView, GONE);
                break;
            // COMMON_STATE_NONE and any unknown value end here: the frame stays visible and every
            // child stays gone.
            default:
                break;
        }
    }

    private void setViewVisible(View view, int visiblity) {
        // Skips views that are missing from the layout or not yet looked up, instead of throwing.
        if (view != null) view.setVisibility(visiblity);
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

    public void showNetWorkConnectFailed() {
        showState(COMMON_STATE_NETWORK_CONNECT_FAILED);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // An id missing from the layout leaves its field null. setViewVisible tolerates that, but
        // the setters above do not.
        mEmptyView = (EmptyView) (findViewById(R.id.state_empty));
        mLoadingView = (LoadingView) (findViewById(R.id.state_loading));
        mLoadFailView = (LoadFailView) (findViewById(R.id.state_load_fail));
        mNetWorConnectFailedView = (NetWorConnectFailedView) (findViewById(R.id.state_network_connect_fail));
        mFrCommonStateView = (FrameLayout) findViewById(R.id.ele_etc_fl_common_state_view);
        //初始化的时候默认显示的是Loading一次
        showState(COMMON_STATE_LOADING);
    }

}
