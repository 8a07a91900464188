/*
 * Keeps one JSON copy of each EmotionPackage for each package id, user and environment.
 * insertOrUpdate serialises the whole object with Jackson into the content column, and
 * findEmotionPackage reads it back into a new object. The table has no key, so the
 * update-then-insert step is what keeps a single row per package for each user. Each method opens
 * the shared database through SmileyManager and closes it in finally, and all are synchronized on
 * this class.
 */
package com.nd.module_emotion.smiley.sdk.manager.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionPackage;
import com.nd.module_emotion.smiley.sdk.manager.db.tables.EmotionPackagesTable;

/**
 * Stores parsed package descriptions, one row per package, user and environment.
 */
public final class EmotionPackagesDao {
    private static final String TAG = "EmotionPackagesDao";
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final String WHERE = EmotionPackagesTable.PKG_ID + "=? AND "
            + EmotionPackagesTable.UID + "=? AND " + EmotionPackagesTable.ENV + "=?";

    private EmotionPackagesDao() {
    }

    public static synchronized boolean insertOrUpdateEmotionPackage(Context context, EmotionPackage emotion, long uid, String env) {
        // A package without an id could never be matched by WHERE, so it is refused with false.
        if (emotion == null || TextUtils.isEmpty(emotion.getPkgId())) {
            return false;
        }
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        try {
            ContentValues values = new ContentValues();
            values.put(EmotionPackagesTable.PKG_ID, emotion.getPkgId());
            values.put(EmotionPackagesTable.UID, uid);
            values.put(EmotionPackagesTable.ENV, env);
            // If Jackson cannot write the package, the exception skips the database calls and
            // false is returned.
            values.put(EmotionPackagesTable.CONTENT, MAPPER.writeValueAsString(emotion));
            values.put(EmotionPackagesTable.MODIFY_TIME, System.currentTimeMillis());
            String[] args = {emotion.getPkgId(), String.valueOf(uid), String.valueOf(env)};
            // An update that matches no row returns 0, and only then is a row inserted, so saving
            // the same package twice leaves one row with the newer content and time.
            if (db.update(EmotionPackagesTable.TABLE_NAME, values, WHERE, args) <= 0) {
                db.insert(EmotionPackagesTable.TABLE_NAME, null, values);
            }
            // Reached once the update or the insert has run without throwing; the insert's return
            // value is not checked.
            return true;
        } catch (Exception e) {
            Log.e(TAG, "save package " + emotion.getPkgId(), e);
            return false;
        } finally {
            SmileyManager.getInstance().closeEmotionDatabase();
        }
    }

    public static synchronized void deleteEmotionPackage(Context context, String pkgId, long uid, String env) {
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        try {
            // A missing row is not an error. Failures are only logged, and the caller gets no
            // result in either case.
            db.delete(EmotionPackagesTable.TABLE_NAME, WHERE, new String[]{pkgId, String.valueOf(uid), String.valueOf(env)});
        } catch (Exception e) {
            Log.e(TAG, "delete package " + pkgId, e);
        } finally {
            SmileyManager.getInstance().closeEmotionDatabase();
        }
    }

    /** The stored package, or null when there is none or it cannot be read. */
    public static synchronized EmotionPackage findEmotionPackage(Context context, String pkgId, long uid, String env) {
        if (TextUtils.isEmpty(pkgId)) {
            return null;
        }
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        Cursor cursor = null;
        try {
            cursor = db.query(EmotionPackagesTable.TABLE_NAME, new String[]{EmotionPackagesTable.CONTENT}, WHERE,
                    new String[]{pkgId, String.valueOf(uid), String.valueOf(env)}, null, null, null);
            // Only the first matching row is read; when there is none, the method falls through to
            // return null.
            if (cursor.moveToFirst()) {
                // Stored text that does not parse as an EmotionPackage throws, is logged, and also
                // ends in null.
                return MAPPER.readValue(cursor.getString(0), EmotionPackage.class);
            }
        } catch (Exception e) {
            Log.e(TAG, "find package " + pkgId, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            SmileyManager.getInstance().closeEmotionDatabase();
        }
        return null;
    }
}
