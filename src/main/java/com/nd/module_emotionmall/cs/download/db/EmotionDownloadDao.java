/*
 * Writes and deletes download records in the t_emotion_download table, keyed by URL together with
 * user id and environment. Updates are tried first, and a row is inserted only when none matched.
 * Each call opens the database through EmotionMallDbHelper and closes it in a finally block,
 * logging and swallowing any SQL error.
 */
package com.nd.module_emotionmall.cs.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_emotionmall.db.EmotionMallDbHelper;
import com.nd.module_emotionmall.ui.util.IDGenerator;

public class EmotionDownloadDao {

    private static final String LOG_TAG = "EmotionDownloadDao";
    private static final String TABLE_EMOTION_DOWNLOAD = EmotionDownloadTable.TABLE_NAME;

    public static void insertOrUpdateEmotionDownload(
            Context context,
            String url,
            String filePath,
            String additionInfo,
            long totalSize,
            long uid,
            String env){
        // An empty URL or environment, or a uid of 0, makes the call a silent no-op, since those
        // three fields form the lookup key.
        if ( TextUtils.isEmpty(url) || 0 == uid || TextUtils.isEmpty(env)) {
            return;
        }
        SQLiteDatabase db = EmotionMallDbHelper.getInstance().openDatabase(context);
        ContentValues contentValues = new ContentValues();
        contentValues.put(EmotionDownloadTable.URL, url);
        contentValues.put(EmotionDownloadTable.FILE_PATH, filePath);
        contentValues.put(EmotionDownloadTable.ADDITION_INFO, additionInfo);
        contentValues.put(EmotionDownloadTable.TOTAL_SIZE, totalSize);
        // The same timestamp serves as modify time and, for a new row, as create time.
        long now = System.currentTimeMillis();
        contentValues.put("_modify_time", now);

        try {
            // 更新
            int affectNum = db.update(TABLE_EMOTION_DOWNLOAD, contentValues, EmotionDownloadTable.URL + "=? AND "
                    + "_uid" + "=? AND " + "_env" + "=?", new String[] {url, String.valueOf(uid), env});
            // 插入
            if (affectNum <= 0) {
                // No row matched, so a new one is built on the same values plus a fresh GUID key,
                // uid, env and create time; an update leaves these untouched. If several rows
                // share the key, the update changes all of them and nothing is inserted.
                contentValues.put("_id", IDGenerator.generateGUID());
                contentValues.put("_uid", uid);
                if (!TextUtils.isEmpty(env)) {
                    contentValues.put("_env", env);
                }
                contentValues.put("_create_time", now);
                db.insert(TABLE_EMOTION_DOWNLOAD, null, contentValues);
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, "insertOrUpdateEmotionDownload error --> ", e);
        } finally {
            // Runs whether the update or insert succeeded or threw, balancing the openDatabase
            // call above.
            EmotionMallDbHelper.getInstance().closeDatabase();
        }
    }

    public static boolean deleteEmotionDownload(Context context, String url, long uid, String env) {
        if ( TextUtils.isEmpty(url) || 0 == uid || TextUtils.isEmpty(env)) {
            return false;
        }
        boolean result = false;
        SQLiteDatabase db = EmotionMallDbHelper.getInstance().openDatabase(context);
        try {
            int number = db.delete(TABLE_EMOTION_DOWNLOAD, EmotionDownloadTable.URL + "=? AND "
                    + "_uid" + "=? AND " + "_env" + "=?", new String[]{ url, String.valueOf(uid), env});
            // True only when at least one matching row was removed; invalid arguments and SQL
            // errors both leave it false.
            result = number > 0;
        } catch (Exception e) {
            Log.e(LOG_TAG, "deleteEmotionDownload error --> ", e);
        } finally {
            EmotionMallDbHelper.getInstance().closeDatabase();
        }

        return result;
    }

}
