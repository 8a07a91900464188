/*
 * Merges picture records into a single pictures table. If pictures does not exist yet, it is
 * created from the PictureKeyMessage mapping, and then each table named like picture_key is copied
 * into it and dropped. When pictures already exists nothing happens, so the merge runs once, and a
 * DbException from table creation is printed and skips the copy.
 */
package nd.sdp.android.im.core.orm.upgrade;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/**
 * 升级数据库版本到8
 */

@SuppressWarnings({"PMD.AvoidThrowingRawExceptionTypes", "unused"})
public class UpgradeTo8 {

    public static void upgrade(DbUtils db) {
        if (!IMDbUtils.isTableExist(db.getDatabase(), "pictures")) {
            try {
                db.createTableIfNotExist(PictureKeyMessage.class, "pictures");
                copyPicturesDbToNew(db, "picture_key", "pictures");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    private static void copyPicturesDbToNew(DbUtils db, String srcTableName, String targetTableName){
        if (db != null) {
            SQLiteDatabase database = db.getDatabase();
            if (database != null) {
                //划分表名满足这个:picture_key%
                Cursor cursor = database.rawQuery("select name from sqlite_master where type='table' and name like 'picture_key%' order by name", null);
                if (cursor != null) {
                    int count = 0;
                    // 所有的列
                    String columns = "pictureId,name,conversationId,time,path,url";

                    //执行插入操作的SQL模板
                    String sqlStr = "insert into %s (" + columns + " ) select " + columns + " from %s";

                    while (cursor.moveToNext()) {
                        //表名
                        String tableName = cursor.getString(0);
                        //判断一下表名
                        if (tableName.contains(srcTableName)) {
                            count++;
                            //转换SQL语名
                            String sql = String.format(sqlStr, targetTableName, tableName);
                            //执行SQL
                            database.execSQL(sql);
                            //删除被改变的表
                            String dropTable = "drop table " + tableName;
                            database.execSQL(dropTable);
                        }
                    }

                    // count covers the tables copied and getCount covers every table listed, so
                    // the two differ only by names rejected by the contains check.
                    Logger.d("DbUtils", "total copied:" + count + ",total tables:" + cursor.getCount());
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        }
    }
}
