/*
 * View-side contract: show content of type T, the loading, empty and failed states, messages,
 * pull-to-refresh control and the refresh listener, and return the host Activity.
 */
package com.nd.hy.android.elearning.view.base;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;

public interface BaseViewBridge<T> {

    void showContent(T data);

    void showLoading();
    void showEmpty();
    void showLoadFail();

    void showToast(String msg);

    void showRefresh();
    void dismissRefresh();
    void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener);

    void setRefreshEnable(boolean enable);

    Activity getActivity();

}
