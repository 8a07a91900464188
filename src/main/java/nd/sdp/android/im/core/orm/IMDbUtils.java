/*
 * Opens and caches the IM database and opens the shared "common" database. It also provides
 * helpers that upgrade steps use to inspect and change tables, plus null-tolerant cursor readers.
 * createDefaultIM moves an older database file found at the current-URI path to the new default
 * name, or keeps the old name if the rename fails. It opens that file at version 23 with
 * IMDbUpgradeListener and caches it in sDbUtils until close() clears it. A shared-preference flag,
 * read lazily by isDbMerged, records whether the database counts as merged.
 */
package nd.sdp.android.im.core.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.ArrayList;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.im.imUtils.IMSharedPreferenceUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.sdk.im.observer.IIMDbUpgradeListener;

/**
 * 功能：数据相关辅助类，用于创建数据库和升级数据库
 */
public class IMDbUtils
{
    /**
     * Public and writable by any caller; nothing in this class reads or assigns it.
     */
    public static IIMDbUpgradeListener listener;
    // 数据库升级监听
    private static DbUtils.DbUpgradeListener sUpgradeListener = new IMDbUpgradeListener();
    // 提供外部可以使用的框架类
    private static DbUtils sDbUtils;

    // IM数据库是否执行过合并。
    private static long sDbUpgraded = -1;

    /**
     * 创建数据库
     */
    public synchronized static DbUtils createDefaultIM()
    {
        // 获取新数据库名
        String newDbName = IMSDKGlobalVariable.getDefaultDbName();

        // 已经存在，直接返回
        if(sDbUtils != null && newDbName.equals(sDbUtils.getDbName()))
        {
            // The cache is reused only while the default name is unchanged. When the name differs,
            // execution continues and a newly created instance replaces sDbUtils.
            return sDbUtils;
        }

        // 获取老版本的数据库文件
        File dbFile = IMSDKGlobalVariable.getContext().getDatabasePath(IMSDKGlobalVariable.getCurrentUri());

        //如果老数据库不存在，说明用户是新装的IM，直接创建数据库就可以了
        if (!dbFile.exists())
        {
            // No file at the current-URI path means a fresh install. DB_UPGRADE is set to 1 so
            // that isDbMerged reports the database as already merged.
            IMSharedPreferenceUtils.saveLong("DB_UPGRADE", 1);
        }
        else
        {
            String oldPath = dbFile.getAbsolutePath();
            File newFile = IMSDKGlobalVariable.getContext().getDatabasePath(newDbName);
            // An old file exists, so it is renamed to the database path of the new name, and the
            // data is then opened under that name.
            if (!IMFileUtils.renameFile(oldPath, newFile))
            {
                // If the rename fails, the old file is opened under its current-URI name instead,
                // so its data is still used.
                newDbName = IMSDKGlobalVariable.getCurrentUri();
            }
        }
        //创建新数据库
        sDbUtils = DbUtils.create(IMSDKGlobalVariable.getContext(), newDbName, 23, sUpgradeListener);
        if(sDbUtils != null)
        {
            // Transactions are enabled only when an instance was returned; otherwise null is
            // cached and returned.
            sDbUtils.configAllowTransaction(true);
        }
        return sDbUtils;
    }

    /**
     * Not cached. Each call invokes DbUtils.create for "common" again, without a version or an
     * upgrade listener.
     */
    public synchronized static DbUtils createDefaultCommon()
    {
        DbUtils dbUtils = DbUtils.create(IMSDKGlobalVariable.getContext(), "common");
        if(dbUtils != null)
        {
            dbUtils.configAllowTransaction(true);
        }
        return dbUtils;
    }

    /**
     * 修改表结构，增加字段
     * @param db    数据库实体
     * @param tableName  表名
     * @param columnName 字段名称
     * @param columnType 字段类型
     */
    public static void alertColumn(SQLiteDatabase db, String tableName, String columnName, String columnType)
    {
        // Checking first lets upgrade steps run more than once without SQLite rejecting a
        // duplicate column. If the table is missing, isExistColumn returns false and execSQL then
        // throws.
        if(!isExistColumn(db, tableName, columnName))
        {
            String sqlString = getAlterColumnString(tableName, columnName, columnType);
            Logger.d("IMDbUtils", sqlString);
            db.execSQL(sqlString);
        }
    }

    public static void alertColumn(SQLiteDatabase db, String tableName, String columnName, String columnType, String columnDefault)
    {
        if(!isExistColumn(db, tableName, columnName))
        {
            String sqlString = getAlterColumnString(tableName, columnName, columnType);
            if(!TextUtils.isEmpty(columnDefault))
            {
                // The default is added as a quoted literal: "alter table t add c INT" with default
                // "0" becomes "alter table t add c INT default '0'". A null or empty default adds
                // no clause.
                sqlString += " default '" + columnDefault + "'";
            }
            
            Log.d("IMDbUtils", sqlString);
            db.execSQL(sqlString);
        }
    }
    
    /**
     * 是否存在该表
     * @param db 数据库实体
     * @param tableName  表名
     */
    public static boolean isTableExist(SQLiteDatabase db, String tableName)
    {
        boolean result = false;
        // count(*) always yields one row, and the table name is bound as a parameter rather than
        // concatenated.
        String sqlcmd = "select count(*) as number from sqlite_master where type='table' and name=?";
        Cursor cur = db.rawQuery(sqlcmd, new String[]
            { tableName });
        try
        {
            if (cur != null && cur.getCount() > 0)
            {
                cur.moveToFirst();
                int number = cur.getInt(0);
                if (number > 0)
                {
                    result = true;
                }
            }
        }
        finally
        {
            if (cur != null)
            {
                cur.close();
            }
        }
        return result;
    }
    
    /**
     * 获得建表语句
     * @param tableName  新表名
     * @param columns    新表字段的名称数组
     * @param types      新表字段的类型数组
     */
    public static String getCreateTableString(String tableName, String[] columns, String[] types)
    {
        String sql = null;
        // Returns null when either array is null, their lengths differ, or the table name is
        // empty.
        if(types != null && columns != null && !TextUtils.isEmpty(tableName) && types.length == columns.length)
        {
            StringBuffer bufSql = new StringBuffer("create table " + tableName + " (");
            int size = types.length;
            for(int i = 0; i < size; i++)
            {
                // The last column closes the parenthesis and the others end in a comma. For
                // example, {id,name} with {INT,TEXT} gives "create table t (id INT ,name TEXT )".
                if(i == size - 1)
                {
                    bufSql.append(columns[i] + " " + types[i] + " )");
                }
                else
                {
                    bufSql.append(columns[i] + " " + types[i] + " ,");
                }
            }
            sql = bufSql.toString();
        }
        return sql;
    }

    /**
     * 获得表修改的SQL
     * @param tableName 新表名称
     * @param columnName 新添加的字段
     * @param columntype 字段的类型
     */
    public static String getAlterColumnString(String tableName, String columnName, String columntype)
    {
        StringBuffer bufSql = new StringBuffer();
        // For example, ("msg", "status", "INT") gives "alter table msg add status INT".
        bufSql.append("alter table ").append(tableName).append(" add ").append(columnName).append(" ").append(columntype);
        return bufSql.toString();
    }

    /**
     * 判断数据表是否存在某个字段
     * @return true：存在 ；false：不存在
     */
    public static boolean isExistColumn(SQLiteDatabase dataBase, String tableName, String columnName)
    {
        boolean result = false;
        // "limit 0" returns no rows, but the cursor still carries the column names, so the schema
        // is checked without reading data.
        String sqlString = String.format("select * from %s  limit 0", tableName);
        
        Cursor cursor = null;
        try
        {
            cursor = dataBase.rawQuery(sqlString, null);
            if (cursor != null)
            {
                // getColumnIndex returns -1 for an absent column. Any exception, such as a missing
                // table, leaves the result false.
                if (cursor.getColumnIndex(columnName) != -1)
                {
                    result = true;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * 释放cursor
     */
    public static void closeCursor(Cursor cursor)
    {
        if (cursor != null)
        {
            cursor.close();
        }
    }

    /**
     * 将表中的字段值赋值到另一个字段
     * @param db                数据库实体
     * @param tableName         表名
     * @param srcColumnName     源字段名称
     * @param destColumnName    目标字段名称
     */
    public static void copyColumnValue(SQLiteDatabase db, String tableName, String srcColumnName, String destColumnName)
    {
        StringBuilder builder = new StringBuilder();
        // With no where clause, every row is updated; ("t","a","b") gives "update t set b = a".
        builder.append("update ").append(tableName)
               .append(" set "      ).append(destColumnName)
               .append(" = "        ).append(srcColumnName);

        Logger.d("IMDbUtils", builder.toString());
        db.execSQL(builder.toString());
    }


    /**
     * 返回标识位，IM数据库是否执行过合并（这个合并也包含了新装IM的用户）
     * 如果为true，说明用户的IM已经执行过合并，不需要再次合并；
     * 如果为false，说明用户的IM还未执行合并，需要执行合并操作
     */
    public static boolean isDbMerged()
    {
        // The preference is read only once and then cached. A missing key reads as 0, and only the
        // value 1 counts as merged. If this runs before createDefaultIM saves 1, the cached value
        // is not refreshed.
        if(sDbUpgraded == -1)
        {
            sDbUpgraded = IMSharedPreferenceUtils.getLong("DB_UPGRADE", 0);
        }
        return sDbUpgraded == 1;
    }
    
    
    /**
     * 从游标中获取String类型的数据，该方法只是为了防止cursor.getColumnIndex()方法在未获取到索引时返回-1而导致cursor.getString()方法报异常
     */
    public static String getStringFromCursor(Cursor cursor, String key)
    {
        // Returns "" for a null cursor or key, or for a missing column. A stored SQL NULL can
        // still come back as null from getString.
        String result = "";
        if (cursor != null && key != null)
        {
            int columnIndex = cursor.getColumnIndex(key);
            if (columnIndex >= 0)
            {
                result = cursor.getString(columnIndex);
            }
        }
        return result;
    }

    /**
     * 从游标中获取int类型的数据，该方法只是为了防止cursor.getColumnIndex()方法在未获取到索引时返回-1而导致cursor.getInt()方法报异常
     */
    public static int getIntFromCursor(Cursor cursor, String key)
    {
        // A missing column yields 0, which cannot be told apart from a stored 0.
        int result = 0;
        if (cursor != null && key != null)
        {
            int columnIndex = cursor.getColumnIndex(key);
            if (columnIndex >= 0)
            {
                result = cursor.getInt(columnIndex);
            }
        }
        return result;
    }

    /**
     * 从游标中获取long类型的数据，该方法只是为了防止cursor.getColumnIndex()方法在未获取到索引时返回-1而导致cursor.getLong()方法报异常
     */
    public static long getLongFromCursor(Cursor cursor, String key)
    {
        long result = 0;
        if (cursor != null && key != null)
        {
            int columnIndex = cursor.getColumnIndex(key);
            if (columnIndex >= 0)
            {
                result = cursor.getLong(columnIndex);
            }
        }
        return result;
    }
    
    /**
     * 关闭数据库并释放实例
     */
    public static void close()
    {
        if(sDbUtils != null)
        {
            sDbUtils.close();
            // Nulling the field makes the next createDefaultIM open a new instance instead of
            // returning the closed one.
            sDbUtils = null;
        }
    }

    /**
     * 批量字段增加
     * @param columns 字段名称列表
     * @param types 字段类型列表
     */
    public static void doAlertColumns(DbUtils db, ArrayList<String> columns, ArrayList<String> types) {
        // A null or empty list is a no-op, while lists of unequal size throw.
        if (columns == null || types == null || columns.isEmpty() || types.isEmpty()) {
            return;
        }

        if(columns.size() != types.size()) {
            throw new IllegalArgumentException("columns not matched types");
        }

        Cursor cursor = db.getDatabase().rawQuery("select name from sqlite_master where type='table' order by name",null);
        if (cursor != null) {
            String tbName;
            int size = columns.size();
            while(cursor.moveToNext()){
                tbName = cursor.getString(0);
                // Every table whose name contains "message" anywhere gets each listed column.
                // alertColumn skips columns that already exist, so repeated runs add nothing
                // twice.
                if(tbName.contains("message")){
                    for(int i=0;i< size;i++){
                        IMDbUtils.alertColumn(db.getDatabase(),tbName,columns.get(i),types.get(i));
                    }
                }
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }


}
