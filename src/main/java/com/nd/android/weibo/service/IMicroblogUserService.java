package com.nd.android.weibo.service;

import com.nd.android.weibo.bean.user.MicroblogImageSession;
import com.nd.android.weibo.bean.user.MicroblogScopeList;
import com.nd.android.weibo.bean.user.MicroblogUserCounterInfo;
import com.nd.smartcan.frame.exception.DaoException;

public interface IMicroblogUserService {
	/**
     * 用户页面统计信息
     * @param userId 用户Id
     * @return 页面信息
     * @throws DaoException
     */
	public abstract MicroblogUserCounterInfo getUserPageInfo(long userId)
			throws DaoException;
	/**
	 * 获取上传图片信息
	 * @return 上传图片信息
	 * @throws DaoException
	 */
	public abstract MicroblogImageSession getImageSession() throws DaoException;
	/**
	 * 获取可见范围
	 * @param session 会话ID
	 * @return 可见范围
	 * @throws DaoException
	 */
	public abstract MicroblogScopeList getMicroblogScopeList(String session)
			throws DaoException;
	/**
	 * Same as getUserPageInfo(long) with an app id and instance id.
	 */
	public abstract MicroblogUserCounterInfo getUserPageInfo(long userId, long appId, long instanceId) throws DaoException;
	/**
	 * Same as getImageSession() with an app id and instance id.
	 */
	public abstract MicroblogImageSession getImageSession(long appId, long instanceId) throws DaoException;
}
