/*
 * Sorts pairs ascending by the weight of their MatchTypes, so COMPLETELY (0) precedes START (1)
 * and CENTER (2).
 */
package com.nd.module_im.search_v2.utils;

import android.support.v4.util.Pair;

import java.util.Comparator;

public class MatchTypesComparator<T> implements Comparator<Pair<T, MatchTypes>> {
    @Override
    public int compare(Pair<T, MatchTypes> lhs, Pair<T, MatchTypes> rhs) {
        // 使用权重来比较.
        int lw = lhs.second.getWeight();
        int rw = rhs.second.getWeight();
        return lw < rw ? -1 : (lw == rw ? 0 : 1);
    }
}
