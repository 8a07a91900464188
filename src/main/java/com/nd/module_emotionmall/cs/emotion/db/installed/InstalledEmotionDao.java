/*
 * Static, synchronized reads and writes of the t_Installed_emotion table, using the database that
 * SmileyManager opens and closes. Rows are matched by package id, user id and environment. Writers
 * upsert by trying an update and inserting when no row matched. Readers map cursor rows to
 * InstalledEmotionRecord through buildInstalledEmotionRecord. Errors are caught, so callers see
 * -1, null or false instead of an exception. Calls with an empty pkgId or a uid of 0 return early
 * without touching the table.
 */
package com.nd.module_emotionmall.cs.emotion.db.installed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.module_emotion.smiley.sdk.manager.db.tables.InstalledEmotionTable;
import com.nd.module_emotionmall.cs.emotion.db.AbstractEmotionDao;
import com.nd.module_emotionmall.cs.emotion.db.result.InstalledEmotionRecord;
import com.nd.module_emotionmall.ui.util.IDGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于查询/插入/更新/删除已经下载的表情包
 */
public final class InstalledEmotionDao extends AbstractEmotionDao {
    protected static final String TABLE_INSTALLED_EMOTION = "t_Installed_emotion";

    /**
     * Only static methods are used, so instances are never created.
     */
    private InstalledEmotionDao() {
    }

    /**
     * 通过pkgId获取数据库关联该表情包的记录数
     * 
     * @param context
     *            上下文信息
     * @param pkgId
     *            表情ID(唯一标识)
     * @return 当失败是返回-1
     */
    public synchronized static int getEmotionRelevanceCountByPkgId(Context context, String pkgId, String env) {
        // Stays -1 if the query throws; for example, Android rejects a null bind argument, so a
        // null env ends here.
        int count = -1;
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        Cursor cursor = null;
        try {
            // Unlike the other queries, this one has no _uid filter, so it counts the package's
            // rows across all users in the given env.
            String selection = InstalledEmotionTable.PKG_ID + "=? AND _env=?";
            String[] selectionArgs = new String[] {pkgId, env};
            cursor = db.query(TABLE_INSTALLED_EMOTION, null, selection, selectionArgs, null, null, null);
            // Columns are null, meaning all columns are selected; only the row count is used.
            count = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            SmileyManager.getInstance().closeEmotionDatabase();
        }
        return count;
    }

    /**
     * 插入更新表情包数据库
     */
    public synchronized static void insertOrUpdateInstalledEmotion(Context context, String pkgId, String version, String path, long uid,
            String env) {
        // Position -1 fails the position >= 0 check below, so an existing row keeps its stored
        // order.
        insertOrUpdateInstalledEmotion(context, pkgId, version, path, -1, uid, env);
    }

    /**
     * 插入更新表情包数据库(表情包排序后保存)
     */
    public synchronized static void insertOrUpdateInstalledEmotion(Context context, String pkgId, String version, String path, int position,
            long uid, String env) {
        if (TextUtils.isEmpty(pkgId) || uid == 0) {
            return;
        }
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        ContentValues values = new ContentValues();
        values.put(InstalledEmotionTable.PKG_ID, pkgId);
        // Version, path and env are only put when non-empty, so an update never blanks a value
        // that is already stored.
        if (!TextUtils.isEmpty(version)) {
            values.put(InstalledEmotionTable.VERSION, version);
        }
        if (!TextUtils.isEmpty(path)) {
            values.put(InstalledEmotionTable.PATH, path);
        }
        if (position >= 0) {
            values.put("position", position);
        }
        values.put("_uid", uid);
        if (!TextUtils.isEmpty(env)) {
            values.put("_env", env);
        }
        // One timestamp serves as both _modify_time and, on insert, _create_time; a first install
        // therefore has equal create and modify times.
        long modifyTime = System.currentTimeMillis();
        values.put("_modify_time", modifyTime);
        db.beginTransaction();
        try {
            String whereClause = InstalledEmotionTable.PKG_ID + "=? AND _uid=? AND _env=?";
            // uid is bound as its decimal string; SQLite compares it against the INTEGER _uid
            // column.
            String[] whereArgs = new String[] {pkgId, String.valueOf(uid), env};
            int update = db.update(TABLE_INSTALLED_EMOTION, values, whereClause, whereArgs);
            if (update <= 0) { // 不存在则插入
                // A new row gets a generated GUID as _id; pkgId lives in its own column.
                values.put("_id", IDGenerator.generateGUID());
                values.put("_create_time", modifyTime);
                db.insert(TABLE_INSTALLED_EMOTION, null, values);
            }
            // Reached only when neither update nor insert threw; otherwise endTransaction rolls
            // the change back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // 不影响其他
        } finally {
            db.endTransaction();
            SmileyManager.getInstance().closeEmotionDatabase();
        }
    }

    /**
     * 更新表情包数据库(表情包排序后保存)
     */
    public synchronized static void updateInstalledEmotionPosition(Context context, String pkgId, int position, long uid, String env) {
        // Same guard as the upsert: with an empty pkgId or uid 0, nothing is written.
        if (TextUtils.isEmpty(pkgId) || uid == 0) {
            return;
        }
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        ContentValues values = new ContentValues();
        long modifyTime = System.currentTimeMillis();
        values.put("_modify_time", modifyTime);
        values.put("position", position);
        db.beginTransaction();
        try {
            String whereClause = InstalledEmotionTable.PKG_ID + "=? AND _uid=? AND _env=?";
            String[] whereArgs = new String[] {pkgId, String.valueOf(uid), env};
            // The affected row count is ignored, and no row is created when the package has no
            // record for this uid and env.
            db.update(TABLE_INSTALLED_EMOTION, values, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // 不影响其他
        } finally {
            db.endTransaction();
            SmileyManager.getInstance().closeEmotionDatabase();
        }
    }

    /**
     * 获取表情包数据库信息(通过pkgId)
     * 
     * @param context
     *            上下文信息
     * @param pkgId
     *            表情ID(唯一标识)
     * @return InstalledEmotionRecord
     */
    public synchronized static InstalledEmotionRecord getInstalledEmotion(Context context, String pkgId, long uid, String env) {
        // Returned as null for invalid arguments, no matching row, or a failed query.
        InstalledEmotionRecord installedEmotion = null;
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        if (TextUtils.isEmpty(pkgId) || uid == 0) {
            return installedEmotion;
        }
        Cursor cursor = null;
        try {
            String selection = InstalledEmotionTable.PKG_ID + "=? AND _uid=? AND _env=?";
            String[] selectionArgs = new String[] {pkgId, String.valueOf(uid), env};
            cursor = db.query(TABLE_INSTALLED_EMOTION, null, selection, selectionArgs, null, null, null);
            // Only the first matching row is mapped, even if duplicates exist.
            if (cursor.moveToFirst()) {
                installedEmotion = buildInstalledEmotionRecord(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            SmileyManager.getInstance().closeEmotionDatabase();
        }
        return installedEmotion;
    }

    /**
     * 获取所有表情包数据信息
     * 
     * @param context
     *            上下文信息
     * @return List<InstalledEmotionRecord>
     */
    public synchronized static List<InstalledEmotionRecord> getAllInstalledEmotion(Context context, long uid, String env) {
        // Null, not an empty list, when uid is 0, when no rows match, or when the query fails, so
        // callers must check for null.
        List<InstalledEmotionRecord> list = null;
        if (uid == 0) {
            return list;
        }
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        Cursor cursor = null;
        try {
            String selection = "_uid=? AND _env=?";
            String[] selectionArgs = new String[] {String.valueOf(uid), env};
            cursor = db.query(TABLE_INSTALLED_EMOTION, null, selection, selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                // The list is only allocated once at least one row exists, which is why "no rows"
                // yields null.
                list = new ArrayList<InstalledEmotionRecord>();
                do {
                    InstalledEmotionRecord record = buildInstalledEmotionRecord(cursor);
                    if (record != null) {
                        list.add(record);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any rows built before the failure are discarded, so the result is never a partial
            // list.
            list = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            SmileyManager.getInstance().closeEmotionDatabase();
        }
        return list;
    }

    /**
     * 删除已下载的表情包记录
     * 
     * @param context
     *            上下文信息
     * @param pkgId
     *            表情ID(唯一标识)
     * @return boolean
     */
    public synchronized static boolean deleteInstalledEmotion(Context context, String pkgId, long uid, String env) {
        // An empty pkgId or uid 0 returns false without opening the database.
        if (TextUtils.isEmpty(pkgId) || uid == 0) {
            return false;
        }
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        boolean isSuccess = false;
        try {
            db.beginTransaction();
            String whereClause = InstalledEmotionTable.PKG_ID + "=? AND _uid=? AND _env=?";
            String[] whereArgs = new String[] {pkgId, String.valueOf(uid), env};
            int deleteCount = db.delete(TABLE_INSTALLED_EMOTION, whereClause, whereArgs);
            // True only if at least one row was removed; deleting nothing still commits and
            // returns false.
            isSuccess = deleteCount > 0;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // 不影响其他
        } finally {
            db.endTransaction();
            SmileyManager.getInstance().closeEmotionDatabase();
        }
        return isSuccess;
    }

    /**
     * Reads the current cursor row. getColumnIndexOrThrow throws IllegalArgumentException when a
     * column is absent, and the callers' catch blocks absorb it. The record's id is the package
     * id, not the row's _id, and the version column is not read.
     */
    private synchronized static InstalledEmotionRecord buildInstalledEmotionRecord(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        long createTime = cursor.getLong(cursor.getColumnIndexOrThrow("_create_time"));
        long longtime = cursor.getLong(cursor.getColumnIndexOrThrow("_modify_time"));
        String env = cursor.getString(cursor.getColumnIndexOrThrow("_env"));

        String pkgId = cursor.getString(cursor.getColumnIndexOrThrow(InstalledEmotionTable.PKG_ID));
        String path = cursor.getString(cursor.getColumnIndexOrThrow(InstalledEmotionTable.PATH));
        int position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));

        InstalledEmotionRecord installedEmotion = new InstalledEmotionRecord();
        installedEmotion.id = pkgId;
        installedEmotion.createTime = createTime;
        installedEmotion.modifyTime = longtime;
        installedEmotion.env = env;
        installedEmotion.path = path;
        installedEmotion.position = position;
        return installedEmotion;
    }
}
