/*
 * Adapts the data-retrieve callback so that every exception is first passed through
 * CmdException.parse, using the context given at construction for the message lookup. Subclasses
 * then receive the readable exception in onDealException.
 */
package com.nd.android.store.communication.listener;

import android.content.Context;

import com.nd.android.store.exception.CmdException;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

/**
 *   数据回调用于CommondCmd的封装
 * - 若继承可直接处处理异常信息
 *
 */
public abstract class CacheDataRetrieveListener<T> implements IDataRetrieveListener<T> {
    private Context mContext;

    public CacheDataRetrieveListener(Context context) {
        mContext = context;
    }

    @Override
    public void onException(Exception exception) {
        onDealException(CmdException.parse(mContext, exception));
    }
    /**
     * 需要重载
     * */
    public abstract void onDealException(Exception exception);
}
