/*
 * Adapts an Android database Cursor to ICursor. A null cursor behaves as an empty result: count 0,
 * moves and hasNext false, and toMap and the typed getters return null. Reads use whatever row the
 * wrapped cursor is on, so callers move it before reading. close releases the wrapped cursor once.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.database.Cursor;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;

import java.util.HashMap;
import java.util.Map;

public class DbCursor implements ICursor {

	/**
	 * 操作db用的 cursor
	 */
	private Cursor mCursor	= null;
	
	/**
	 * @param cursor 操作db用的 cursor
	 */
	public DbCursor( Cursor cursor ) {
		mCursor = cursor;
	}

	@Override
	public int getCount() {
		int count =  0;
		if (mCursor != null) {
			count = mCursor.getCount();
		}
		return count;
	}

	public boolean hasNext() {

		boolean retBool = false;
		if ( mCursor != null ) {
			if ( 0 == mCursor.getCount() ) {
				retBool = false;
			} else {
				// This is true while rows remain after the current position; on the last of 3 rows
				// it is false.
				retBool = !mCursor.isLast();
			}
		}
		return retBool;
	}

	@Override
	public boolean moveToNext() {
		boolean retBool	= false;
		if (mCursor != null) {
			retBool = mCursor.moveToNext();
		}
		
		return retBool;
	}

	public boolean moveToPrevious() {
		boolean retBool	= false;
		if (mCursor != null) {
			retBool = mCursor.moveToPrevious();
		}
		
		return retBool;
	}

	public boolean moveToFirst() {
		boolean retBool	= false;
		if (mCursor != null) {
			retBool = mCursor.moveToFirst();
		}
		
		return retBool;
	}

	public boolean moveToLast() {
		boolean retBool	= false;
		if (mCursor != null) {
			retBool = mCursor.moveToLast();
		}
		
		return retBool;
	}

	@Override
	public Map<String, String> toMap() {

		Map<String, String> returnMap = null;
		// 动作
		if (mCursor != null
				&& mCursor.getCount() > 0) {
			returnMap	= new HashMap<String, String>();
			// Each column's value is read as a string from the current row and keyed by column
			// name; with no rows the method returns null.
			String[] columns = mCursor.getColumnNames();
			for (String name : columns) {
				int index = mCursor.getColumnIndex(name);
				returnMap.put(name, mCursor.getString(index));
			}
		}
		
		return returnMap;
	}

	/**
	 * 通过key 获得列 index
	 * @param key		列名
	 * @param cursor	游标
	 * @return			列 index，错误返回-1
	 */
	private int getIndex( String key, Cursor cursor ) {
		// The result is -1 for an empty key, a null cursor or an unknown column, and any negative
		// index from getColumnIndex is normalised to -1.
		int retIndex = -1;
		if ( TextUtils.isEmpty( key ) ) {
			retIndex = -1;
		} else {
			if ( null == cursor ) {
				retIndex = -1;
			} else {
				retIndex = cursor.getColumnIndex( key );
				if ( retIndex < 0 ) {
					retIndex = -1;
				}
			}
		}
		return retIndex;
	}
	
	@Override
	public Float getFloat( String key ) {
		int index = getIndex( key, mCursor );
		// An unknown column gives null rather than 0, so callers can tell a missing column from a
		// zero value.
		if ( index < 0 ) {
			return null;
		}
		return mCursor.getFloat( index );
	}

	@Override
	public String getString( String key ) {
		int index = getIndex( key, mCursor );
		if ( index < 0 ) {
			return null;
		}
		return mCursor.getString( index );
	}

	@Override
	public Integer getInt( String key ) {
		int index = getIndex( key, mCursor );
		if ( index < 0 ) {
			return null;
		}
		return mCursor.getInt( index );
	}

	@Override
	public Long getLong( String key ) {
		int index = getIndex( key, mCursor );
		if ( index < 0 ) {
			return null;
		}
		return mCursor.getLong( index );
	}

	@Override
	public void close() {
		
		// The isClosed check makes a second close call a no-op.
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
	}

}
