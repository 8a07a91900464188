package com.nd.android.sdp.dm.processor;

import com.nd.android.sdp.dm.downloader.Downloader;

import java.io.File;
import java.util.Map;

/**
 * 把远端数据写入临时文件; 实现类需有公开的无参构造
 */
public interface DataProcessor {

    /** @return 是否写完 (被取消时为 false) */
    boolean processData(String remoteUrl, File tmpFile, Class<? extends Downloader> downloader, Map<String, String> extra,
                        DataProcessorListener dataProcessorListener) throws Throwable;
}
