/*
 * Serves the rows of one SQLite table as a list provider. query() returns every row.
 * query(whereCon, page, pageSize) builds a parameterized SELECT whose column names are checked
 * against the table's real columns, with an optional ORDER BY taken from the reserved key
 * "__order_by" and optional paging. Both methods wrap the Android cursor in a DbCursor, and
 * onDestroy closes the database handle that was passed in.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DefaultDbListDataProvider   extends ListDataProviderBase  {

	private String	mName 					= null;
	private ArrayList<String> mFilterList 	= null;
	private SQLiteDatabase	mDb				= null; 
	private String 			mTableName		= null;
	
	/**
	 * 构造函数
	 * @param name				provider名
	 * @param filterList 		需要自己注册在IDataCenter中的key，非null，可以父类中{@link #getProviderFilter()}重写，实现更复杂的
	 * @param db				db链接
	 * @param tableName			数据表名
	 */
	public DefaultDbListDataProvider( String name, List<String> filterList, 
			SQLiteDatabase db, String tableName ) {
		
		DataProviderUtils.checkParamValid(name, filterList);
		
		/***********
		 * db 和 tableName 是必须要有的参数
		 */
		if (db == null) {
			throw new IllegalStateException("db 是null");
		}
		
		if (tableName == null
				|| tableName.trim().isEmpty() ) {
			throw new IllegalStateException("tableName 是null");
		}
		
		/***********
		 * 赋值，包括各种默认值什么
		 */
		mName 		= name;
		if ( null != filterList ) {
			// The list is copied so later changes to the caller's list do not alter the registered
			// filters.
			mFilterList		= new ArrayList<String>( filterList );
		}
		mDb			= db;
		mTableName	= tableName;
	}
	
	@Override
	public List<String> getProviderFilter() {
		return mFilterList != null ? (ArrayList<String>)mFilterList.clone() : null;
	}

	@Override
	public String getProviderName() {
		return mName;
	}

	@Override
	public ICursor query() {
		
		DataProviderUtils.checkIsNotMianLoop();	// 耗时操作
		
		/**************************
		 * 组织 param
		 */
		DbCursor dbCursor = null;
		if (mDb != null) {
			if (mTableName == null
					|| mTableName.trim().isEmpty() ) { // 不能为空,直接抛出空指针
				throw new NullPointerException();
			}
			
			String sql = " select * from " + mTableName;
			Cursor cursor = mDb.rawQuery(sql, null);
			
			dbCursor = new DbCursor(cursor);
		}
		
		return dbCursor;
	}

	@Override
	public ICursor query(Map<String, String> whereCon, int page, int pageSize) {

		DataProviderUtils.checkIsNotMianLoop();	// 耗时操作
		
		/**************************
		 * 组织 param
		 */
		ICursor dbCursor = null;
		// With no conditions this falls back to query(), so page and pageSize are not applied.
		if (whereCon == null
				|| whereCon.isEmpty() ) {
			dbCursor = query();
		} else  if (mDb != null) {
			if (mTableName == null
					|| mTableName.trim().isEmpty() ) { // 不能为空,直接抛出空指针
				throw new NullPointerException();
			}
			
			// Columns are loaded on each call, so lookups reflect the table's current columns.
			Map<String, String> columns = getTableColumns();
			List<String> args = new ArrayList<String>();
			StringBuilder sb = new StringBuilder();
			sb.append("select * from " + mTableName + " where ");
			
			// 先得到排序
			String orderby = whereCon.remove("__order_by");
			
			/*******
			 * 组织sql
			 */
			for (String key : whereCon.keySet()) {
				String value = whereCon.get(key);
				// A null value adds no condition, and each kept value is bound to one "?" in the
				// order the conditions are appended.
				if (value != null) {
					sb.append(toColumn(key, columns) + "=? and ");
					args.add(value);
				}
			}
			// "1=1" ends the chain of "col=? and " pieces so the trailing "and" stays valid, and
			// it keeps the WHERE true when every value was null.
			sb.append("1=1 ");
			if (orderby != null
					&& !orderby.trim().isEmpty() ) {
				sb.append( " ORDER BY " + buildOrderBy(orderby, columns) + " " );
			}
			// page counts from zero: page 2 with pageSize 20 adds limit 20 offset 40, while page
			// -1 or pageSize 0 leaves paging out.
			if ( page > -1 && pageSize > 0 ) {
				sb.append(" limit '" + pageSize + "' offset '" + (page * pageSize ) + "' ");
			}
			
			Cursor cursor = mDb.rawQuery(sb.toString(), args.toArray(new String[args.size()]));
			dbCursor = new DbCursor(cursor);
		}
		
		return dbCursor;
	}
	
	private Map<String, String> getTableColumns() {
		Map<String, String> columns = new HashMap<String, String>();
		// "limit 0" returns the column names without reading rows, and the map keys are lower-case
		// so lookups ignore case.
		Cursor cursor = mDb.rawQuery("select * from " + mTableName + " limit 0", null);
		try {
			for (String column : cursor.getColumnNames()) {
				columns.put(column.toLowerCase(Locale.US), column);
			}
		} finally {
			cursor.close();
		}
		return columns;
	}
	
	private String toColumn(String name, Map<String, String> columns) {
		// Matching ignores case and surrounding spaces, so " UserId " finds column userId, while a
		// name not in the table throws.
		String column = name == null ? null : columns.get(name.trim().toLowerCase(Locale.US));
		if (column == null) {
			throw new IllegalArgumentException("unknown column: " + name);
		}
		// The result is double-quoted with embedded quotes doubled, so a"b becomes "a""b".
		return "\"" + column.replace("\"", "\"\"") + "\"";
	}
	
	private String buildOrderBy(String orderby, Map<String, String> columns) {
		StringBuilder ob = new StringBuilder();
		// For example, "name desc, age" yields "name" DESC, "age", while a term like "age desc
		// extra" or a direction like "down" throws.
		for (String term : orderby.split(",")) {
			String[] parts = term.trim().split("\\s+");
			if (parts.length > 2) {
				throw new IllegalArgumentException("invalid order by: " + orderby);
			}
			if (ob.length() > 0) {
				ob.append(", ");
			}
			ob.append(toColumn(parts[0], columns));
			if (parts.length == 2) {
				String direction = parts[1].toUpperCase(Locale.US);
				if (!"ASC".equals(direction) && !"DESC".equals(direction)) {
					throw new IllegalArgumentException("invalid order by: " + orderby);
				}
				ob.append(" ").append(direction);
			}
		}
		return ob.toString();
	}
	
	@Override
	public void onDestroy() {
		if (mFilterList != null) {
			mFilterList.clear();
		}
		if (mDb != null) {
			// This closes the database passed to the constructor, so any other holder of that
			// handle finds it closed.
			mDb.close();
		}
		super.onDestroy();
	}
}
