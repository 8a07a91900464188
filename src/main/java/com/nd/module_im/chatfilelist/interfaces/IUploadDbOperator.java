/*
 * Reads and writes upload records by contact, by contact and local path, or by message id, and
 * saves or deletes them; UploadDbOperator implements it over UploadDentryDbOperator.
 */
package com.nd.module_im.chatfilelist.interfaces;

import com.nd.module_im.chatfilelist.bean.UploadDentry;

import java.util.List;

public interface IUploadDbOperator {
    List<UploadDentry> dbGetUploadDentry(int fontType, long fontId) throws Exception;

    UploadDentry dbGetUploadDentry(int fontType, long fontId, String localPath) throws Exception;

    UploadDentry dbGetUploadDentryByMsgId(String msgId) throws Exception;

    void dbSaveOrUpdate(UploadDentry dentry) throws Exception;

    void dbDelete(UploadDentry dentry) throws Exception;
}
