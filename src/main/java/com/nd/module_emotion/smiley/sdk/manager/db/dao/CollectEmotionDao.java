/*
 * Each method opens the shared database through SmileyManager and closes it again in its finally
 * block. All methods are static synchronized on this class, so no two of them run at once. Rows
 * are matched on user id and environment, plus the code when a single code is meant. Order comes
 * only from the modify-time column, which insertOrUpdate sets to the current time and flush sets
 * to increasing values.
 */
package com.nd.module_emotion.smiley.sdk.manager.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.module_emotion.smiley.sdk.manager.db.tables.CollectedEmotionTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected emotion codes per user and environment, read back in the order they were collected.
 * Each method reports success so CollectorSerivce can keep its cache in step.
 */
public final class CollectEmotionDao {
    private static final String TAG = "CollectEmotionDao";
    /**
     * Placeholders are bound in this order: the code (for WHERE_CODE only), then the user id, then
     * the environment. Every args array below follows that order.
     */
    private static final String WHERE_USER = CollectedEmotionTable.UID + "=? AND " + CollectedEmotionTable.ENV + "=?";
    private static final String WHERE_CODE = CollectedEmotionTable.CODE + "=? AND " + WHERE_USER;

    private CollectEmotionDao() {
    }

    /** Replaces all of the user's codes with eCodes. */
    public static synchronized boolean flushCollectedEmotCodes(Context context, List<String> eCodes, long empId, String env) {
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        // The delete and the inserts commit together. If anything throws, setTransactionSuccessful
        // is skipped, endTransaction rolls back, and the user's old codes stay.
        db.beginTransaction();
        try {
            db.delete(CollectedEmotionTable.TABLE_NAME, WHERE_USER, new String[]{String.valueOf(empId), String.valueOf(env)});
            // With a null list only the delete runs, so the user is left with no codes and true is
            // returned.
            if (eCodes != null) {
                long time = System.currentTimeMillis();
                for (String code : eCodes) {
                    if (!TextUtils.isEmpty(code)) {
                        // Each inserted code gets its own time, one millisecond apart, so the
                        // query returns them in list order. For example, three codes flushed at
                        // time T get T, T+1 and T+2. Empty codes are skipped without using up a
                        // time.
                        db.insert(CollectedEmotionTable.TABLE_NAME, null, values(code, empId, env, time++));
                    }
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "flush", e);
            return false;
        } finally {
            db.endTransaction();
            SmileyManager.getInstance().closeEmotionDatabase();
        }
    }

    /** Adds the code, or moves it to the newest place when the user has it already. */
    public static synchronized boolean insertOrUpdateCollectedEmotCode(Context context, String eCode, long empId, String env) {
        if (TextUtils.isEmpty(eCode)) {
            return false;
        }
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        try {
            ContentValues values = values(eCode, empId, env, System.currentTimeMillis());
            String[] args = {eCode, String.valueOf(empId), String.valueOf(env)};
            // The update rewrites a matching row with the current time, which moves that code to
            // the end of the oldest-first order. A new row is inserted only when no row matched,
            // and an insert result of -1 (failure) becomes false.
            if (db.update(CollectedEmotionTable.TABLE_NAME, values, WHERE_CODE, args) <= 0) {
                return db.insert(CollectedEmotionTable.TABLE_NAME, null, values) != -1;
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "save " + eCode, e);
            return false;
        } finally {
            SmileyManager.getInstance().closeEmotionDatabase();
        }
    }

    public static synchronized boolean deleteCollectedEmotCode(Context context, String eCode, long empId, String env) {
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        try {
            // Returns true only when at least one row was removed; a code the user does not have
            // gives false.
            return db.delete(CollectedEmotionTable.TABLE_NAME, WHERE_CODE,
                    new String[]{eCode, String.valueOf(empId), String.valueOf(env)}) > 0;
        } catch (Exception e) {
            Log.e(TAG, "delete " + eCode, e);
            return false;
        } finally {
            SmileyManager.getInstance().closeEmotionDatabase();
        }
    }

    /** The user's codes, oldest first; null when the query fails. */
    public static synchronized List<String> queryCollectedEmotCode(Context context, long empId, String env) {
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        Cursor cursor = null;
        try {
            cursor = db.query(CollectedEmotionTable.TABLE_NAME, new String[]{CollectedEmotionTable.CODE}, WHERE_USER,
                    new String[]{String.valueOf(empId), String.valueOf(env)}, null, null,
                    CollectedEmotionTable.MODIFY_TIME + " ASC");
            // An empty list means the user has no codes, while null means the query failed, so
            // callers can tell the two cases apart.
            List<String> codes = new ArrayList<String>();
            while (cursor.moveToNext()) {
                codes.add(cursor.getString(0));
            }
            return codes;
        } catch (Exception e) {
            Log.e(TAG, "query", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            SmileyManager.getInstance().closeEmotionDatabase();
        }
    }

    /**
     * Builds one row. The same values serve both update and insert, so an update also writes the
     * same code, user and environment back.
     */
    private static ContentValues values(String code, long empId, String env, long time) {
        ContentValues values = new ContentValues();
        values.put(CollectedEmotionTable.CODE, code);
        values.put(CollectedEmotionTable.UID, empId);
        values.put(CollectedEmotionTable.ENV, env);
        values.put(CollectedEmotionTable.MODIFY_TIME, time);
        return values;
    }
}
