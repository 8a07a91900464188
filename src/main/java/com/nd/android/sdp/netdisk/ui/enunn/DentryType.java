/*
 * Two dentry kinds with integer codes, plus lookups from a code or from an SDK NetDiskDentry. Both
 * lookups throw IllegalArgumentException on any unrecognised value.
 */
package com.nd.android.sdp.netdisk.ui.enunn;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

public enum  DentryType {
    Directory(1001)
    ,File(1002);

    public final int mValue;

    DentryType(int pValue) {
        mValue = pValue;
    }

    /**
     * Matches only the codes held in mValue; for example, 1002 gives File and 1003 throws.
     */
    public static DentryType getByValue(int pValue) {
        if (pValue == Directory.mValue) {
            return Directory;
        } else if (pValue == File.mValue) {
            return File;
        }

        throw new IllegalArgumentException();
    }

    public static DentryType getByNetDiskDentry(NetDiskDentry pNetDiskDentry) {
        // Compares against the SDK's type constants, not mValue; a raw type of 2 is also treated
        // as File.
        if (pNetDiskDentry.getType() == NetDiskDentry.DENTRY_TYPE_DIRECTORY) {
            return Directory;
        } else if(pNetDiskDentry.getType() == NetDiskDentry.DENTRY_TYPE_FILE ||
                pNetDiskDentry.getType() == 2) {
            return File;
        }

        throw new IllegalArgumentException();
    }
}
