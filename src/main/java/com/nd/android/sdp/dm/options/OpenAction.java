/*
 * Receives a Context and a file path; options keep its class, not an instance.
 */
package com.nd.android.sdp.dm.options;

import android.content.Context;

/**
 * 下载完成的文件被打开时的动作
 */
public interface OpenAction {

    void open(Context pContext, String filePath);
}
