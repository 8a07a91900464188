/*
 * Keeps a local SQLite cache of net-disk entries and converts between NetDiskDentry objects and
 * table rows. One lazily built instance takes its database handle from UDataBase when it is
 * constructed, and every query and write then locks on that handle. getDentryInfoFromCursor and
 * getValuesFromFileInfo are the two halves of the row mapping. The public methods wrap them in
 * queries or writes keyed by dentry id, parent id or path. close only drops the instance, so the
 * next getInstance call builds a new operator and fetches the handle again.
 */
package com.nd.android.sdp.netdisk.sdk.netdisklist.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.android.sdp.netdisk.sdk.common.db.UDataBase;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.db.table.DentryTable;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class DentryDbOperator
{
    /**
     * Shared handle from UDataBase; it also serves as the lock object for every database step in
     * this class.
     */
    private SQLiteDatabase mDb;
    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built operator.
     */
    private static volatile DentryDbOperator instance;

    public static DentryDbOperator getInstance()
    {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two racing threads from each creating one.
        if (instance == null)
        {
            synchronized (DentryDbOperator.class)
            {
                if (instance == null)
                {
                    instance = new DentryDbOperator();
                }
            }
        }
        return instance;
    }

    private DentryDbOperator()
    {
        if (mDb == null)
        {
            mDb = UDataBase.getInstance().getDb();
        }
    }

    // Reads the cursor's current row; the cursor is not moved
    private NetDiskDentry getDentryInfoFromCursor(Cursor cursor)
    {
        // Stays null only when the cursor is null; otherwise every column is read from the current
        // row.
        NetDiskDentry dentry = null;

        if (cursor != null)
        {
            dentry = new NetDiskDentry();
            // A null or empty id string leaves the UUID field unset, while text that is not a UUID
            // makes UUID.fromString throw IllegalArgumentException.
            String dentryId = cursor.getString(cursor.getColumnIndex(DentryTable.FileInfoColumns.DENTRY_ID));
            if (!TextUtils.isEmpty(dentryId)) {
            	dentry.setDentryId(UUID.fromString(dentryId));
            }
            String serviceId = cursor.getString(cursor.getColumnIndex(DentryTable.FileInfoColumns.SERVICE_ID));
            if (!TextUtils.isEmpty(serviceId)) {
            	dentry.setServiceId(UUID.fromString(serviceId));
            }
            String parentId = cursor.getString(cursor.getColumnIndex(DentryTable.FileInfoColumns.PARENT_ID));
            if (!TextUtils.isEmpty(parentId)) {
            	dentry.setParentId(UUID.fromString(parentId));
            }
            dentry.setPath(cursor.getString(cursor.getColumnIndex(DentryTable.FileInfoColumns.PATH)));
            dentry.setType(cursor.getInt(cursor.getColumnIndex(DentryTable.FileInfoColumns.TYPE)));
            dentry.setName(cursor.getString(cursor.getColumnIndex(DentryTable.FileInfoColumns.NAME)));
            dentry.setOtherName(cursor.getString(cursor.getColumnIndex(DentryTable.FileInfoColumns.OTHER_NAME)));
            dentry.setScope(cursor.getInt(cursor.getColumnIndex(DentryTable.FileInfoColumns.SCOPE)));
            dentry.setUid(cursor.getLong(cursor.getColumnIndex(DentryTable.FileInfoColumns.UID)));
            dentry.setHits(cursor.getInt(cursor.getColumnIndex(DentryTable.FileInfoColumns.HITS)));
            dentry.setCreateAt(cursor.getLong(cursor.getColumnIndex(DentryTable.FileInfoColumns.CREATE_AT)));
            dentry.setUpdateAt(cursor.getLong(cursor.getColumnIndex(DentryTable.FileInfoColumns.UPDATE_AT)));
            dentry.setExpireAt(cursor.getLong(cursor.getColumnIndex(DentryTable.FileInfoColumns.EXPIRE_AT)));
            dentry.setFlag(cursor.getInt(cursor.getColumnIndex(DentryTable.FileInfoColumns.FLAG)));

            // The file-node columns below are read only when the inode id is non-empty, matching
            // getValuesFromFileInfo, which writes them only when an inode id is present.
            String inodeId = cursor.getString(cursor.getColumnIndex(DentryTable.FileInfoColumns.INODE_ID));
            if (!TextUtils.isEmpty(inodeId)) {
            	dentry.setINodeId(UUID.fromString(inodeId));
            }
            
            if (!TextUtils.isEmpty(inodeId)) {
            	dentry.setMd5(cursor.getString(cursor.getColumnIndex(DentryTable.FileInfoColumns.MD5)));
            	dentry.setSize(cursor.getLong(cursor.getColumnIndex(DentryTable.FileInfoColumns.SIZE)));
            	dentry.setMIME(cursor.getString(cursor.getColumnIndex(DentryTable.FileInfoColumns.MIME)));
            	dentry.setExt(cursor.getString(cursor.getColumnIndex(DentryTable.FileInfoColumns.EXT)));
            	dentry.setLinks(cursor.getInt(cursor.getColumnIndex(DentryTable.FileInfoColumns.LINKS)));
            	dentry.setIP(cursor.getString(cursor.getColumnIndex(DentryTable.FileInfoColumns.IP)));
            	// NODE_CREATE_AT is stored through setfCreateAt, kept apart from the value read
            	// from CREATE_AT.
            	dentry.setfCreateAt(cursor.getLong(cursor.getColumnIndex(DentryTable.FileInfoColumns.NODE_CREATE_AT)));
            }
        }

        return dentry;
    }


    /**
     * Absent UUIDs are left out of the map rather than stored as null, so an insert leaves those
     * columns NULL and an update keeps their old values.
     */
    private ContentValues getValuesFromFileInfo(NetDiskDentry dentry)
    {
        ContentValues values = new ContentValues();
        if (dentry.getDentryId() != null) {
        	values.put(DentryTable.FileInfoColumns.DENTRY_ID, dentry.getDentryId().toString());
        }
        if (dentry.getServiceId() != null) {
        	values.put(DentryTable.FileInfoColumns.SERVICE_ID, dentry.getServiceId().toString());
        }
        if (dentry.getParentId() != null) {
        	values.put(DentryTable.FileInfoColumns.PARENT_ID, dentry.getParentId().toString());
        }
        values.put(DentryTable.FileInfoColumns.PATH, dentry.getPath());
        values.put(DentryTable.FileInfoColumns.TYPE, dentry.getType());
        values.put(DentryTable.FileInfoColumns.NAME, dentry.getName());
        values.put(DentryTable.FileInfoColumns.OTHER_NAME, dentry.getOtherName());
        values.put(DentryTable.FileInfoColumns.SCOPE, dentry.getScope());
        values.put(DentryTable.FileInfoColumns.UID, dentry.getUid());
        values.put(DentryTable.FileInfoColumns.HITS, dentry.getHits());
        values.put(DentryTable.FileInfoColumns.CREATE_AT, dentry.getCreateAt());
        values.put(DentryTable.FileInfoColumns.UPDATE_AT, dentry.getUpdateAt());
        values.put(DentryTable.FileInfoColumns.EXPIRE_AT, dentry.getExpireAt());
        values.put(DentryTable.FileInfoColumns.FLAG, dentry.getFlag());

        // Without an inode id, none of the inode or file columns are in the map, so an update
        // leaves any previously stored file data in place.
        UUID inodeId = dentry.getINodeId();
        if (inodeId != null) {
        	values.put(DentryTable.FileInfoColumns.INODE_ID, inodeId.toString());
        	values.put(DentryTable.FileInfoColumns.MD5, dentry.getMd5());
        	values.put(DentryTable.FileInfoColumns.SIZE, dentry.getSize());
        	values.put(DentryTable.FileInfoColumns.MIME, dentry.getMIME());
        	values.put(DentryTable.FileInfoColumns.EXT, dentry.getExt());
        	values.put(DentryTable.FileInfoColumns.LINKS, dentry.getLinks());
        	values.put(DentryTable.FileInfoColumns.IP, dentry.getIP());
        	// The node creation time is written from getfCreateAt, apart from CREATE_AT.
        	values.put(DentryTable.FileInfoColumns.NODE_CREATE_AT, dentry.getfCreateAt());
        }

        return values;
    }

    /**
     * Returns the rows whose PARENT_ID equals the given string, in no set order; no match gives an
     * empty list, never null.
     */
    public List<NetDiskDentry> getList(String dentryId)
    {
        List<NetDiskDentry> list = new LinkedList<NetDiskDentry>();

        String selection = DentryTable.FileInfoColumns.PARENT_ID + "=?";
        String[] selectionArgs = new String[] { dentryId };

        // The cursor is read and closed while the lock is held, so no other thread uses the handle
        // during the scan.
        synchronized (mDb)
        {
            Cursor cursor = mDb.query(DentryTable.FILE_INFO_TABLE, null, selection,
                    selectionArgs, null, null, null);
            while (cursor.moveToNext())
            {
                NetDiskDentry fileInfo = getDentryInfoFromCursor(cursor);
                list.add(fileInfo);
            }
            cursor.close();
            return list;
        }
    }

    /**
     * Returns null when no row has this path, but an empty list when the parent exists and has no
     * children.
     */
    public List<NetDiskDentry> getListByPath(String path){
    	NetDiskDentry parentDentry = getDentryByPath(path);
    	if (parentDentry == null) {
    		return null;
    	}
    	return getList(parentDentry.getDentryId().toString());
    }
    
    public NetDiskDentry getDentry(String dentryId)
    {
    	NetDiskDentry fileInfo = null;

        String selection = DentryTable.FileInfoColumns.DENTRY_ID + "=?";
        // "" + dentryId turns a null argument into the text "null", so a null id searches for that
        // string instead of throwing.
        String[] selectionArgs = new String[] { "" + dentryId };

        synchronized (mDb)
        {
            Cursor cursor = mDb.query(DentryTable.FILE_INFO_TABLE, null, selection,
                    selectionArgs, null, null, null);
            // Only the first row is read; DENTRY_ID is the primary key, so there is at most one.
            if (cursor.moveToNext())
            {
                fileInfo = getDentryInfoFromCursor(cursor);
            }
            cursor.close();
            return fileInfo;
        }
    }
    
    /**
     * PATH is not unique in the schema, so when several rows share a path this returns whichever
     * SQLite gives first.
     */
    public NetDiskDentry getDentryByPath(String path)
    {
    	NetDiskDentry fileInfo = null;

        String selection = DentryTable.FileInfoColumns.PATH + "=?";
        String[] selectionArgs = new String[] { "" + path };

        synchronized (mDb)
        {
            Cursor cursor = mDb.query(DentryTable.FILE_INFO_TABLE, null, selection,
                    selectionArgs, null, null, null);
            if (cursor.moveToNext())
            {
                fileInfo = getDentryInfoFromCursor(cursor);
            }
            cursor.close();
            return fileInfo;
        }
    }
    
    /**
     * Checks whether a row with this dentry id exists, then updates it or inserts a new one; the
     * id must be non-null or toString throws.
     */
    public int saveOrUpdate(NetDiskDentry dentry) {
    	boolean isFileExist;
        String selection = DentryTable.FileInfoColumns.DENTRY_ID + "=?";
        String[] selectionArgs = new String[] { dentry.getDentryId().toString() };
        synchronized (mDb) {
            Cursor cursor = mDb.query(DentryTable.FILE_INFO_TABLE, null, selection,
                    selectionArgs, null, null, null);
            isFileExist = cursor.moveToNext();
            cursor.close();
        }
        // An update returns the number of rows changed, and an insert returns the new row id cast
        // to int, or -1 when the insert fails.
        return isFileExist ? update(dentry) : (int)add(dentry);
    }
    
    /**
     * Stops at the first negative result. For example, if the second of three inserts fails, it
     * returns -1 and the first entry stays written. When every entry succeeds it returns the list
     * size.
     */
    public int saveOrUpdate(List<NetDiskDentry> listDentry) {
    	for (NetDiskDentry dentry : listDentry) {
    		int ret = saveOrUpdate(dentry);
    		if (ret < 0) {
    			return ret;
    		}
    	}
        return listDentry.size();
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the insert, for example because the dentry
     * id already exists as a primary key.
     */
    public long add(NetDiskDentry dentry)
    {
        ContentValues values = getValuesFromFileInfo(dentry);
        synchronized (mDb)
        {
            return mDb.insert(DentryTable.FILE_INFO_TABLE, null, values);
        }
    }

    /**
     * Matches on dentry id and returns the number of rows changed, which is 0 when the row is
     * absent; no insert is done.
     */
    public int update(NetDiskDentry dentry)
    {
        ContentValues values = getValuesFromFileInfo(dentry);
        String where = DentryTable.FileInfoColumns.DENTRY_ID + "=?";
        String[] whereArgs = new String[] { dentry.getDentryId().toString() };

        synchronized (mDb)
        {
            return mDb
                    .update(DentryTable.FILE_INFO_TABLE, values, where, whereArgs);
        }
    }

    /**
     * Results of the single updates are ignored; the return value is always the list size.
     */
    public int update(List<NetDiskDentry> fileInfoList)
    {
        for (NetDiskDentry fileInfo : fileInfoList) {
            update(fileInfo);
        }
        return fileInfoList.size();
    }

    /**
     * Deletes every row in the table, then inserts each entry; insert results are not checked, so
     * the method returns true whatever happens.
     */
    public boolean clearAndSave(List<NetDiskDentry> fileInfoList)
    {
        synchronized (mDb)
        {
            mDb.execSQL("DELETE FROM " + DentryTable.FILE_INFO_TABLE);
        }
        for (NetDiskDentry fileInfo : fileInfoList) {
            add(fileInfo);
        }
        return true;
    }

    /**
     * Replaces the cached children of one parent by deleting the rows with that parent id and then
     * inserting each given entry. A failed insert is ignored.
     */
    public void clearAndSaveByParentId(String parentId, List<NetDiskDentry> fileInfoList) {
    	String where = DentryTable.FileInfoColumns.PARENT_ID + "=?";
    	String[] whereArgs = new String[] { "" + parentId };
    	synchronized (mDb)
        {
    		mDb.delete(DentryTable.FILE_INFO_TABLE, where, whereArgs);
        }
    	for (NetDiskDentry fileInfo : fileInfoList) {
            add(fileInfo);
        }
	}
    
    /**
     * Deletes only the row with this id and returns the count deleted, 0 or 1; rows naming it as
     * parent are kept.
     */
    public int remove(String dentryId)
    {
    	String where = DentryTable.FileInfoColumns.DENTRY_ID + "=?";
    	String[] whereArgs = new String[] { "" + dentryId };
    	synchronized (mDb)
        {
    		return mDb.delete(DentryTable.FILE_INFO_TABLE, where, whereArgs);
        }
    }

	/**
	 * Drops the singleton; a later getInstance() creates a new operator.
	 */
	public void close() {
		instance = null;
	}
}
