package com.nd.android.sdp.dm.downloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 取得下载内容的流; 实现类需有公开的无参构造
 */
public interface Downloader {

    /** 打开 url 的内容, extra 为请求头 */
    InputStream getStream(String url, Map<String, String> extra) throws IOException;

    /** 整个文件的长度, 未知时为 -1 */
    long getContentLength();
}
