/*
 * Opens one SQLite database per user URI as a process-wide singleton and creates its dentry and
 * transmit tables when the file is first made. getInstance builds the instance lazily from the
 * global URI and returns null while no URI is set. The constructor stores the per-URI name in a
 * static field before building the helper, because the helper's one-argument constructor reads
 * that field. getDb hands out the single writable handle. close releases it and clears the
 * singleton so the next getInstance reopens, and clearDatabase deletes the file under the stored
 * name.
 */
package com.nd.android.sdp.netdisk.sdk.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdkGlobalParam;

import java.io.File;

/**
 *	NetDisk SDK数据库管理
 * 
 */
public class UDataBase {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "netdish";

    private static UDataBase instance = null;

    private static NetDiskDatabaseHelper mOpenHelper = null;
    private static SQLiteDatabase mDatabase;
    private static String mDataBaseName = DATABASE_NAME;// 数据库名字

    private UDataBase(String uri) {
        // This must run before the helper is built, since the helper reads this field; a URI of
        // "abc" gives the file name "netdish_abc".
        mDataBaseName = DATABASE_NAME + "_" + uri;

        mOpenHelper = new NetDiskDatabaseHelper(
        		NetDiskSdkGlobalParam.getContext());
        // Opening for writing runs onCreate the first time the file is created, so the tables
        // exist before any caller uses getDb.
        mDatabase = mOpenHelper.getWritableDatabase();
    }
    
    public static synchronized UDataBase getInstance(){
    	if( instance == null ){	
            String uri = NetDiskSdkGlobalParam.getUri();
            if (uri == null) {
                // Nothing is cached in this case, so a later call tries again once a URI is
                // available.
                return null;
            }
            instance = new UDataBase(uri);
        }
    	
    	return instance;
    }
    
    public void close(){
    	mDatabase.close();
    	mOpenHelper.close();
    	// Clearing the singleton lets the next getInstance open a database again, under whatever
    	// URI is current then.
    	instance = null;
    }
     
    public boolean clearDatabase(){
    	File dbFile = 
    			NetDiskSdkGlobalParam.getContext().getDatabasePath(mDataBaseName);
    	// This returns false when the file could not be deleted, including when no file of that
    	// name exists.
    	return dbFile.delete();
    }
    
    /**
     * SQLite数据库的帮助类
     * 
     * 
     */
    private static class NetDiskDatabaseHelper extends SQLiteOpenHelper {
        public NetDiskDatabaseHelper(Context context, String name,
                SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }
        
        public NetDiskDatabaseHelper(Context context) {
            // This reads the static name, so it uses whichever URI the last UDataBase constructor
            // stored.
            this(context, mDataBaseName, DATABASE_VERSION);
        }
        
        public NetDiskDatabaseHelper(Context context, String name, int version) {
            this(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        	
        	// IF NOT EXISTS makes these statements harmless if the tables or indexes are already
        	// present.
        	db.execSQL("CREATE TABLE IF NOT EXISTS table_dentry" +
                    "(dentry_id TEXT PRIMARY KEY NOT NULL," +
                    "service_id TEXT," +
                    "parent_id TEXT," +
                    "path TEXT," +
                    "type INT," +
                    "name TEXT," +
                    "other_name TEXT," + // 另一个名字，重命名时修改
                    "scope INT," +
                    "uid BIGINT," +
                    "hits INT," +
                    "create_at BIGINT," +
                    "update_at BIGINT," +
                    "expire_at BIGINT," +
                    "flag INT," +
                    "inode_id TEXT," +
                    "md5 TEXT," +
                    "size BIGINT," +
                    "mime TEXT," +
                    "ext BIGINT," +
                    "links INT," +
                    "ip TEXT," +
                    "node_create_at BIGINT" +
                    ");");
        	
        	db.execSQL("CREATE TABLE IF NOT EXISTS table_transmit" +
        			"(transmit_id TEXT PRIMARY KEY NOT NULL," +
        			"dentry_id TEXT," +
        			"remote_path TEXT," +
        			"local_path TEXT," +
        			"size BIGINT," +
        			"transmit_size BIGINT," +
        			"type INT," +
        			"state INT," +
        			"create_time BIGINT" + //创建时间 
        			");");
        	
        	db.execSQL("CREATE INDEX IF NOT EXISTS index_dentry ON table_dentry(dentry_id,parent_id)");
            db.execSQL("CREATE INDEX IF NOT EXISTS index_transmit ON table_transmit(transmit_id)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
        
        @Override
        public synchronized void close() {
            super.close();
        }
 
        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

    }
    
    /**
     * 数据库句柄
     * 
     * @return SQLiteDatabase
     */
    public  SQLiteDatabase getDb() {
        return mDatabase;
    }
          
    public  String getDbName(){
    	return mDataBaseName;
    }
}
