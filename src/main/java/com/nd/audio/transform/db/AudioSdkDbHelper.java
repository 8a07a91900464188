package com.nd.audio.transform.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database of cached conversion results and makes its table and index.
 */
public class AudioSdkDbHelper extends SQLiteOpenHelper {

    public AudioSdkDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AudioConvertTable.CREATE_TABLE);
        db.execSQL(AudioConvertTable.CREATE_INDEX);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The results are only a cache, so a new version starts from an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + AudioConvertTable.TABLE_NAME);
        onCreate(db);
    }
}
