/*
 * Runs the shared download service in local, single-process mode by setting the global service
 * type before the parent starts.
 */
package com.nd.sdp.ele.android.download.core.service.proxy.local;

import com.nd.sdp.ele.android.download.core.base.Config;
import com.nd.sdp.ele.android.download.core.service.DownloadService;
import com.nd.sdp.ele.android.download.core.service.ServiceType;

/**
 * 本地模式单进程下的service
 */
public class LocalDownloadService extends DownloadService{
    @Override
    public void onCreate() {
        // This is set before super.onCreate(), so it is already in place while the parent sets up.
        Config.SERVICE_TYPE = ServiceType.LOCAL;
        super.onCreate();
    }
}
