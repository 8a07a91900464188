/*
 * Reads and writes FileDentry rows in the per-user chat-file database. Each method opens the
 * database through ChatFileDb.createDbUtil with the app context, so it works on the database of
 * whichever user is current at call time. Queries filter by parent id or by contact type and id.
 * Writes go through the ORM's saveOrUpdate, delete and deleteAndInsert.
 */
package com.nd.module_im.chatfilelist.db;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.chatfilelist.bean.FileDentry;

import java.util.List;

import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;

public class FileDentryDbOperator {
    private static volatile FileDentryDbOperator instance;

    /**
     * Creates the single instance lazily. The class keeps no fields besides it, so all state lives
     * in the database.
     */
    public static FileDentryDbOperator getInstance() {
        if (instance == null) {
            synchronized (FileDentryDbOperator.class) {
                instance = new FileDentryDbOperator();
            }
        }
        return instance;
    }

    private FileDentryDbOperator() {
    }

    public List<FileDentry> getList(String parent) throws DbException {
        WhereBuilder wb = WhereBuilder.b();
        wb.and(DentryTable.FileInfoColumns.PARENT_ID, "=", parent);
        DbUtils db = ChatFileDb.createDbUtil(IMGlobalVariable.getContext());
        return db.findAll(Selector.from(FileDentry.class).where(wb));
    }

    /**
     * Both conditions are ANDed, so rows of the same id under another contact type are not
     * returned.
     */
    public List<FileDentry> getList(int contactType, long contactId) throws DbException {
        WhereBuilder wb = WhereBuilder.b();
        wb.and(DentryTable.FileInfoColumns.CONTACT_TYPE, "=", contactType);
        wb.and(DentryTable.FileInfoColumns.CONTACT_ID, "=", contactId);
        DbUtils db = ChatFileDb.createDbUtil(IMGlobalVariable.getContext());
        return db.findAll(Selector.from(FileDentry.class).where(wb));
    }

    public void saveOrUpdate(FileDentry dentry) throws DbException {
        DbUtils db = ChatFileDb.createDbUtil(IMGlobalVariable.getContext());
        db.saveOrUpdate(dentry);
    }

    /**
     * Saves each row, updating the ones that are already stored.
     */
    public void saveOrUpdate(List<FileDentry> dentries) throws DbException {
        DbUtils db = ChatFileDb.createDbUtil(IMGlobalVariable.getContext());
        // A null list is a no-op. Each element goes through its own saveOrUpdate call, with no
        // explicit transaction around the loop.
        if (dentries == null) {
            return;
        }
        for (FileDentry dentry : dentries) {
            db.saveOrUpdate(dentry);
        }
    }

    /**
     * Hands the whole list to the ORM's deleteAndInsert in one call instead of saving rows one by
     * one.
     */
    public void clearAndSave(List<FileDentry> entities) throws DbException {
        DbUtils db = ChatFileDb.createDbUtil(IMGlobalVariable.getContext());
        db.deleteAndInsert(FileDentry.class, entities);
    }

    /**
     * Deletes every row whose dentry_id equals id; when nothing matches, nothing is deleted.
     */
    public void remove(String id) throws DbException {
        WhereBuilder wb = WhereBuilder.b();
        wb.and(DentryTable.FileInfoColumns.DENTRY_ID, "=", id);
        DbUtils db = ChatFileDb.createDbUtil(IMGlobalVariable.getContext());
        db.delete(FileDentry.class, wb);
    }

}
