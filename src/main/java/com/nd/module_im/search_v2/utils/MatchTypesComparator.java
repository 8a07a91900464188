package com.nd.module_im.search_v2.utils;

import android.support.v4.util.Pair;

import java.util.Comparator;

/**
 * Orders pairs by ascending weight of their MatchTypes; the first element of the pair is ignored.
 */
public class MatchTypesComparator<T> implements Comparator<Pair<T, MatchTypes>> {
    @Override
    public int compare(Pair<T, MatchTypes> lhs, Pair<T, MatchTypes> rhs) {
        // 使用权重来比较.
        return lhs.second.getWeight() - rhs.second.getWeight();
    }
}
