/*
 * Classifies how a search key occurs in a value, ignoring case: equal, prefix, or elsewhere
 * inside, with NO_MATCH when it is absent or the value is null. Lower weight means a closer match.
 */
package com.nd.module_im.search_v2.utils;

import android.support.annotation.NonNull;

public enum MatchTypes {
    COMPLETELY(0),
    START(1),
    CENTER(2),
    /**
     * Integer.MIN_VALUE is below every real weight, so callers comparing plain weights must treat
     * NO_MATCH separately.
     */
    NO_MATCH(Integer.MIN_VALUE);

    private final int mWeight;

    MatchTypes(int weight) {
        mWeight = weight;
    }

    public int getWeight() {
        return mWeight;
    }

    public static MatchTypes getMatchTypes(@NonNull String key, String value) {
        if (value != null) {
            value = value.toLowerCase();
            key = key.toLowerCase();

            if (value.equals(key)) {
                return MatchTypes.COMPLETELY;
            } else if (value.startsWith(key)) {
                return MatchTypes.START;
            } else if (value.contains(key)) {
                return MatchTypes.CENTER;
            } else {
                return MatchTypes.NO_MATCH;
            }
        } else {
            return MatchTypes.NO_MATCH;
        }
    }
}
