/*
 * Chained comparator: compare asks each stored comparator in the order they were given and returns
 * the first non-zero result, so later comparators only break ties left by earlier ones.
 */
package com.nd.android.sdp.netdisk.ui.operator;

import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.comparator.DirFileComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class DentryComparator implements Comparator<NetDiskDentry>{

    /**
     * Shared DirFileComparator instance that ListSortOperator places first in its chain.
     */
    public static final Comparator<NetDiskDentry> FILE_AND_DIRCOMPARATOR = new DirFileComparator();

    private List<Comparator<NetDiskDentry>> mComparators = new ArrayList<>();

    public DentryComparator(Comparator<NetDiskDentry>... pComparators) {
        Collections.addAll(mComparators, pComparators);
    }

    @Override
    public int compare(NetDiskDentry pO1, NetDiskDentry pO2) {
        for(Comparator<NetDiskDentry> com:mComparators) {
            int i = com.compare(pO1, pO2);
            if(i != 0) {
                return i;
            }
        }
        // Also reached when the chain is empty, so a DentryComparator built with no arguments
        // treats every pair as equal.
        return 0;
    }
}
