// Stand-in for the smartcan frame ORM helper DatabaseTableUtils: creates the table of an ORMLite
// class, or, when it exists, adds the columns the class has gained since.
package com.nd.smartcan.frame.orm.ormutil;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class DatabaseTableUtils {

    private DatabaseTableUtils() {
    }

    public static void upgradeTable(SQLiteDatabase db, ConnectionSource connectionSource, Class<?> cls)
            throws SQLException {
        String table = DatabaseTableConfig.extractTableName(cls);
        Set<String> existing = columnsOf(db, table);
        if (existing.isEmpty()) {
            TableUtils.createTableIfNotExists(connectionSource, cls);
            return;
        }
        // The create statement lists each column as `name` TYPE ...; missing ones are added.
        for (String statement : TableUtils.getCreateTableStatements(connectionSource, cls)) {
            if (!statement.toUpperCase(Locale.US).startsWith("CREATE TABLE")) {
                continue;
            }
            int open = statement.indexOf('(');
            int close = statement.lastIndexOf(')');
            if (open < 0 || close <= open) {
                continue;
            }
            for (String column : splitColumns(statement.substring(open + 1, close))) {
                String def = column.trim();
                if (!def.startsWith("`")) {
                    continue; // table constraint such as UNIQUE (...)
                }
                int nameEnd = def.indexOf('`', 1);
                String name = def.substring(1, nameEnd);
                if (existing.contains(name.toLowerCase(Locale.US))) {
                    continue;
                }
                String[] parts = def.substring(nameEnd + 1).trim().split("\\s+");
                String type = parts.length > 0 ? parts[0] : "";
                db.execSQL("ALTER TABLE `" + table + "` ADD COLUMN `" + name + "` " + type);
            }
        }
    }

    private static Set<String> columnsOf(SQLiteDatabase db, String table) {
        Set<String> columns = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(`" + table.replace("`", "``") + "`)", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    private static List<String> splitColumns(String body) {
        List<String> parts = new ArrayList<String>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (c == ',' && depth == 0) {
                parts.add(body.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(body.substring(start));
        return parts;
    }
}
