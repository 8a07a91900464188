/*
 * Reads one user's message through a URL built from the current address; the cached /c/message
 * resource URL is kept separately.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.Message;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

/**
 * 留言Dao
 * 
 *
 */
public class MessageDao extends LoggableRestDao<Message> {

	private String url;

	@Override
	protected String getResourceUri() {
		if (url == null || url.equals(""))
			url = BackpackSdkConfig.getEnvironmentUrl() + "/c/message";
		return url;
	}
	
	/**
	 * 提供继承后的路径设置
	 * @param url
	 */
	public void setUrl(String url)
	{
		this.url = url;
	}

	/**
	 * 获取用户留言
	 * 
	 * @throws DaoException
	 */
	public Message getMessageByUserId(long uid) throws DaoException {
		// The uid is wrapped in literal braces, so 7 gives "uids={7}", and the params map passed
		// along is empty.
		String url = BackpackSdkConfig.getEnvironmentUrl() + "/c/message?uids={" + uid + "}";
		HashMap<String, Object> hp = new HashMap<String, Object>();
		return get(url, hp, Message.class);
	}

}
