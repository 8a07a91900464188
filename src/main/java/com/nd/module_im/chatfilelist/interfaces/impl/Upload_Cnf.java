/*
 * Variant of Upload that sends files through the conversation's CSFileUploadManager instead of as
 * chat messages. The inherited upload flow stays the same, but all three overridden steps use the
 * manager from UploadManagerFactory. A fresh upload and a resend each hand doUpload an
 * IUploadSupport that builds the upload entity from the contact's file Session and fetches a
 * refreshed session on request. Success is judged from the manager's upload info list rather than
 * message status, and records written here carry no message id.
 */
package com.nd.module_im.chatfilelist.interfaces.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.sdp.dm.utils.MD5Utils;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.module_im.chatfilelist.bean.UploadDentry;
import com.nd.module_im.chatfilelist.dao.FileDentryDaoManager;
import com.nd.module_im.chatfilelist.db.UploadDentryDbOperator;
import com.nd.module_im.chatfilelist.utils.ChatFileUtil;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.List;
import java.util.UUID;

import nd.sdp.android.im.sdk.fileTransmit.CSFileUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.IUploadInfo;
import nd.sdp.android.im.sdk.fileTransmit.IUploadSupport;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;

public class Upload_Cnf extends Upload {

    @Override
    protected UploadDentry uploadFile(String conversationId, String path, String md5, int fontType, long fontId) throws Exception {
        // 这里不需要发送消息
        return uploadFileWithoutMsg(conversationId, path, md5, fontType, fontId);
    }

    private UploadDentry uploadFileWithoutMsg(String conversationId, final String path, String md5, final int fontType, final long fontId) throws Exception {

        // No manager for the conversation, or an empty path, returns null before anything is
        // uploaded or stored.
        CSFileUploadManager uploadManager = UploadManagerFactory.INSTANCE.getUploadManager(conversationId);
        if(uploadManager == null || TextUtils.isEmpty(path))
        {
            return null;
        }
        else
        {
            // 未传入MD5时根据文件计算
            if(TextUtils.isEmpty(md5))
            {
                md5 = MD5Utils.getFileMd5(path);
            }
            // An MD5 that is still empty stops here with null, before doUpload is called.
            if(TextUtils.isEmpty(md5))
            {
                return null;
            }

            // md5 is reassigned above, so it is copied to a final local for the anonymous class to
            // capture; path, fontType and fontId are declared final for the same reason.
            final String fileMd5 = md5;
            uploadManager.doUpload(new IUploadSupport() {
                @Override
                public ContentServiceUploadEntity getUploadEntity() {
                    ContentServiceUploadEntity contentServiceUploadEntity = new ContentServiceUploadEntity();
                    Session session = null;
                    try {
                        // The session is fetched without refresh; a failed fetch is logged and
                        // treated like a null session, which makes the entity null.
                        session = FileDentryDaoManager.getSession(fontType, fontId, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e("uploadWithoutMsg","getUploadEntity session is null");
                    }
                    if(session == null)
                    {
                        return null;
                    }else
                    {
                        // The session supplies the target path and session value, the file name is
                        // derived from the local path, and the MD5 is the one settled above.
                        contentServiceUploadEntity.path = session.path;
                        contentServiceUploadEntity.session = session.session;
                        contentServiceUploadEntity.fileName = ChatFileUtil.getNameFromPath(path);
                        contentServiceUploadEntity.file = new File(path);
                        contentServiceUploadEntity.fileMd5 = fileMd5;
                        if(TextUtils.isEmpty(contentServiceUploadEntity.fileMd5)){
                            return null;
                        }
                        contentServiceUploadEntity.uploadType = 2;
                        return contentServiceUploadEntity;
                    }
                }

                @Override
                public void resetSession(@NonNull ContentServiceUploadEntity contentServiceUploadEntity) {
                    // 如果session过期 则重新刷新
                    Session session = null;
                    try {
                        // Fetches with refresh set to true and replaces only the entity's session
                        // field; if the fetch fails or gives null, the entity keeps its old
                        // session.
                        session = FileDentryDaoManager.getSession(fontType, fontId, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e("uploadWithoutMsg","resetSession session is null");
                    }
                    if(session != null)
                    {
                        contentServiceUploadEntity.session = session.session;
                    }
                }
            });


            // 存入数据库，用于之后查找上传记录
            UploadDentry uploadDentry = new UploadDentry(UUID.randomUUID().toString());
            // The record is saved whether or not getUploadEntity can build an entity, and unlike
            // Upload.uploadFile it stores no message id, so isUploadSuccess here matches it by
            // local path instead.
            uploadDentry.setContactId(fontId);
            uploadDentry.setContactType(fontType);
            uploadDentry.setLocalPath(path);
            uploadDentry.setMd5(md5);

            File file = new File(path);
            if(file.exists())
            {
                uploadDentry.setSize(file.length());
            }
            UploadDentryDbOperator.getInstance().updateOrSave(uploadDentry);
            return uploadDentry;
        }
    }



    @Override
    protected UploadDentry reUploadFile(String conversationId, UploadDentry uploadDentry) throws Exception {
        // Unlike the base resend, this needs no stored message, only the record's path, MD5 and
        // contact.
        return reUploadFileWithoutMsg(conversationId, uploadDentry);

    }

    private UploadDentry reUploadFileWithoutMsg(String conversationId, final UploadDentry uploadDentry) throws Exception {
        // Returns the record whenever a manager exists for the conversation id, even if
        // getUploadEntity yields null, so upload falls back to a fresh upload only when no manager
        // is found, and with the same id uploadFileWithoutMsg then returns null as well.
        final CSFileUploadManager uploadManager = UploadManagerFactory.INSTANCE.getUploadManager(conversationId);
        if(uploadManager == null || uploadDentry==null)
        {
            return null;
        }
        else
        {
            uploadManager.doUpload(new IUploadSupport() {
                @Override
                public ContentServiceUploadEntity getUploadEntity() {
                    ContentServiceUploadEntity contentServiceUploadEntity = new ContentServiceUploadEntity();
                    Session session = null;
                    try {
                        // The session lookup uses the contact type and id stored in the record,
                        // not any caller argument; a failed fetch is logged and yields a null
                        // entity.
                        session = FileDentryDaoManager.getSession(uploadDentry.getContactType(), uploadDentry.getContactId(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e("uploadWithoutMsg","getUploadEntity session is null");
                    }
                    if(session == null)
                    {
                        return null;
                    }else
                    {
                        contentServiceUploadEntity.path = session.path;
                        contentServiceUploadEntity.session = session.session;
                        // The file and name come from the record's local path and the record's
                        // stored MD5 is reused; an empty stored MD5 yields a null entity.
                        contentServiceUploadEntity.file = new File(uploadDentry.getLocalPath());
                        contentServiceUploadEntity.fileMd5 = uploadDentry.getMd5();
                        if(TextUtils.isEmpty(contentServiceUploadEntity.fileMd5)){
                            return null;
                        }
                        contentServiceUploadEntity.fileName = ChatFileUtil.getNameFromPath(uploadDentry.getLocalPath());
                        contentServiceUploadEntity.uploadType = 2;
                        return contentServiceUploadEntity;
                    }
                }

                @Override
                public void resetSession(@NonNull ContentServiceUploadEntity contentServiceUploadEntity) {
                    // 如果session过期 则重新刷新
                    Session session = null;
                    try {
                        // Refreshes with isFlash true and swaps in only the new session value; on
                        // failure the old value stays.
                        session = FileDentryDaoManager.getSession(uploadDentry.getContactType(), uploadDentry.getContactId(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e("uploadWithoutMsg","resetSession session is null");
                    }
                    if(session != null)
                    {
                        contentServiceUploadEntity.session = session.session;
                    }
                }
            });
        }
        return uploadDentry;
    }

    /**
     * 判断是否已上传成功
     */
    @Override
    protected boolean isUploadSuccess(String conversationId, UploadDentry uploadDentry) {
        // No manager counts as not uploaded, which sends upload into a resend attempt.
        CSFileUploadManager uploadManager = UploadManagerFactory.INSTANCE.getUploadManager(conversationId);
        if(uploadManager == null)
        {
            return false;
        }
        List<IUploadInfo> uploadInfos = uploadManager.getUploadInfoList();
        // getUploadInfoList must not return null, and each info's path must be non-null for the
        // equals call.
        if(!uploadInfos.isEmpty())
        {
            for (IUploadInfo info : uploadInfos) {

                // A match needs the exact, case-sensitive local path and a non-empty dentry id; a
                // matching path with an empty id keeps the scan going. Example: record path
                // /sdcard/a.doc and an info with that path and dentry id "d1" gives true, while
                // the same info with an empty dentry id does not.
                if((info.getPath().equals(uploadDentry.getLocalPath()) && !TextUtils.isEmpty(info.getDentryId())))
                {
                    return true;
                }
            }
        }
        return false;
    }


}
