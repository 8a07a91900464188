/*
 * Sort orders, each pairing a stored int code with a raw Comparator. fromInt maps stored codes
 * back to a constant and falls back to ByName for unknown values.
 */
package com.nd.android.sdp.netdisk.ui.enunn;

import com.nd.android.sdp.netdisk.ui.comparator.NameComparator;
import com.nd.android.sdp.netdisk.ui.comparator.TimeComparator;

import java.util.Comparator;

public enum SortType {

    /**
     * Each constant holds one comparator instance, which every sort reuses.
     */
    ByName(1, new NameComparator()),
    ByTime(2, new TimeComparator());

    private final int mValue;
    private final Comparator mComparator;

    SortType(int pValue, Comparator pComparator) {
        mValue = pValue;
        mComparator = pComparator;
    }

    public int value() {
        return mValue;
    }

    public Comparator getComparator() {
        return mComparator;
    }

    /**
     * For example, 2 gives ByTime, while 0 or 7 give ByName rather than throwing.
     */
    public static SortType fromInt(int pIntValue) {
        switch (pIntValue) {
            case 1:
                return ByName;
            case 2:
                return ByTime;
            default:
                return ByName;
        }
    }
}
