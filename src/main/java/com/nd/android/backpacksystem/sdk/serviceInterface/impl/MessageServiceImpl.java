/*
 * Stores, reads and deletes ask and thanks messages through a MessageDao that each method creates
 * anew. The write and delete paths point the DAO at the environment's /c/message URL before
 * sending PATCH or DELETE. The read path uses the DAO's lookup by user ID.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface.impl;

import com.nd.android.backpacksystem.sdk.bean.Message;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.backpacksystem.sdk.dao.MessageDao;
import com.nd.android.backpacksystem.sdk.serviceInterface.IMessageService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

public class MessageServiceImpl implements IMessageService {
	
	@Override
	public void setMessage(Message msg) throws DaoException {
		MessageDao dao = new MessageDao();
		HashMap<String, Object> hp = new HashMap<String, Object>();

		// The ask text and voice go under the receive_* keys, and the thanks text and voice go
		// under the thank_* keys.
		hp.put("receive_message", msg.getAskTextMessage());
		hp.put("receive_voice", msg.getAskVoiceMessage());
		hp.put("thank_message", msg.getThankTextMessage());
		hp.put("thank_voice", msg.getThankVoiceMessage());
		// setUrl must come before patch so that the request goes to /c/message.
		dao.setUrl(BackpackSdkConfig.getEnvironmentUrl() + "/c/message");
		dao.patch(hp, new HashMap<String, Object>());
	}

	@Override
	public Message getMessage(long uid) throws DaoException {
		MessageDao messageDao = new MessageDao();
		return messageDao.getMessageByUserId(uid); 
	}

	@Override
	public void deleteMessage(int messageType, int deleteType)
			throws DaoException {
		MessageDao dao = new MessageDao();
		HashMap<String, Object> hp = new HashMap<String, Object>();
		dao.setUrl(BackpackSdkConfig.getEnvironmentUrl() + "/c/message");
		dao.delete(hp);

	}
}
