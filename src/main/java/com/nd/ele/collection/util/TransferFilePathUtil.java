/*
 * Turns an image location string into the key the collection save event expects and writes it into
 * the given map. Prefixed paths lose their scheme and are stored under md5, local_path or
 * dentryid. An http or https URL is first synced to the server by a blocking call, and the file
 * md5 that comes back is stored. Null, empty or unrecognized input leaves the map unchanged.
 */
package com.nd.ele.collection.util;

import android.text.TextUtils;

import com.nd.ele.collection.model.ImageSyncResult;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class TransferFilePathUtil {
    public static void handleImagePath(MapScriptable mapScriptable, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            if (filePath.startsWith("md5://")) {
                mapScriptable.put("md5", filePath.substring("md5://".length()));
            } else if (filePath.startsWith("file://")) {
                mapScriptable.put("local_path", filePath.substring("file://".length()));
            } else if (filePath.startsWith("dentryid://")) {
                mapScriptable.put("dentryid", filePath.substring("dentryid://".length()));
            } else if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
                // Network round trip on the caller's thread.
                ImageSyncResult imageSyncResult = SyncImageToCsUtil.syncImageToCs(filePath);
                // The md5 is stored only when the result is non-null and has a non-empty dentry
                // id; otherwise nothing is added and the save goes ahead with no image reference.
                if (imageSyncResult != null && !TextUtils.isEmpty(imageSyncResult.getDentry_id())) {
                    mapScriptable.put("md5", imageSyncResult.getFile_md5());
                }
            }
        }
    }
}
