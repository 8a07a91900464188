package com.nd.android.weibo.service;

import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserList;
import com.nd.android.weibo.bean.relation.MicroblogIdol;
import com.nd.android.weibo.bean.relation.MicroblogIdolList;
import com.nd.android.weibo.bean.relation.MicroblogRelation;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public interface IMicroblogFriendshipService {
	/**
	 * 关注一个账号
	 * @param id 账号Id
	 * @return 返回关注信息
	 */
	public abstract MicroblogIdol followUser(long id) throws DaoException;
	/**
	 * 批量关注一批Id账号
	 * @param ids 账号ID列表
	 * @return 批量关注结果信息
	 */
	public abstract MicroblogIdolList followUsers(List<Long> ids) throws DaoException;
	/**
	 * 获取用户麦话被关注关系结果信息
	 * @param id 用户Id
	 * @return 麦话用户被关注关系信息返回结果
	 */
	public abstract MicroblogRelation getRelationShipWithOther(long id) throws DaoException;
	/**
	 * 取消关注
	 * @param id 用户Id
	 * @return 关注信息
	 */
	public abstract MicroblogIdol unFollowUser(long id) throws DaoException;
	/**
	 * 获取关注列表
	 * @param idolId 关注用户的Id
	 * @param page 分页
	 * @param count 单页显示条目数
	 * @param isAll 只显示麦话用户列表
	 * @return 关注用户列表
	 */
	public abstract MicroblogFriendshipUserList getFollowingList(long idolId, long page, int count, boolean isAll) throws DaoException;
	/**
	 * 获取关注列表
	 * @param idolId 关注用户的Id
	 * @param page 分页
	 * @param count 单页显示条目数
	 * @param isAll 只显示麦话用户列表
	 * @param appId 应用Id
	 * @param instanceId 应用实例Id
	 * @return 关注用户列表
	 */
	public abstract MicroblogFriendshipUserList getFollowingList(long idolId, long page, int count, boolean isAll, long appId, long instanceId) throws DaoException;
	/**
	 * 获取粉丝列表
	 * @param idolId 关注用户的ID
	 * @param page 分页
	 * @param count 单页显示条目数
	 * @param isAll 只显示麦话用户列表
	 * @return 粉丝列表
	 */
	public abstract MicroblogFriendshipUserList getFansList(long idolId, long page, int count, boolean isAll) throws DaoException;
	/**
	 * 获取粉丝列表
	 * @param idolId 关注用户的ID
	 * @param page 分页
	 * @param count 单页显示条目数
	 * @param isAll 只显示麦话用户列表
	 * @param appId 应用Id
	 * @param instanceId 应用实例Id
	 * @return 粉丝列表
	 */
	public abstract MicroblogFriendshipUserList getFansList(long idolId, long page, int count, boolean isAll, long appId, long instanceId) throws DaoException;
	/**
	 * 获取关注推荐列表
	 * @return 关注推荐列表
	 */
	public abstract MicroblogIdolList getRecommendList() throws DaoException;
	/**
	 * 获取关注推荐列表
	 * @param appId 应用Id
	 * @param instanceId 应用实例Id
	 * @return 关注推荐列表
	 */
	public abstract MicroblogIdolList getRecommendList(long appId, long instanceId) throws DaoException;
    /********************************************************
     *
     * app Id 和实例id  为0 时 表示 用户级别应用
     *
     ********************************************************/
	
	public abstract MicroblogIdol followUser(long id, long appId, long instanceId) throws DaoException;
	/**
	 * Same as followUsers(List) with an app id and instance id; both 0 means a user-level app.
	 */
	public abstract MicroblogIdolList followUsers(List<Long> ids, long appId, long instanceId) throws DaoException;
	/**
	 * Same as getRelationShipWithOther(long) with an app id and instance id; both 0 means a
	 * user-level app.
	 */
	public abstract MicroblogRelation getRelationShipWithOther(long id, long appId, long instanceId) throws DaoException;
	/**
	 * Same as unFollowUser(long) with an app id and instance id; both 0 means a user-level app.
	 */
	public abstract MicroblogIdol unFollowUser(long id, long appId, long instanceId) throws DaoException;


}
