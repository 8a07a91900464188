/*
 * Upgrades stored data to the current SDK version. A matching version is left alone, a missing one
 * clears storage first, and the store is then stamped with Constant.SDK_VER.
 */
package com.nd.cloudatlas.utils;

import com.nd.cloudatlas.storage.Storage2;

public class StorageRegistry {
    public static void migrate(Storage2 storage) {
        String version = storage.getSdkVersion();
        if (Constant.SDK_VER.equals(version)) {
            return;
        }

        if (version == null) {
            storage.clear2();
            version = "0.3";
        }

        if ("0.3".equals(version)) {
        }

        storage.setSdkVersion(Constant.SDK_VER);
    }
}
