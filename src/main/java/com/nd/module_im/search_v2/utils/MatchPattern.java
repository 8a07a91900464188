package com.nd.module_im.search_v2.utils;

import android.support.annotation.NonNull;

/**
 * Accumulates the best (lowest-weight) match found over several candidate strings for one search
 * key; starts at NO_MATCH, so no candidates means NO_MATCH.
 */
public class MatchPattern {
    private MatchTypes mMatchTypes = MatchTypes.NO_MATCH;
    @NonNull
    private String key;

    public MatchPattern(@NonNull String key) {
        this.key = key;
    }

    public MatchPattern compare(String value) {
        final MatchTypes  matchTypes = MatchTypes.getMatchTypes(key, value);

        // Strictly lower, so on equal weight the earlier candidate's type is kept.
        if (matchTypes != MatchTypes.NO_MATCH
                && (mMatchTypes == MatchTypes.NO_MATCH || matchTypes.getWeight() < mMatchTypes.getWeight())) {
            mMatchTypes = matchTypes;
        }

        return this;
    }

    public MatchTypes match() {
        // Returns the accumulated type, falling back to NO_MATCH if it is null.
        return mMatchTypes == null ? MatchTypes.NO_MATCH : mMatchTypes;
    }
}
