/*
 * Accumulates a WHERE clause as text plus a list of arguments, with one '?' in the text for each
 * argument, in order. Each term quotes the column name, turns a null comparison into IS NULL or IS
 * NOT NULL, and expands an IN list into one placeholder per item. Values pass through
 * ColumnConverterFactory.toColumnValue before they are stored. A group nests another builder's
 * text in parentheses and copies its arguments after the ones already held.
 */
package nd.sdp.android.im.core.orm.frame.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nd.sdp.android.im.core.orm.frame.converter.ColumnConverterFactory;

/** A WHERE clause built from (column, operator, value) terms; the values go in as parameters. */
public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        // Null joiner, because the first term has nothing before it.
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public WhereBuilder and(WhereBuilder where) {
        return appendGroup("AND", where);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    public WhereBuilder or(WhereBuilder where) {
        return appendGroup("OR", where);
    }

    public WhereBuilder expr(String expr) {
        // Adds raw text but no arguments, so a '?' inside it would put the text and args out of
        // step.
        sql.append(sql.length() == 0 ? "" : " ").append(expr);
        return this;
    }

    public int getWhereItemSize() {
        // Reports only whether any text exists, as 0 or 1, not how many terms were added.
        return sql.length() == 0 ? 0 : 1;
    }

    public String getSql() {
        return sql.toString();
    }

    public List<Object> getArgs() {
        return args;
    }

    private WhereBuilder appendGroup(String conj, WhereBuilder where) {
        // An empty or null group is skipped entirely, so no stray joiner or "()" is written.
        if (where == null || where.sql.length() == 0) {
            return this;
        }
        if (sql.length() > 0) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append('(').append(where.sql).append(')');
        args.addAll(where.args);
        return this;
    }

    private WhereBuilder append(String conj, String columnName, String op, Object value) {
        // The conj != null check lets b(...) start a clause; every later append gets AND or OR.
        if (sql.length() > 0 && conj != null) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append('"').append(columnName).append('"');
        String o = op.trim();
        if (value == null) {
            // In SQL "= NULL" is never true, so a null value becomes IS NULL; e.g. ("name", "!=",
            // null) gives "name" IS NOT NULL, and other operators write e.g. "> NULL".
            if ("=".equals(o)) {
                sql.append(" IS NULL");
            } else if ("<>".equals(o) || "!=".equals(o)) {
                sql.append(" IS NOT NULL");
            } else {
                sql.append(' ').append(o).append(" NULL");
            }
            return this;
        }
        // IN and NOT IN accept a Collection, an array (primitive arrays too, through reflection)
        // or a single value; e.g. new int[]{1,2,3} gives IN (?,?,?) with three args.
        if ("in".equalsIgnoreCase(o) || "not in".equalsIgnoreCase(o)) {
            List<Object> items = new ArrayList<Object>();
            if (value instanceof Collection) {
                items.addAll((Collection<?>) value);
            } else if (value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    items.add(Array.get(value, i));
                }
            } else {
                items.add(value);
            }
            sql.append(' ').append(o.toUpperCase()).append(" (");
            for (int i = 0; i < items.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(ColumnConverterFactory.toColumnValue(items.get(i)));
            }
            sql.append(')');
            return this;
        }
        sql.append(' ').append(o).append(" ?");
        args.add(ColumnConverterFactory.toColumnValue(value));
        return this;
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
