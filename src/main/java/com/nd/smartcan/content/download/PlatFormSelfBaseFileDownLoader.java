/*
 * Base for platform file downloaders; subclasses keep their Context in mContext.
 */
package com.nd.smartcan.content.download;

import android.content.Context;

/**
 * 平台（非Content服务）文件下载的基类，持有发起下载的上下文
 */
public abstract class PlatFormSelfBaseFileDownLoader extends SelfBaseFileDownLoader {
    protected Context mContext;
}
