/*
 * Shares the upload-then-send flow of messages that carry a file, acting as the upload listener on
 * the conversation's CSFileUploadManager. Progress, success and failure callbacks are accepted
 * only when their path equals the path of the subclass's getUploadFile result. On success the file
 * takes the md5, size and dentry id of the uploaded entry, the listener is removed and the
 * conversation sends the message. On failure the status becomes SEND_FAIL, the dispatcher is told
 * and the listener is removed.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Dentry;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.fileTransmit.CSFileUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.ICSFileUploadListener;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * Maps messages to the messages table; after creation a unique index on (conversationId, msgid)
 * and an index on (conversationId, time, isRead) are built.
 */
@Table(name = "messages", createTable = "CREATE TABLE IF NOT EXISTS messages ( \"localMsgId\"  varchar(60) PRIMARY KEY not null,\"recall_flag\"  INTEGER,\"ext2\"  TEXT,\"time\"  INTEGER,\"msgId\"  INTEGER NOT NULL,\"rawMessage\"  TEXT,\"inBoxMsgId\"  INTEGER,\"entityGroupType\"  INTEGER,\"contentType\"  varchar(20) not null,\"contentEncoding\"  varchar(20),\"ext_values\"  TEXT,\"isResend\"  INTEGER,\"conversationId\"  varchar(20),\"status\"  INTEGER,\"searchText\"  TEXT,\"wseq\"  INTEGER,\"ext1\"  TEXT,\"replaceId\"  TEXT,\"header\"  TEXT,\"qosflag\"  INTEGER,\"localPath\"  varchar(200),\"isRead\"  INTEGER,\"sender\"  varchar(20),\"isAck\"  INTEGER,\"msgSeq\"  BIGINT )", execAfterTableCreated = "CREATE UNIQUE INDEX unique_index_%s ON %s (conversationId,msgid);create index index_%s on %s (conversationId,time,isRead)")
public abstract class BaseTransmitMessageImpl extends SDPMessageImpl implements ICSFileUploadListener {
	
	@Override
	public void onSuccess(Dentry inEntry, String path) {
		ConversationImpl conversation = (ConversationImpl)_IMManager.instance.getConversation(getConversationId());
		if(conversation == null) {
			Logger.e("FileMessageImpl", "onSuccess but conversation is null");
			// A missing conversation is handled as an upload failure, so the message still ends up
			// marked SEND_FAIL if the path matches.
			onFail(path, new Exception("conversation is null"));
		} else if(!isValidNotify(path)) {
			Logger.e("BaseTransmitMessageImpl", "path not valid::md5:" + inEntry.getINode().getMd5() + ",path:" + path + ",url:" + inEntry.getDentryId().toString());
		} else {
			if(isAllUploaded()) {
				// isAllUploaded returns true in this class, so every accepted success sets the
				// extra value upload to true unless a subclass overrides it.
				addToExtraValueMap("upload", "true");
			}
			SDPFileImpl file = getUploadFile();
			if(!TextUtils.isEmpty(inEntry.getINode().getMd5())){
				file.setMd5(inEntry.getINode().getMd5());
			}
			file.setFilesize(inEntry.getINode().getSize());
			file.setUrl(inEntry.getDentryId().toString());
			CSFileUploadManager uploadManager = UploadManagerFactory.INSTANCE.getUploadManager(mConversationId);
			// The listener is removed from the manager before doSend is attempted.
			uploadManager.removeUploadListener(this);
			try {
				conversation.doSend(BaseTransmitMessageImpl.this);
			} catch (IMException e) {
				e.printStackTrace();
				// A send error goes through onFail, which checks the path again and then marks the
				// message failed.
				onFail(path, e);
			}
		}
	}

	@Override
	public void onFail(String path, Exception inException) {
		if(isValidNotify(path)) {
			setStatus(MessageStatus.SEND_FAIL);
			MessageDispatcher.instance.onMessageSend(this, IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(getConversationId()));
			CSFileUploadManager uploadManager = UploadManagerFactory.INSTANCE.getUploadManager(mConversationId);
			uploadManager.removeUploadListener(this);
		}

	}

	@Override
	public void onProgress(String path, long beginInSize, long complete) {
		if(isValidNotify(path)) {
			SDPFileImpl file = getUploadFile();
			// The first argument is stored as transmitted bytes and the second as the file size.
			file.setTransmitBytes(beginInSize);
			file.setFilesize(complete);
		}
	}
	
	private boolean isValidNotify(String path) {
		SDPFileImpl file = getUploadFile();
		// Without a file or a path nothing can be matched, so the callback is ignored.
		if(file == null || TextUtils.isEmpty(file.getPath())) {
			Logger.e("FileMessageImpl", "onSuccess but file or path is null");
			return false;
		}
		return file.getPath().equals(path);
	}

	protected boolean isAllUploaded() {
		return true;
	}
}
