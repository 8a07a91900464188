/*
 * Opens the emotion_mall.db SQLite file at schema version 1. On first creation it adds one table
 * that tracks downloads by user, environment, URL, file path and size. Upgrades make no changes.
 */
package com.nd.module_emotionmall.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Manages a set of tables about emotion
 */
public class EmotionMallDbOpenHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "emotion_mall";

	public static final int DB_VERSION = 1;

	public EmotionMallDbOpenHelper(Context context) {
		// The file name is DB_NAME plus ".db"; the null factory selects the default cursor
		// factory.
		super(context, DB_NAME + ".db", null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets this statement run against a file that already has the table without
		// failing.
		db.execSQL("CREATE TABLE IF NOT EXISTS t_emotion_download ( _id VARCHAR PRIMARY KEY NOT NULL, _uid INTEGER, _create_time INTEGER, _modify_time INTEGER, _env VARCHAR, url VARCHAR, file_path VARCHAR, addition_info VARCHAR, total_size INTEGER )");
	}

	/**
	 * Empty body: raising DB_VERSION would call this and leave the existing tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
