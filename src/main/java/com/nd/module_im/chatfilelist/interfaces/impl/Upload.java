/*
 * Uploads a file to a conversation by sending it as a file message through the IM SDK and saving
 * an UploadDentry that links the contact, local path, MD5 and the message's local id. upload
 * chooses between resending and sending anew by looking up an earlier record for the same contact
 * and path and checking its message's status in the message database. The protected steps are
 * overridden in Upload_Cnf, which keeps the same decision flow.
 */
package com.nd.module_im.chatfilelist.interfaces.impl;

import android.text.TextUtils;

import com.nd.android.sdp.dm.utils.MD5Utils;
import com.nd.module_im.chatfilelist.bean.UploadDentry;
import com.nd.module_im.chatfilelist.db.UploadDentryDbOperator;
import com.nd.module_im.chatfilelist.interfaces.IUpload;
import com.nd.module_im.chatfilelist.interfaces.IUploadDbOperator;

import java.io.File;
import java.util.UUID;

import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class Upload implements IUpload {

    @Override
    public IUploadDbOperator getDbOperator() {
        return UploadDbOperator.getInstance();
    }

    protected boolean isUploadSuccess(String conversationId, UploadDentry uploadDentry)
    {
        // Success means the conversation exists and the message stored under the record's local
        // message id has status SEND_SUCCESS; a missing conversation or message counts as not
        // successful, which makes upload try a resend.
        IConversation conversation = _IMManager.instance.getConversation(conversationId);
        if(conversation == null)
        {
            return false;
        }
        String msgId = uploadDentry.getMsgId();
        ISDPMessage msg = MessageDbOperator.getMessageByLocalMsgId(conversation.getConversationId(), msgId);
        if(msg != null && msg.getStatus() == MessageStatus.SEND_SUCCESS)
        {
            return true;
        }
        return false;
    }

    @Override
    public UploadDentry upload(String conversationId, String localPath, String md5, int fontType, long fontId) throws Exception {
        // A record for the same contact and path that has not yet succeeded is resent. A
        // successful record, no record, or a record whose message is gone leads to a fresh upload.
        UploadDentry uploadDentry = getDbOperator().dbGetUploadDentry(fontType, fontId, localPath);
        if(uploadDentry != null && !isUploadSuccess(conversationId,uploadDentry) )
        {
            UploadDentry resent = reUploadFile(conversationId, uploadDentry);
            if(resent != null)
            {
                return resent;
            }
        }
        // Returns null whenever uploadFile does, which is on an empty path or an unknown
        // conversation.
        return uploadFile(conversationId, localPath, md5, fontType, fontId);
    }


    /**
     * 发送文件消息并记录上传信息
     */
    protected UploadDentry uploadFile(String conversationId, String path, String md5, int fontType, long fontId) throws Exception {
        if(!TextUtils.isEmpty(path))
        {
            IConversation conversation = _IMManager.instance.getConversation(conversationId);
            if(conversation != null)
            {
                // The message is sent before the record is built; if the MD5 computation then
                // throws, the message has already gone out and no record is saved.
                ISDPMessage sdpMessage= FileMessageImpl.newInstance(path);
                conversation.sendMessage(sdpMessage);
                // A non-empty md5 argument is used as given; otherwise it is computed from the
                // file.
                String fileMd5 = TextUtils.isEmpty(md5) ? MD5Utils.getFileMd5(path) : md5;

                UploadDentry uploadDentry = new UploadDentry(UUID.randomUUID().toString());
                uploadDentry.setContactId(fontId);
                uploadDentry.setContactType(fontType);
                uploadDentry.setLocalPath(path);
                uploadDentry.setMd5(fileMd5);
                // This local message id is how isUploadSuccess and reUploadFile later find the
                // message again.
                uploadDentry.setMsgId(sdpMessage.getLocalMsgID());
                // Size is set only when the file exists at this point; otherwise the record keeps
                // its default size.
                File file = new File(path);
                if(file.exists())
                {
                    uploadDentry.setSize(file.length());
                }
                UploadDentryDbOperator.getInstance().updateOrSave(uploadDentry);
                return uploadDentry;
            }
        }
        return null;
    }

    /**
     * 重传
     */
    protected UploadDentry reUploadFile(String conversationId, UploadDentry uploadDentry) throws Exception {
        // Resends the message found by the record's local id. Returns the same record, or null
        // when the conversation or the message is unknown.
        if(uploadDentry == null)
        {
            return null;
        }
        IConversation conversation = _IMManager.instance.getConversation(conversationId);
        if(conversation != null)
        {
            String localMsgid = uploadDentry.getMsgId();
            ISDPMessage msgToResend = MessageDbOperator.getMessageByLocalMsgId(conversation.getConversationId(), localMsgid);
            if(msgToResend == null)
            {
                return null;
            }
            // The message loaded from the database is resent as it is, and the record is returned
            // without being changed or saved again.
            conversation.sendMessage(msgToResend);
            return uploadDentry;
        }
        return null;
    }

}
