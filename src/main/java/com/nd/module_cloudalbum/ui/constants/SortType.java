/*
 * Lists the sort choices for photo lists. Each choice pairs an integer code with the comparator
 * used to order PhotoExt items.
 */
package com.nd.module_cloudalbum.ui.constants;

import com.nd.module_cloudalbum.sdk.util.Comparator.PhotoExtComparatorByComment;
import com.nd.module_cloudalbum.sdk.util.Comparator.PhotoExtComparatorByTime;

import java.util.Comparator;

/**
 * 排序类型
 */
public enum SortType {
    ByTime(1 , new PhotoExtComparatorByTime()),                     //根据时间排序
    ByComment(2, new PhotoExtComparatorByComment());                //按评论数排序

    private final int mValue;
    private final Comparator mComparator;
    private SortType(int pValue, Comparator pComparator) {
        mValue = pValue;
        mComparator = pComparator;
    }

    public Comparator getComparator() {
        return mComparator;
    }

    /**
     * Maps 1 to ByTime and 2 to ByComment; any other code, such as 0 or 3, falls back to
     * ByComment.
     */
    public static SortType fromInt(int pIntValue){
        switch (pIntValue){
            case 1:
                return ByTime;

            case 2:
                return ByComment;

            default:
                return ByComment;

        }
    }

}
