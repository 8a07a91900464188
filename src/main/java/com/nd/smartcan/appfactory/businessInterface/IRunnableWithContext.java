package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;

/**
 * 主进程启动后执行的任务，context 是 application context
 */
public interface IRunnableWithContext {

    void call(Context context);
}
