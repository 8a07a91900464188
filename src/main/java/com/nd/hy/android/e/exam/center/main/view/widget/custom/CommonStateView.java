/*
 * Switches a frame between loading, empty, load-failed and network-failed child views, showing at
 * most one at a time or hiding the whole container. Each constructor inflates the shared state
 * layout into this view; onFinishInflate then looks up the four children and the inner container
 * by id and starts in the loading state. All show methods funnel into showState, which resets
 * every child to GONE before revealing the requested one. Setters for hint text, image and the
 * fail click forward to the children, so they need onFinishInflate to have run first.
 */
package com.nd.hy.android.e.exam.center.main.view.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hy.android.e.exam.center.main.R;

/**
 * LoadingView,EmptyView,LoadFailView 的容器
 */
public class CommonStateView extends FrameLayout{

    public static final String TAG = "CommonStateView";


    /**
     *
     * <p>Title: None</p>
     * <p>Description:通用状态栏并没有任何状态，用它做补位的占位符使用</p>
     */
    public static final int COMMON_STATE_NONE = 0;


    /**
     * <p>COMMON_STATE_LOADING 状态是{@link LoadingView}</p>
     *
     */
    public static final int COMMON_STATE_LOADING = 1;

    /**
     * <p>COMMON_STATE_EMPTY 状态是{@link EmptyView}</p>
     *
     */
    public static final int COMMON_STATE_EMPTY = 2;

    /**
     * <p>COMMON_STATE_LOAD_FAIL 状态是{@link LoadFailView}</p>
     * 
     */
    public static final int COMMON_STATE_LOAD_FAIL= 3;
    
    /**
     * <p>COMMON_STATE_HIND  隐藏该{@link CommonStateView}布局</p>
     *
     */
    public static final int COMMON_STATE_HIND= 7;

    /**
     * <p>COMMON_STATE_NETWORK_CONNECT_FAILED 状态是{@link NetWorConnectFailedView}</p>
     *
     */
    public static final int COMMON_STATE_NETWORK_CONNECT_FAILED= 8;
    
    /**
     * <p>mState 记录当前状态</p>
     * 
     */
    private int mState;
    
    
    
    /**
     * CommonStateView　状态栏
     */
    private EmptyView mEmptyView;            // 当前状态是空布局
    private LoadingView mLoadingView;        // 当前状态是加载中布局
    private LoadFailView mLoadFailView;      // 当前状态是加载失败布局
    /**
     * Inner frame from the inflated layout; hiding it, not this view, is how COMMON_STATE_HIND
     * clears the screen.
     */
    private FrameLayout mFrCommonStateView;  // 状态容器
    private NetWorConnectFailedView mNetWorConnectFailedView;  // 网络连接失败

    
    /**
     * <p>
     * Title:设置空白页面的默认图片
     * </p>
     * 
     * @param resId
     *            empty image 的资源文件id
     */
    public void setEmptyDefaultImage(int resId) {
        // Like the other forwarding setters, this throws if called before onFinishInflate has
        // assigned the child.
        mEmptyView.setDefaultImage(resId);
    }
    
    /**
     * <p>
     * Title:设置emptyView的提示字符串1
     * </p>
     * 
     * @param content
     */
    public void setEmptyTipString1(String content) {
        mEmptyView.getTvHint().setText(content);
    }

    /**
     * <p>
     * Title:设置emptyView的提示字符串2
     * </p>
     * 
     * @param content
     */
    public void setEmptyTipString2(String content) {
        mEmptyView.getTvHint2().setText(content);
    }
    
    
    
    /**
     * <p>
     * Title:设置LodingFailView的提示字符串
     * </p>
     */
    public void setLodingFailClickString() {
        // Uses the same load-fail string resource that the list footer shows for a failed page.
        mLoadFailView.setTvHint(R.string.hyeec_listview_loadfail);
    }
    
    /**
     * <p>Title: setmLoadFailViewOnClick</p>
     * <p>Description:设置加载失败的OnClick</p>
     * @param click
     */
    public void setmLoadFailViewOnClick(View.OnClickListener click){
       mLoadFailView.setOnClickListener(click);
    }
    
    public int getState() {
        return mState;
    }

    /**
     * Only stores the value; nothing here changes what is visible, which goes through showState.
     */
    public void setState(int mState) {
        this.mState = mState;
    }
    
    /**
     * Resetting all children first means the previous state never stays visible; for example
     * showEmpty after showLoading leaves only mEmptyView shown. A value with no case, such as
     * COMMON_STATE_NONE, leaves the container visible with every child hidden, so it just holds
     * the space.
     */
    public void showState(int s){
        setViewVisible(mFrCommonStateView, VISIBLE);
        setViewVisible(mEmptyView, GONE);
        setViewVisible(mLoadingView, GONE);
        setViewVisible(mLoadFailView, GONE);
        setViewVisible(mNetWorConnectFailedView, GONE);
        switch (s) {
            case COMMON_STATE_LOADING:
                setViewVisible(mLoadingView, VISIBLE);
                break;
            case COMMON_STATE_EMPTY:
                setViewVisible(mEmptyView, VISIBLE);
                break;
            case COMMON_STATE_LOAD_FAIL:
                setViewVisible(mLoadFailView, VISIBLE);
                break;
            case COMMON_STATE_HIND:
                setViewVisible(mFrCommonStateView, GONE);
                break;
            case COMMON_STATE_NETWORK_CONNECT_FAILED:
                setViewVisible(mNetWorConnectFailedView, VISIBLE);
                break;
            default:
                break;
        }
    }
   
    /**
     * Null-guarded because the fields stay null until onFinishInflate runs, or when the layout has
     * no view with the looked-up id.
     */
    private void setViewVisible(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * <p>Title: showLoading</p>
     * <p>Description:显示LoadingView</p>
     */
    public void showLoading(){
        showState(COMMON_STATE_LOADING);
    }
    
    /**
     * <p>Title: showEmpty</p>
     * <p>Description:显示EmptView</p>
     */
    public void showEmpty(){
        showState(COMMON_STATE_EMPTY);
    }
    
    /**
     * <p>Title: showContent</p>
     * <p>Description:隐藏该布局</p>
     */
    public void showContent(){
        showState(COMMON_STATE_HIND);
    }
    
    /**
     * <p>Title: showLoadFail</p>
     * <p>Description:显示加载失败布局</p>
     */
    public void showLoadFail(){
        showState(COMMON_STATE_LOAD_FAIL);
    }

    /**
     * <p>Title: showNetWorkConnectFailed</p>
     * <p>Description:显示网络连接失败</p>
     */
    public void showNetWorkConnectFailed(){
        showState(COMMON_STATE_NETWORK_CONNECT_FAILED);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEmptyView = (EmptyView) this.findViewById(R.id.state_empty);
        mLoadingView = (LoadingView) this.findViewById(R.id.state_loading);
        mLoadFailView = (LoadFailView) this.findViewById(R.id.state_load_fail);
        mNetWorConnectFailedView = (NetWorConnectFailedView) this.findViewById(R.id.state_network_connect_fail);
        mFrCommonStateView = (FrameLayout)this.findViewById(R.id.hyeec_fl_common_state_view);
        // Default state after inflation is loading, so a freshly shown view displays the progress
        // view until a caller picks another state.
        showState(COMMON_STATE_LOADING);
    }

    public CommonStateView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.hyeec_common_state, this, true);
        // Called by hand because the framework only calls onFinishInflate for views inflated from
        // XML, and a view built in code would otherwise keep null child fields.
        onFinishInflate();
    }

    public CommonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created from XML: the framework calls onFinishInflate after this constructor, and that
        // finds the children inflated here.
        LayoutInflater.from(context).inflate(R.layout.hyeec_common_state, this, true);
    }

    public CommonStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.hyeec_common_state, this, true);
    }
}
