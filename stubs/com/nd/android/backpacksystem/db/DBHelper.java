/*
 * Stand-in for com.nd.android.backpacksystem.db.DBHelper (backpack database, not in the tree): an
 * SQLite cache of the item types and business systems, kept across runs.
 */
package com.nd.android.backpacksystem.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.bean.SysBusiness;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens one writable SQLite database in the constructor and keeps it for the later queries, with
 * two tables whose columns follow the getters of ItemType and SysBusiness. Rows are written with
 * insertWithOnConflict, where replace picks overwriting a row with the same key or keeping it. An
 * item type's receive messages are stored as JSON array text, and parseMessages turns them back,
 * giving null for a missing or unparsable value. endTransaction marks the transaction successful
 * before ending it, so a batch begun with beginTransaction commits.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "backpack_system.db";
    private static final int DB_VERSION = 1;
    private static final String T_ITEM_TYPE = "item_type";
    private static final String T_SYS_BUSINESS = "sys_business";

    private SQLiteDatabase db;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + T_ITEM_TYPE + " (type_id INTEGER PRIMARY KEY, title TEXT, icon_path TEXT,"
                + " item_group_id INTEGER, note TEXT, use_flag INTEGER, send_flag INTEGER, use_action_url TEXT,"
                + " receive_msg TEXT, updatetime INTEGER)");
        db.execSQL("CREATE TABLE " + T_SYS_BUSINESS + " (sys_id INTEGER PRIMARY KEY, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + T_ITEM_TYPE);
        db.execSQL("DROP TABLE IF EXISTS " + T_SYS_BUSINESS);
        onCreate(db);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void endTransaction() {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void insertOrUpdateItemType(ItemType type, boolean replace) {
        ContentValues cv = new ContentValues();
        cv.put("type_id", type.getTypeId());
        cv.put("title", type.getTitle());
        cv.put("icon_path", type.getIconPath());
        cv.put("item_group_id", type.getItemGroupId());
        cv.put("note", type.getNote());
        cv.put("use_flag", type.getUseButtonShowFlag());
        cv.put("send_flag", type.getSendButtonShowFlag());
        cv.put("use_action_url", type.getUseActionUrl());
        if (type.getReceiveMsg() != null) {
            JSONArray arr = new JSONArray();
            for (String s : type.getReceiveMsg()) {
                arr.put(s);
            }
            cv.put("receive_msg", arr.toString());
        }
        cv.put("updatetime", type.getUpdateTime());
        db.insertWithOnConflict(T_ITEM_TYPE, null, cv,
                replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
    }

    public List<ItemType> getAllItemType() {
        List<ItemType> list = new ArrayList<ItemType>();
        Cursor c = db.query(T_ITEM_TYPE, null, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                ItemType t = new ItemType();
                t.setTypeId(c.getInt(c.getColumnIndex("type_id")));
                t.setTitle(c.getString(c.getColumnIndex("title")));
                t.setIconPath(c.getString(c.getColumnIndex("icon_path")));
                t.setItemGroupId(c.getInt(c.getColumnIndex("item_group_id")));
                t.setNote(c.getString(c.getColumnIndex("note")));
                t.setUseButtonShowFlag(c.getInt(c.getColumnIndex("use_flag")));
                t.setSendButtonShowFlag(c.getInt(c.getColumnIndex("send_flag")));
                t.setUseActionUrl(c.getString(c.getColumnIndex("use_action_url")));
                t.setReceiveMsg(parseMessages(c.getString(c.getColumnIndex("receive_msg"))));
                t.setUpdateTime(c.getLong(c.getColumnIndex("updatetime")));
                list.add(t);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The thank-you messages offered for an item type, or null when the type is not cached. */
    public String[] getThankMessages(int itemTypeId) {
        Cursor c = db.query(T_ITEM_TYPE, new String[]{"receive_msg"}, "type_id=?",
                new String[]{String.valueOf(itemTypeId)}, null, null, null);
        try {
            return c.moveToFirst() ? parseMessages(c.getString(0)) : null;
        } finally {
            c.close();
        }
    }

    public void insertOrUpdateSysBussiness(SysBusiness sb, boolean replace) {
        ContentValues cv = new ContentValues();
        cv.put("sys_id", sb.getSysId());
        cv.put("name", sb.getBussinessName());
        db.insertWithOnConflict(T_SYS_BUSINESS, null, cv,
                replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
    }

    public List<SysBusiness> getAllSysBussiness() {
        List<SysBusiness> list = new ArrayList<SysBusiness>();
        Cursor c = db.query(T_SYS_BUSINESS, null, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                SysBusiness sb = new SysBusiness();
                sb.setSysId(c.getInt(0));
                sb.setBussinessName(c.getString(1));
                list.add(sb);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void clearDatabase() {
        db.delete(T_ITEM_TYPE, null, null);
        db.delete(T_SYS_BUSINESS, null, null);
    }

    private static String[] parseMessages(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONArray arr = new JSONArray(json);
            String[] msgs = new String[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                msgs[i] = arr.getString(i);
            }
            return msgs;
        } catch (JSONException e) {
            return null;
        }
    }
}
