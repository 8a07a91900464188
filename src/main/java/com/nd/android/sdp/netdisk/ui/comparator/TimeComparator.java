/*
 * Sorts entries newest first by subtracting the first entry's update time from the second's and
 * reducing the long difference to its sign, which avoids int overflow.
 */
package com.nd.android.sdp.netdisk.ui.comparator;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;

import java.util.Comparator;

public class TimeComparator implements Comparator<NetDiskDentry> {

    @Override
    public int compare(NetDiskDentry pNetDiskDentry, NetDiskDentry pNetDiskDentry2) {
        long result = pNetDiskDentry2.getUpdateAt() - pNetDiskDentry.getUpdateAt();
        return result == 0 ? 0 : result > 0 ? 1 : -1;
    }
}
