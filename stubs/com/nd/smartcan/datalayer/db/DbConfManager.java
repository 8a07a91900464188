// Stand-in for the smartcan datalayer DbConfManager: creates and upgrades data-layer tables in
// the DbManager database from a JSON description
// {"name":..,"version":..,"fields":[{"name":..,"type":"long|int|text|..","key":true}]}
// and remembers each table's version.
package com.nd.smartcan.datalayer.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class DbConfManager {

    private static final String CONF_TABLE = "datalayer_table_conf";
    private static final DbConfManager INSTANCE = new DbConfManager();

    private DbConfManager() {
    }

    public static DbConfManager shareInstance() {
        return INSTANCE;
    }

    /**
     * The version recorded for the table, 0 when it was never set up.
     */
    public synchronized int getVersion(String tableName) {
        SQLiteDatabase db = DbManager.instance().getSQLiteDatabase();
        ensureConfTable(db);
        Cursor cursor = db.query(CONF_TABLE, new String[]{"version"}, "name=?", new String[]{tableName},
                null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Creates the described table, or adds the columns it lacks, and records its version.
     *
     * @return false when the description is not valid JSON
     */
    public synchronized boolean updateTable(String jsonDescription) {
        JSONObject conf;
        try {
            conf = new JSONObject(jsonDescription);
        } catch (JSONException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        }
        String name = conf.optString("name", null);
        JSONArray fields = conf.optJSONArray("fields");
        if (name == null || name.length() == 0 || fields == null || fields.length() == 0) {
            return false;
        }
        int version = conf.optInt("version", 1);
        SQLiteDatabase db = DbManager.instance().getSQLiteDatabase();
        ensureConfTable(db);
        db.beginTransaction();
        try {
            Set<String> existing = columnsOf(db, name);
            if (existing.isEmpty()) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
                StringBuilder keys = new StringBuilder();
                for (int i = 0; i < fields.length(); i++) {
                    JSONObject field = fields.optJSONObject(i);
                    if (field == null) {
                        continue;
                    }
                    if (i > 0) {
                        sql.append(", ");
                    }
                    String column = field.optString("name");
                    sql.append(quote(column)).append(' ').append(sqlType(field.optString("type")));
                    if (field.optBoolean("key", false)) {
                        keys.append(keys.length() > 0 ? ", " : "").append(quote(column));
                    }
                }
                if (keys.length() > 0) {
                    sql.append(", PRIMARY KEY (").append(keys).append(')');
                }
                sql.append(')');
                db.execSQL(sql.toString());
            } else {
                for (int i = 0; i < fields.length(); i++) {
                    JSONObject field = fields.optJSONObject(i);
                    if (field == null) {
                        continue;
                    }
                    String column = field.optString("name");
                    if (!existing.contains(column.toLowerCase(Locale.US))) {
                        db.execSQL("ALTER TABLE " + quote(name) + " ADD COLUMN " + quote(column) + " "
                                + sqlType(field.optString("type")));
                    }
                }
            }
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("version", version);
            db.insertWithOnConflict(CONF_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    private static void ensureConfTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CONF_TABLE + " (name TEXT PRIMARY KEY, version INTEGER)");
    }

    private static Set<String> columnsOf(SQLiteDatabase db, String table) {
        Set<String> columns = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int index = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(index).toLowerCase(Locale.US));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    private static String sqlType(String type) {
        String t = type == null ? "" : type.toLowerCase(Locale.US);
        if (t.equals("long") || t.equals("int") || t.equals("integer") || t.equals("boolean")) {
            return "INTEGER";
        }
        if (t.equals("double") || t.equals("float") || t.equals("real")) {
            return "REAL";
        }
        if (t.equals("blob")) {
            return "BLOB";
        }
        return "TEXT";
    }

    private static String quote(String identifier) {
        return "`" + identifier.replace("`", "``") + "`";
    }
}
