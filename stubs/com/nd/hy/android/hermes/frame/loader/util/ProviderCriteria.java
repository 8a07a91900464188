package com.nd.hy.android.hermes.frame.loader.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the hermes frame loader's query criteria: equality (and LIKE) conditions joined with
 * AND, given as a SQL selection with ? placeholders and its arguments.
 */
public class ProviderCriteria {

    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mParams = new ArrayList<>();

    public ProviderCriteria() {
    }

    public ProviderCriteria(String field, Object value) {
        addEq(field, value);
    }

    public ProviderCriteria addEq(String field, Object value) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        if (value == null) {
            mWhere.append(field).append(" IS NULL");
            return this;
        }
        mWhere.append(field).append(" = ?");
        if (value instanceof Boolean) {
            mParams.add((Boolean) value ? "1" : "0");
        } else {
            mParams.add(String.valueOf(value));
        }
        return this;
    }

    /** A LIKE condition: the value as the pattern. */
    public ProviderCriteria addLike(String field, Object value) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append(field).append(" LIKE ?");
        mParams.add(String.valueOf(value));
        return this;
    }

    public String getWhereClause() {
        return mWhere.toString();
    }

    public String[] getWhereParams() {
        return mParams.toArray(new String[mParams.size()]);
    }
}
