/*
 * Stand-in for DBFlow's QueryBuilder (com.raizlabs.android.dbflow.sql): the quoting of names.
 */
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    public static String quote(String name) {
        return "`" + name.replace(".", "`.`") + "`";
    }

    public static boolean isQuoted(String name) {
        return name.startsWith("`") && name.endsWith("`");
    }

    public static String quoteIfNeeded(String name) {
        if (name != null && !isQuoted(name)) {
            return quote(name);
        }
        return name;
    }

    public static String stripQuotes(String name) {
        String ret = name;
        if (ret != null && isQuoted(ret)) {
            ret = ret.replace("`", "");
        }
        return ret;
    }
}
