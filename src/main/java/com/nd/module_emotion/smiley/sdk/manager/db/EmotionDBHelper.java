/*
 * Opens or creates the database file smiley_emotion.db at version 1 and creates its three tables
 * the first time it is used.
 */
package com.nd.module_emotion.smiley.sdk.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.module_emotion.smiley.sdk.manager.db.tables.CollectedEmotionTable;
import com.nd.module_emotion.smiley.sdk.manager.db.tables.EmotionPackagesTable;
import com.nd.module_emotion.smiley.sdk.manager.db.tables.InstalledEmotionTable;

/**
 * The emotion database: installed packages, their parsed descriptions and collected codes.
 * SmileyManager hands out one shared writable handle of it.
 */
public class EmotionDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "smiley_emotion.db";
    private static final int DB_VERSION = 1;

    public EmotionDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(InstalledEmotionTable.SQL_CREATE_TABLE);
        db.execSQL(EmotionPackagesTable.SQL_CREATE_TABLE);
        db.execSQL(CollectedEmotionTable.SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each create statement uses IF NOT EXISTS, so running them again keeps existing tables
        // and rows, only adds tables that are missing, and changes no columns.
        onCreate(db);
    }
}
