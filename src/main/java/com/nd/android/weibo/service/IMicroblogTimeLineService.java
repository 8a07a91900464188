package com.nd.android.weibo.service;

import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.smartcan.frame.exception.DaoException;

public interface IMicroblogTimeLineService {
	/**
	 * 获取个人微博列表
	 * @param userId 用户Id
	 * @param page 分页
	 * @param num 每页显示微博数量
	 * @param type 微博列表类型信息
	 * @return 个人微博列表
	 * @throws DaoException
	 */
	public abstract MicroblogDetailList getUserMicroblogList(long userId,
			long page, int num, boolean type) throws DaoException;
	/**
	 * 获取关注人微博列表
	 * @param page 分页
	 * @param num 每页显示微博数量
	 * @param type 微博列表类型信息
	 * @return 关注人微博列表信息
	 * @throws DaoException
	 */
	public abstract MicroblogDetailList getFollowUserMicroblogList(long page,
			int num, boolean type) throws DaoException;
	/**
	 * 获取微话题微博列表
	 * @param groupId 微话题
	 * @param tag 微话题标签
	 * @param page 分页
	 * @param num 每页显示微博数量
	 * @param type 微博列表类型信息
	 * @return 微话题微博列表
	 * @throws DaoException
	 */
	public abstract MicroblogDetailList getTopicMicroblogList(MicroblogScope groupId, String tag,
			long page, int num, boolean type) throws DaoException;
	/**
	 * 获取微博话题微博列表
	 * @param tag 微话题标签
	 * @param page 分页
	 * @param num 每页显示微博数量
	 * @param type 微博列表类型信息
	 * @return 微博话题微博列表
	 * @throws DaoException
	 */
	public abstract MicroblogDetailList getTopicMicroblogList(String tag,
			long page, int num, boolean type) throws DaoException;
	/**
	 * 获取广场微博信息
	 * @param num 每页显示微博数量
	 * @param type 微博列表类型信息
	 * @return 广场微博信息
	 * @throws DaoException
	 */
	public abstract MicroblogDetailList getSquareMicroblogList(long lid, int num,
			boolean type) throws DaoException;
	/**
	 * 获取同客户群的微博列表
	 * @param sinceId 起始ID
	 * @param num 每页显示微博数量
	 * @param type 微博列表类型信息
	 * @param groupId 客户群Id
	 * @return 同客户群的微博列表
	 * @throws DaoException
	 */
	public abstract MicroblogDetailList getCircleMicroblogList(String groupId, long sinceId, int num, boolean type)
			throws DaoException;
	/**
	 * 获取同一地址微博列表
	 * @param sinceId 起始ID
	 * @param num 显示微博数量
	 * @param type 微博列表类型信息
	 * @param location 地址
	 * @return 同一地址微博列表
	 * @throws DaoException
	 */
	public abstract MicroblogDetailList getSameCityMicroblogList(String location, long sinceId, int  num, boolean type)
			throws DaoException;
	
	 /********************************************************
     *
     * app Id 和实例id  为0 时 表示 用户级别应用
     *
    ********************************************************/
	public abstract MicroblogDetailList getUserMicroblogList(long userId,
			long page, int num, boolean type, long appId, long instanceId) throws DaoException;
	/**
	 * Same as the three-argument getFollowUserMicroblogList with an app id and instance id; both 0
	 * means a user-level app.
	 */
	public abstract MicroblogDetailList getFollowUserMicroblogList(long page,
			int num, boolean type, long appId, long instanceId) throws DaoException;
	/**
	 * Same as getSquareMicroblogList(long, int, boolean) with an app id and instance id.
	 */
	public abstract MicroblogDetailList getSquareMicroblogList(long lid,
			int num, boolean type, long appId, long instanceId) throws DaoException;
	/**
	 * Adds a scope id to the square list query along with the app id and instance id.
	 */
	public abstract MicroblogDetailList getSquareMicroblogList(String scopeId, long lid,
			int num, boolean type, long appId, long instanceId) throws DaoException;
	/**
	 * Handpicked list, paged by page number with num items per page.
	 */
	public abstract MicroblogDetailList getHandpickMicroblogList(int page,
			int num, boolean type, long appId, long instanceId) throws DaoException;
	/**
	 * Same as the four-argument getCircleMicroblogList with an app id and instance id; sinceId is
	 * the starting id.
	 */
	public abstract MicroblogDetailList getCircleMicroblogList(String groupId, long sinceId, int num, boolean type, long appId, long instanceId)
			throws DaoException;
	/**
	 * Same as the four-argument getSameCityMicroblogList with an app id and instance id.
	 */
	public abstract MicroblogDetailList getSameCityMicroblogList(String location, long sinceId, int  num, boolean type, long appId, long instanceId)
			throws DaoException;
	/**
	 * Same as getTopicMicroblogList(String, long, int, boolean) with an app id and instance id.
	 */
	public abstract MicroblogDetailList getTopicMicroblogList(String tag,
			long page, int num, boolean type, long appId, long instanceId) throws DaoException;
	/**
	 * Same as the scope-based getTopicMicroblogList with an app id and instance id.
	 */
	public abstract MicroblogDetailList getTopicMicroblogList(MicroblogScope groupId, String tag,
			long page, int num, boolean type, long appId, long instanceId) throws DaoException;
	/**
	 * 发表微话题话题词，并获得微话题微博列表
	 * @param scope 微话题Id
	 * @param tag 微话题标签
	 * @param page 分页
	 * @param num 每页显示微博数量
	 * @param type 微博列表类型信息
	 * @param appId 应用Id
	 * @param instanceId 应用实例Id
	 * @return 微话题微博列表
	 * @throws DaoException
	 */
	public abstract MicroblogDetailList  getTopicMicroblogListWithPost(
			MicroblogScope scope, String tag, long page, int num, boolean type,
			long appId, long instanceId) throws DaoException;

}
