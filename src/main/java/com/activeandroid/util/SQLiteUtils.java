/*
 * Runs statements and queries on the database that Cache opens, turns query rows into Model
 * instances by reflection, and builds the CREATE TABLE and CREATE INDEX text for a TableInfo.
 * rawQuery opens a cursor, hands it to processCursor and closes it in a finally block even when
 * building a model fails; rawQuerySingle and intQuery follow the same pattern. sqlType picks each
 * column type from the field's Java type, after any TypeSerializer that Cache holds for that type
 * has swapped in its serialized type.
 */
package com.activeandroid.util;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;
import com.activeandroid.annotation.Column;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain SQL on the database of Cache, and the table and index statements of a TableInfo.
 */
public final class SQLiteUtils {
	private SQLiteUtils() {
	}

	public static void execSql(String sql) {
		Cache.openDatabase().execSQL(sql);
	}

	public static void execSql(String sql, Object[] bindArgs) {
		// A null bindArgs is replaced by an empty array before it reaches execSQL.
		Cache.openDatabase().execSQL(sql, bindArgs == null ? new Object[0] : bindArgs);
	}

	public static <T extends Model> List<T> rawQuery(Class<? extends Model> type, String sql, String[] selectionArgs) {
		Cursor cursor = Cache.openDatabase().rawQuery(sql, selectionArgs);
		try {
			return processCursor(type, cursor);
		} finally {
			IOUtils.closeQuietly(cursor);
		}
	}

	public static <T extends Model> T rawQuerySingle(Class<? extends Model> type, String sql, String[] selectionArgs) {
		List<T> entities = rawQuery(type, sql, selectionArgs);
		// Every matching row is still turned into a model; only the first is returned, or null
		// when there are none.
		return entities.isEmpty() ? null : entities.get(0);
	}

	public static int intQuery(String sql, String[] selectionArgs) {
		Cursor cursor = Cache.openDatabase().rawQuery(sql, selectionArgs);
		try {
			// Gives column 0 of the first row, or 0 when the query returns no rows; for example,
			// SELECT COUNT(*) yields one row whose column 0 is the count.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			IOUtils.closeQuietly(cursor);
		}
	}

	/** One new model per row, filled from the row. */
	@SuppressWarnings("unchecked")
	public static <T extends Model> List<T> processCursor(Class<? extends Model> type, Cursor cursor) {
		List<T> entities = new ArrayList<T>();
		try {
			// The no-argument constructor is looked up once per call and made accessible, so a
			// model may keep it private.
			java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				// Each row gets a fresh instance, and loadFromCursor reads the row the cursor is
				// on, so it has to run before the next moveToNext.
				Model entity = (Model) constructor.newInstance();
				entity.loadFromCursor(cursor);
				entities.add((T) entity);
			}
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException("Your model " + type.getName() + " does not define a default constructor.", e);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Couldn't create " + type.getName(), e);
		}
		return entities;
	}

	public static String createTableDefinition(TableInfo tableInfo) {
		// Example: table Item with id Id and fields name (String) and count (int) gives CREATE
		// TABLE IF NOT EXISTS Item (Id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, count
		// INTEGER).
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableInfo.getTableName())
				.append(" (").append(tableInfo.getIdName()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : tableInfo.getFields()) {
			sql.append(", ").append(tableInfo.getColumnName(field)).append(' ').append(sqlType(field));
		}
		return sql.append(')').toString();
	}

	public static List<String> createIndexDefinitions(TableInfo tableInfo) {
		List<String> definitions = new ArrayList<String>();
		for (Field field : tableInfo.getFields()) {
			// Only fields whose Column sets index get one; for table Item and column name this
			// yields CREATE INDEX IF NOT EXISTS index_Item_name ON Item (name).
			if (field.getAnnotation(Column.class).index()) {
				String column = tableInfo.getColumnName(field);
				definitions.add("CREATE INDEX IF NOT EXISTS index_" + tableInfo.getTableName() + "_" + column
						+ " ON " + tableInfo.getTableName() + " (" + column + ")");
			}
		}
		return definitions;
	}

	private static String sqlType(Field field) {
		// JSON text columns are TEXT whatever the field's Java type, and this check runs before
		// the serializer lookup.
		if (field.getAnnotation(Column.class).isJsonText()) {
			return "TEXT";
		}
		Class<?> type = field.getType();
		TypeSerializer serializer = Cache.getParserForType(type);
		// With a serializer, the column follows the stored type; for example, a field whose
		// serializer reports Long becomes INTEGER.
		if (serializer != null) {
			type = serializer.getSerializedType();
		}
		if (type == boolean.class || type == Boolean.class || type == int.class || type == Integer.class
				|| type == long.class || type == Long.class || type == short.class || type == Short.class
				|| type == byte.class || type == Byte.class || Model.class.isAssignableFrom(type)) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type == byte[].class) {
			return "BLOB";
		}
		// Anything unmatched, String and char included, falls back to TEXT.
		return "TEXT";
	}
}
