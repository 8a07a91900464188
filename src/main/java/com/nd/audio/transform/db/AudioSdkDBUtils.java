/*
 * Reads and writes the md5-keyed text cache. Each static call opens the database through a new
 * helper, with a fixed file name and version, does one query or insert, and closes the database
 * before returning.
 */
package com.nd.audio.transform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * 类描述：数据库访问类
 *
 */
public class AudioSdkDBUtils {
    private static final String DB_NAME = "audio_sdk_result.db";
    private static final int VERSION = 1;

    /**
     * 查询结果
     * @param context 上下文
     * @param md5 查询条件
     * @return 数据库获取的结果，可能为空
     */
    public static String findResult(Context context, String md5) {
        AudioSdkDbHelper mHelper = new AudioSdkDbHelper(context, DB_NAME, null, VERSION);
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // Matches exactly on the md5 column. Since md5 is the primary key, at most one row can
        // match.
        Cursor cursor = db.query(AudioConvertTable.TABLE_NAME, null,
                AudioConvertTable.COLUMN_MD5 + "=?", new String[]{md5}, null, null, null);
        String result = null;
        // Returns null when no row matches the md5; the cursor and database are closed either way.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(AudioConvertTable.COLUMN_RESULT);
            result = cursor.getString(index);
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return result;
    }

    /**
     * 保存结果到数据库
     * @param context 上下文
     * @param md5 key
     * @param result 转换后的文本内容
     */
    public static void saveResult(Context context, String md5, String result) {
        AudioSdkDbHelper mHelper = new AudioSdkDbHelper(context, DB_NAME, null, VERSION);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(AudioConvertTable.COLUMN_MD5, md5);
        contentValues.put(AudioConvertTable.COLUMN_RESULT, result);
        // insert returns -1 on failure, such as a duplicate md5; the failure is only logged and
        // the stored row stays as it was.
        long insertResult = db.insert(AudioConvertTable.TABLE_NAME, null, contentValues);
        if (insertResult < 0) {
            Log.d("AudioSdkDBUtils", "saveResult failed, md5="
                    + md5 + " result =" + result);
        }
        db.close();
    }
}
