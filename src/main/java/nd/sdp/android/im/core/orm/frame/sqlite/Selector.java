/*
 * Builds the parts of a query on one stored class: a WhereBuilder of conditions, a list of ORDER
 * BY terms, and a limit and offset. Every setter returns this, so calls chain. and and or start
 * the condition when none is set yet, so the first condition never gets a stray joiner. getClauses
 * renders the text and getArgs the parameter values, and both come from the same WhereBuilder, so
 * the placeholders and values stay in step.
 */
package nd.sdp.android.im.core.orm.frame.sqlite;

import java.util.ArrayList;
import java.util.List;

/** A query on one stored class: its conditions, order, limit and offset. */
public class Selector {
    private final Class<?> entityType;
    private final String tableName;
    private WhereBuilder whereBuilder;
    private final List<String> orderBy = new ArrayList<String>();
    private int limit = 0;
    private int offset = 0;

    private Selector(Class<?> entityType, String tableName) {
        this.entityType = entityType;
        this.tableName = tableName;
    }

    public static Selector from(Class<?> entityType) {
        // The table name is null here, so getTableName returns null and the caller must supply the
        // table.
        return new Selector(entityType, null);
    }

    public static Selector from(Class<?> entityType, String tableName) {
        return new Selector(entityType, tableName);
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector where(String columnName, String op, Object value) {
        // Replaces any condition set before instead of adding to it.
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Selector and(WhereBuilder where) {
        if (whereBuilder == null) {
            return where(where);
        }
        whereBuilder.and(where);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.or(columnName, op, value);
        return this;
    }

    public Selector or(WhereBuilder where) {
        if (whereBuilder == null) {
            return where(where);
        }
        whereBuilder.or(where);
        return this;
    }

    public Selector orderBy(String columnName) {
        // Quoted as an identifier, so only a column name fits here, not an expression.
        orderBy.add('"' + columnName + '"');
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy.add('"' + columnName + '"' + (desc ? " DESC" : ""));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getTableName() {
        return tableName;
    }

    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    /** The query's text after "FROM table", with '?' for each value in {@link #getArgs()}. */
    public String getClauses() {
        StringBuilder sb = new StringBuilder();
        if (whereBuilder != null && whereBuilder.getSql().length() > 0) {
            sb.append(" WHERE ").append(whereBuilder.getSql());
        }
        if (!orderBy.isEmpty()) {
            sb.append(" ORDER BY ");
            for (int i = 0; i < orderBy.size(); i++) {
                sb.append(i == 0 ? "" : ",").append(orderBy.get(i));
            }
        }
        if (limit > 0 || offset > 0) {
            // SQLite needs a LIMIT before an OFFSET, so an offset alone uses LIMIT -1 (no limit):
            // offset(20) gives " LIMIT -1 OFFSET 20"; a limit or offset of 0 counts as unset.
            sb.append(" LIMIT ").append(limit > 0 ? limit : -1).append(" OFFSET ").append(offset);
        }
        return sb.toString();
    }

    public List<Object> getArgs() {
        // Without a condition this is a fresh empty list; otherwise it is the WhereBuilder's own
        // list, not a copy.
        return whereBuilder == null ? new ArrayList<Object>() : whereBuilder.getArgs();
    }
}
