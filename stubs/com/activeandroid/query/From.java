/*
 * Stand-in for com.activeandroid.query.From (ActiveAndroid, not served by Maven Central): the
 * FROM part of a Select or Delete, with its WHERE (values as bound parameters), ORDER BY, GROUP
 * BY, LIMIT and OFFSET.
 */
package com.activeandroid.query;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.util.SQLiteUtils;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final String mStatement;
    private final boolean mDelete;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArguments = new ArrayList<Object>();
    private String mGroupBy;
    private String mOrderBy;
    private String mLimit;
    private String mOffset;

    From(Class<? extends Model> type, String statement, boolean delete) {
        mType = type;
        mStatement = statement;
        mDelete = delete;
    }

    public From where(String clause) {
        return and(clause);
    }

    public From where(String clause, Object... args) {
        return and(clause, args);
    }

    public From and(String clause, Object... args) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append('(').append(clause).append(')');
        addArguments(args);
        return this;
    }

    public From or(String clause, Object... args) {
        if (mWhere.length() > 0) {
            mWhere.append(" OR ");
        }
        mWhere.append('(').append(clause).append(')');
        addArguments(args);
        return this;
    }

    private void addArguments(Object[] args) {
        if (args == null) {
            return;
        }
        for (Object arg : args) {
            if (arg instanceof Boolean) {
                arg = (Boolean) arg ? 1 : 0;
            } else if (arg instanceof Model) {
                arg = ((Model) arg).getId();
            } else if (arg instanceof Enum) {
                arg = ((Enum<?>) arg).name();
            }
            mArguments.add(arg);
        }
    }

    public From groupBy(String groupBy) {
        mGroupBy = groupBy;
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        return limit(String.valueOf(limit));
    }

    public From limit(String limit) {
        mLimit = limit;
        return this;
    }

    public From offset(int offset) {
        return offset(String.valueOf(offset));
    }

    public From offset(String offset) {
        mOffset = offset;
        return this;
    }

    public String toSql() {
        StringBuilder sql = new StringBuilder(mStatement).append(" FROM ")
                .append(Cache.getTableName(mType));
        if (mWhere.length() > 0) {
            sql.append(" WHERE ").append(mWhere);
        }
        if (mGroupBy != null) {
            sql.append(" GROUP BY ").append(mGroupBy);
        }
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (mLimit != null) {
            sql.append(" LIMIT ").append(mLimit);
        }
        if (mOffset != null) {
            sql.append(" OFFSET ").append(mOffset);
        }
        return sql.toString();
    }

    public String[] getArguments() {
        String[] args = new String[mArguments.size()];
        for (int i = 0; i < args.length; i++) {
            Object arg = mArguments.get(i);
            args[i] = arg == null ? null : arg.toString();
        }
        return args;
    }

    /** The rows of a Select; a Delete removes its rows and gives null. */
    public <T extends Model> List<T> execute() {
        // A delete here tells no content observers about the change, unlike ActiveAndroid's From,
        // which notifies the table's uri after a delete, so loaders on the table are not refreshed
        // by this path.
        if (mDelete) {
            SQLiteUtils.execSql(toSql(), mArguments.toArray());
            return null;
        }
        return SQLiteUtils.rawQuery(mType, toSql(), getArguments());
    }

    public <T extends Model> T executeSingle() {
        if (mDelete) {
            SQLiteUtils.execSql(toSql(), mArguments.toArray());
            return null;
        }
        limit(1);
        return SQLiteUtils.rawQuerySingle(mType, toSql(), getArguments());
    }

    public boolean exists() {
        return SQLiteUtils.intQuery("SELECT EXISTS(" + toSql() + ")", getArguments()) != 0;
    }

    public int count() {
        return SQLiteUtils.intQuery("SELECT COUNT(*) FROM (" + toSql() + ")", getArguments());
    }
}
