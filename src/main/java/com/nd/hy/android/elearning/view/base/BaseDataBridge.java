/*
 * Data-source contract: loadLocalData reports local data to an update listener, and requestData
 * delivers a fresh request's result to an RxJava Observer.
 */
package com.nd.hy.android.elearning.view.base;

import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import rx.Observer;

public interface BaseDataBridge {

    /**
     * 载入本地数据
     */
    public void loadLocalData(IUpdateListener callback);

    /**
     * 执行更新操作
     * @param responseCall rxjava回调
     */
    public void requestData(Observer responseCall);
}
