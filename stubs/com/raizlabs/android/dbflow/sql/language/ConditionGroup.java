/*
 * Stand-in for DBFlow's ConditionGroup (com.raizlabs.android.dbflow.sql.language): conditions
 * joined by AND or OR, written in brackets when nested.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroup implements SQLCondition {

    private final List<SQLCondition> conditions = new ArrayList<>();

    private final List<String> separators = new ArrayList<>();

    private boolean useParenthesis = true;

    protected ConditionGroup() {
    }

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    public static ConditionGroup nonGroupingClause() {
        ConditionGroup group = clause();
        group.useParenthesis = false;
        return group;
    }

    public ConditionGroup and(SQLCondition condition) {
        return operator("AND", condition);
    }

    public ConditionGroup or(SQLCondition condition) {
        return operator("OR", condition);
    }

    public ConditionGroup andAll(SQLCondition... conditions) {
        for (SQLCondition condition : conditions) {
            and(condition);
        }
        return this;
    }

    ConditionGroup operator(String separator, SQLCondition condition) {
        if (condition != null) {
            separators.add(separator);
            conditions.add(condition);
        }
        return this;
    }

    public int size() {
        return conditions.size();
    }

    @Override
    public String columnName() {
        return null;
    }

    /**
     * Unlike DBFlow, whose conditions take only a query builder and write their values into the
     * SQL text, this stub hands every nested condition the same args list, so their values can be
     * collected as parameters.
     */
    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        boolean brackets = useParenthesis && conditions.size() > 0;
        if (brackets) {
            query.append('(');
        }
        appendInner(query, args);
        if (brackets) {
            query.append(')');
        }
    }

    /** The conditions without the surrounding brackets, as a WHERE clause takes them. */
    void appendInner(StringBuilder query, List<Object> args) {
        for (int index = 0; index < conditions.size(); index++) {
            if (index > 0) {
                query.append(' ').append(separators.get(index)).append(' ');
            }
            conditions.get(index).appendConditionToQuery(query, args);
        }
    }

    public String getQuery() {
        StringBuilder query = new StringBuilder();
        appendInner(query, null);
        return query.toString();
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
