/*
 * Puts directories before every other entry: each side maps to 0 for a directory and 1 otherwise,
 * and the difference is returned, so entries in the same group compare equal.
 */
package com.nd.android.sdp.netdisk.ui.comparator;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.Comparator;

public class DirFileComparator implements Comparator<NetDiskDentry> {

    @Override
    public int compare(NetDiskDentry pNetDiskDentry, NetDiskDentry pNetDiskDentry2) {
        // type 0 sorts before every other type
        return (pNetDiskDentry.getType() == NetDiskDentry.DENTRY_TYPE_DIRECTORY ? 0 : 1) -
                (pNetDiskDentry2.getType() == NetDiskDentry.DENTRY_TYPE_DIRECTORY ? 0 : 1);
    }
}
