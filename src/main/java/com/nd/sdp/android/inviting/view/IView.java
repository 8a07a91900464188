/*
 * Callbacks a presenter uses to report loading state, a result, or a failure.
 */
package com.nd.sdp.android.inviting.view;

public interface IView<T> {

    void setLoading(boolean pullToRefresh);

    //处理data数据
    void setModel(T model);

    //处理错误
    void error(Throwable e);
}
