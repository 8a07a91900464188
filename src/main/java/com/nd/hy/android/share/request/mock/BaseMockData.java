/*
 * The context is kept exactly as given and is not narrowed to the application context.
 */
package com.nd.hy.android.share.request.mock;

import android.content.Context;

/**
 * 模拟数据基类：持有读取模拟数据所用的上下文
 */
public class BaseMockData {

    protected Context mContext;

    public BaseMockData(Context context) {
        mContext = context;
    }
}
