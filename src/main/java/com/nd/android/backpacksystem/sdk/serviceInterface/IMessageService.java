/*
 * Stores, reads by user id, and deletes a user's messages; every call can fail with DaoException.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface;

import com.nd.android.backpacksystem.sdk.bean.Message;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 留言服务: a user's ask and thank-you messages.
 */
public interface IMessageService {

	void setMessage(Message msg) throws DaoException;

	Message getMessage(long uid) throws DaoException;

	void deleteMessage(int messageType, int deleteType) throws DaoException;
}
