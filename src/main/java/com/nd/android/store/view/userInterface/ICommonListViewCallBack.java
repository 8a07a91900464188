package com.nd.android.store.view.userInterface;

/**
 * 这是商城常用的带下拉刷新、上拉加载的ListView的接口，用来处理加载更多及刷新的具体操作
 */
public interface ICommonListViewCallBack {

    /**
     * 是否显示Header
     */
    public boolean isNeedToShowHeader();

    /**
     * 是否显示Footer
     */
    public boolean isNeedToShowFooter();

    /**
     * 上拉加载
     * @param isRefresh 是否是刷新
     */
    public void getMore(boolean isRefresh);

    /**
     * 下拉刷新
     */
    public void pullDownRefresh();

    /**
     * 是否正在加载更多
     */
    public boolean isGettingMore();
}
