/*
 * Runs the shared download service in remote, multi-process mode by setting the global service
 * type before the parent starts.
 */
package com.nd.sdp.ele.android.download.core.service.proxy.remote;

import com.nd.sdp.ele.android.download.core.base.Config;
import com.nd.sdp.ele.android.download.core.service.DownloadService;
import com.nd.sdp.ele.android.download.core.service.ServiceType;

/**
 * 远程模式多进程下的service
 */
public class RemoteDownloadService extends DownloadService {
    @Override
    public void onCreate() {
        // This is set before super.onCreate(), so it is already in place while the parent sets up.
        Config.SERVICE_TYPE = ServiceType.REMOTE;
        super.onCreate();
    }
}
