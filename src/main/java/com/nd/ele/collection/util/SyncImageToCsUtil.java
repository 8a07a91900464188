/*
 * Asks the server, through the shared ClientApi, to sync the image at the given URL and returns
 * the server's result; the call blocks until the response arrives.
 */
package com.nd.ele.collection.util;

import com.nd.ele.collection.model.ImageSyncResult;
import com.nd.ele.collection.service.impl.ServiceManager;

public class SyncImageToCsUtil {
    public static ImageSyncResult syncImageToCs(String imageUrl) {
        ImageSyncResult imageSyncResult;
        imageSyncResult = ServiceManager.INSTANCE.getClientApi().imgSyn(imageUrl, "");
        return imageSyncResult;
    }
}
