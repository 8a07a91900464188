package com.nd.module_emotionmall.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Database corresponding to EmotionMall
 */
public class EmotionMallDbHelper {

	/**
	 * Lazily created under the class lock, so first calls from two threads get the same instance.
	 */
	private static EmotionMallDbHelper sInstance;

	private SQLiteDatabase mEmotionDatabase;
	private EmotionMallDbOpenHelper mDbOpenHelper;
	/**
	 * Counts open calls so the database is closed only when the last user closes it.
	 */
	private AtomicInteger mDbOpenCounter = new AtomicInteger();

	private EmotionMallDbHelper() {
	}

	/**
	 * Get instance
	 */
	public static synchronized EmotionMallDbHelper getInstance() {
		if (sInstance == null) {
			sInstance = new EmotionMallDbHelper();
		}
		return sInstance;
	}

	private EmotionMallDbOpenHelper getDbOpenHelper(Context context) {
		if (mDbOpenHelper == null) {
			mDbOpenHelper = new EmotionMallDbOpenHelper(context);
		}
		return mDbOpenHelper;
	}

	/**
	 * Get the Database
	 */
	public synchronized SQLiteDatabase openDatabase(Context context) {
		// Only the first opener creates the handle; later callers share it until the count drops
		// to zero.
		if (mDbOpenCounter.incrementAndGet() == 1) {
			mEmotionDatabase = getDbOpenHelper(context).getWritableDatabase();
		}
		return mEmotionDatabase;
	}

	/**
	 * Close the Database
	 */
	public synchronized void closeDatabase() {
		// An extra close drives the count below zero, after which the next open no longer reopens
		// the database.
		if (mDbOpenCounter.decrementAndGet() == 0) {
			if (mEmotionDatabase != null) {
				mEmotionDatabase.close();
			}
		}
	}
}
