/*
 * Walks an in-memory list of string maps row by row. The position starts at -1 and moveToNext
 * advances it while rows remain. Every getter reads the current row and returns null when the
 * cursor is before the first row, past the end, or closed. close drops the list, so getCount
 * becomes 0.
 */
package com.nd.smartcan.appfactory.dataProvider;

import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于内存列表(每行一个Map)的游标，初始位置在第一行之前
 */
public class ListCursor implements ICursor {

    private List<HashMap<String, String>> mList;
    private int mPosition = -1;

    public ListCursor(List<HashMap<String, String>> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean moveToNext() {
        // For 2 rows: -1 to 0 returns true, 0 to 1 returns true, then 1+1 is not below 2, so it
        // returns false and the position stays at 1.
        if (mPosition + 1 < getCount()) {
            mPosition++;
            return true;
        }
        return false;
    }

    private Map<String, String> current() {
        return (mPosition >= 0 && mPosition < getCount()) ? mList.get(mPosition) : null;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> row = current();
        return row == null ? null : new HashMap<String, String>(row);
    }

    @Override
    public String getString(String key) {
        Map<String, String> row = current();
        return row == null ? null : row.get(key);
    }

    @Override
    public Integer getInt(String key) {
        String value = getString(key);
        // Non-numeric text makes valueOf throw NumberFormatException; only a missing key or row
        // yields null.
        return value == null ? null : Integer.valueOf(value);
    }

    @Override
    public Long getLong(String key) {
        String value = getString(key);
        return value == null ? null : Long.valueOf(value);
    }

    @Override
    public Float getFloat(String key) {
        String value = getString(key);
        return value == null ? null : Float.valueOf(value);
    }

    @Override
    public void close() {
        mList = null;
        mPosition = -1;
    }
}
