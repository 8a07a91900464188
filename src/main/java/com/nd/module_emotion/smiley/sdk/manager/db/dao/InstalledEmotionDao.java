package com.nd.module_emotion.smiley.sdk.manager.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.module_emotion.smiley.sdk.manager.db.tables.InstalledEmotionTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the installed-package table (written by the emotion mall when a package is downloaded)
 * for the emotion library: the user's packages, their order, create time and folder.
 */
public final class InstalledEmotionDao {
    private static final String TAG = "InstalledEmotionDao";
    private static final String WHERE_USER = InstalledEmotionTable.UID + "=? AND " + InstalledEmotionTable.ENV + "=?";
    private static final String WHERE_PKG = InstalledEmotionTable.PKG_ID + "=? AND " + WHERE_USER;

    private InstalledEmotionDao() {
    }

    /** The package's place in the user's order; -1 when it is not installed. */
    public static synchronized int getPositionByPkgId(Context context, String uid, String env, String pkgId) {
        String value = queryValue(context, InstalledEmotionTable.POSITION, WHERE_PKG, new String[]{pkgId, uid, String.valueOf(env)});
        return value == null ? -1 : Integer.parseInt(value);
    }

    /** When the package was installed; 0 when it is not. */
    public static synchronized long getCreateTimeByPkgId(Context context, String uid, String env, String pkgId) {
        String value = queryValue(context, InstalledEmotionTable.CREATE_TIME, WHERE_PKG, new String[]{pkgId, uid, String.valueOf(env)});
        return value == null ? 0 : Long.parseLong(value);
    }

    /** The folder a package was unpacked to; null when it is not installed. */
    public static synchronized String getPathByPkgId(Context context, String uid, String env, String pkgId) {
        return queryValue(context, InstalledEmotionTable.PATH, WHERE_PKG, new String[]{pkgId, uid, String.valueOf(env)});
    }

    /**
     * The folder that holds the user's installed packages (the parent of their package folders);
     * null when the user has none.
     */
    public static synchronized String getUserEmotionAbsPath(Context context, String uid, String env) {
        String path = queryValue(context, InstalledEmotionTable.PATH, WHERE_USER, new String[]{uid, String.valueOf(env)});
        return path == null ? null : new File(path).getParent();
    }

    /** Ids of the user's installed packages in the user's order; empty when none. */
    public static synchronized String[] getUserEmotionPkgIds(Context context, String uid, String env) {
        List<String> ids = new ArrayList<String>();
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        Cursor cursor = null;
        try {
            cursor = db.query(InstalledEmotionTable.TABLE_NAME, new String[]{InstalledEmotionTable.PKG_ID}, WHERE_USER,
                    new String[]{uid, String.valueOf(env)}, null, null,
                    InstalledEmotionTable.POSITION + " ASC, " + InstalledEmotionTable.CREATE_TIME + " DESC");
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } catch (Exception e) {
            Log.e(TAG, "query packages", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            SmileyManager.getInstance().closeEmotionDatabase();
        }
        return ids.toArray(new String[ids.size()]);
    }

    private static String queryValue(Context context, String column, String where, String[] args) {
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        Cursor cursor = null;
        try {
            cursor = db.query(InstalledEmotionTable.TABLE_NAME, new String[]{column}, where, args, null, null,
                    InstalledEmotionTable.CREATE_TIME + " ASC");
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "query " + column, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            SmileyManager.getInstance().closeEmotionDatabase();
        }
        return null;
    }
}
