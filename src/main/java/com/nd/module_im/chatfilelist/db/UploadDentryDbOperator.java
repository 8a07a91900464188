/*
 * Stores upload records (UploadDentry) in the same per-user chat-file database. Records can be
 * listed by contact, looked up by contact plus local file path or by message id, saved or updated,
 * and deleted by primary key. Each call reopens the database through ChatFileDb.createDbUtil, so
 * the current user at call time decides which database is used.
 */
package com.nd.module_im.chatfilelist.db;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.chatfilelist.bean.UploadDentry;

import java.util.List;

import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;

public class UploadDentryDbOperator {
    private static volatile UploadDentryDbOperator instance;

    public static UploadDentryDbOperator getInstance() {
        if (instance == null) {
            synchronized (UploadDentryDbOperator.class) {
                instance = new UploadDentryDbOperator();
            }
        }
        return instance;
    }

    private UploadDentryDbOperator() {}

    /**
     * Returns every upload record of one contact; contact type and id must both match.
     */
    public List<UploadDentry> getUploadDentry(int contactType, long contactId) throws DbException {
        WhereBuilder wb = WhereBuilder.b();
        wb.and(UploadTable.TransmitInfoColumns.CONTACT_TYPE, "=", contactType);
        wb.and(UploadTable.TransmitInfoColumns.CONTACT_ID, "=", contactId);
        DbUtils db = ChatFileDb.createDbUtil(IMGlobalVariable.getContext());
        return db.findAll(Selector.from(UploadDentry.class).where(wb));
    }

    /**
     * All three conditions are ANDed, so the same local file sent to another contact is a separate
     * record. Only the first match is returned.
     */
    public UploadDentry getUploadDentry(int contactType, long contactId, String local) throws DbException {
        WhereBuilder wb = WhereBuilder.b();
        wb.and(UploadTable.TransmitInfoColumns.CONTACT_TYPE, "=", contactType);
        wb.and(UploadTable.TransmitInfoColumns.CONTACT_ID, "=", contactId);
        wb.and(UploadTable.TransmitInfoColumns.LOCAL_PATH, "=", local);
        DbUtils db = ChatFileDb.createDbUtil(IMGlobalVariable.getContext());
        return db.findFirst(Selector.from(UploadDentry.class).where(wb));
    }

    /**
     * Loads every row with this message id and returns the first. Returns null when the list is
     * null or empty.
     */
    public UploadDentry getUploadDentryByMsgId(String msgId) throws DbException {
        WhereBuilder wb = WhereBuilder.b();
        wb.and(UploadTable.TransmitInfoColumns.MSG_ID, "=", msgId);
        DbUtils db = ChatFileDb.createDbUtil(IMGlobalVariable.getContext());
        List<UploadDentry> dentries = db.findAll(Selector.from(UploadDentry.class).where(wb));
        return dentries != null && !dentries.isEmpty() ? dentries.get(0) : null;
    }

    /**
     * Inserts the record, or updates it when one with the same key is already stored.
     */
    public void updateOrSave(UploadDentry dentry) throws DbException {
        DbUtils db = ChatFileDb.createDbUtil(IMGlobalVariable.getContext());
        db.saveOrUpdate(dentry);
    }

    /**
     * Removes by primary key value, so uploadId must be that key; other columns are not consulted.
     */
    public void delete(String uploadId) throws DbException {
        DbUtils db = ChatFileDb.createDbUtil(IMGlobalVariable.getContext());
        db.deleteById(UploadDentry.class, uploadId);
    }
}
