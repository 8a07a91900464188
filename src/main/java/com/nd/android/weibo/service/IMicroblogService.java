package com.nd.android.weibo.service;

import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogGlanceInfo;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.microblog.MicroblogReportInfo;
import com.nd.android.weibo.bean.microblog.MicroblogTopicList;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.dao.microblog.bean.MicroblogRepostInfo;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public interface IMicroblogService {
	
	/**
     * 创建微博
     * @param microblogInfo 微博信息
     * @return 创建之后返回的微博信息
     * @throws DaoException
     */
    public abstract MicroblogInfo createMicroblog(MicroblogPublishInfo microblogInfo) throws DaoException;
    /**
     * 创建微博
     * @param microblogInfo 微博信息
     * @param appId 应用Id
     * @param instanceId 应用实例Id
     * @return 创建之后返回的微博信息
     * @throws DaoException
     */
    public abstract MicroblogInfo createMicroblog(MicroblogPublishInfo microblogInfo, long appId, long instanceId) throws DaoException;
    /**
     * 创建广场微博
     * @param microblogInfo 微博信息
     * @return 创建随后返回的微博信息
     * @throws DaoException
     */
    public abstract MicroblogInfo createSquareMicroblog(MicroblogPublishInfo microblogInfo) throws DaoException;
    /**
     * 创建广场微博
     * @param microblogInfo 微博信息
     * @param appId 应用Id
     * @param instanceId 应用实例ID
     * @return 创建随后返回的微博信息
     * @throws DaoException
     */
    public abstract MicroblogInfo createSquareMicroblog(MicroblogPublishInfo microblogInfo, long appId, long instanceId) throws DaoException;
    /**
     * 删除微博
     * @param microblogId 微博Id
     * @return 删除之后的微博信息
     * @throws DaoException
     */
    public abstract MicroblogInfo deleteMicroblog(String microblogId) throws DaoException;
    /**
     * 删除微博
     * @param microblogId 微博Id
     * @param appId 应用Id
     * @param instanceId 应用实例Id
     * @return 删除之后的微博信息
     * @throws DaoException
     */
    public abstract MicroblogInfo deleteMicroblog(String microblogId, long appId, long instanceId) throws DaoException;
    /**
     * 获取单条微博的数据
     * @param microBlogId 微博Id
     * @return 获取的微博信息
     * @throws DaoException
     */
    public abstract MicroblogInfo getMicroblogDetail(final String microBlogId) throws DaoException;
    /**
     * 获取单条微博信息
     * @param microBlogId 微博Id
     * @param appId 应用Id
     * @param instanceId 应用实例Id
     * @return 单条微博信息
     * @throws DaoException
     */
    public abstract MicroblogInfo getMicroblogDetail(final String microBlogId, long appId, long instanceId) throws DaoException;
    /**
     * 获取微博详细信息列表
     * @param ids 微博Id列表
     * @return 获取的微博信息的列表
     * @throws DaoException
     */
    public abstract MicroblogDetailList getMicroblogDetailList(List<String> ids) throws DaoException;
    /**
     * 获取微博详细信息列表
     * @param ids 微博Id列表
     * @param appId 应用Id
     * @param instanceId 应用实例Id
     * @return 获取的微博信息的列表
     * @throws DaoException
     */
    public abstract MicroblogDetailList getMicroblogDetailList(List<String> ids, long appId, long instanceId) throws DaoException;

    /**
     * 获取微博的转发列表
     * @param microBlogId 微博信息
     * @param page 页码
     * @param num 显示微博数量
     * @param type 微博列表类型
     * @return 获取的转发列表集合
     * @throws DaoException
     */
    public abstract  MicroblogDetailList getMicroblogRepostList(final String microBlogId, final long page, final int num, boolean type) throws DaoException;
    /**
     * 获取微博的转发列表
     * @param microBlogId 微博信息
     * @param page 页码
     * @param num 显示微博数量
     * @param type 微博列表类型
     * @param appId 应用Id
     * @param instanceId 应用实例Id
     * @return 获取的转发列表集合
     * @throws DaoException
     */
    public abstract MicroblogDetailList getMicroblogRepostList(final String microBlogId, final long page, final int num, boolean type, long appId, long instanceId) throws DaoException;
    /**
     * 获取热门微话题词列表
     * @param page 页码
     * @param num 每页条数
     * @param type 微话题类型
     * @return 热门话题列表
     * @throws DaoException
     */
    public abstract MicroblogTopicList getHotTopicList(final int page, int num, boolean type) throws DaoException;
    /**
     * 获取热门微话题词列表
     * @param page 页码
     * @param num 每页条数
     * @param type 微话题类型
     * @param appId 应用Id
     * @param instanceId 应用实例Id
     * @return 热门话题列表
     * @throws DaoException
     */
    public abstract MicroblogTopicList getHotTopicList(final int page, int num, boolean type, long appId, long instanceId) throws DaoException;
    /**
     * 获取热门微话题词列表
     * @param scope 微话题Id
     * @param page 页码
     * @param num 每页条数
     * @param type 微话题类型
     * @return 热门微话题词列表
     * @throws DaoException
     */
    public abstract MicroblogTopicList getHotTopicList(MicroblogScope scope, int page, int num, boolean type) throws DaoException;
    /**
     * 获取热门微话题词列表
     * @param scope 微话题Id
     * @param page 页码
     * @param num 每页条数
     * @param type 微话题类型
     * @param appId 应用Id
     * @param instanceId 应用实例Id
     * @return 热门微话题词列表
     * @throws DaoException
     */
    public abstract MicroblogTopicList getHotTopicList(MicroblogScope scope, int page, int num, boolean type, long appId, long instanceId) throws DaoException;
    /**
     * 新增微博浏览量
     * @param microBlogId 微博Id
     * @return 浏览量信息
     * @throws DaoException
     */
    public abstract MicroblogGlanceInfo addMicroblogGlance(String microBlogId) throws DaoException;
    /**
     * 新增微博浏览量
     * @param microBlogId 微博Id
     * @param appId 应用Id
     * @param instanceId 应用实例Id
     * @return 浏览量信息
     * @throws DaoException
     */
    public abstract MicroblogGlanceInfo addMicroblogGlance(String microBlogId, long appId, long instanceId) throws DaoException;
    /**
     * 转发微博
     * @param microBlogId 微博Id
     * @param content 内容
     * @return 转发的微博信息
     * @throws DaoException
     */
    public abstract MicroblogInfo repostMicroblog(final String microBlogId, final String content) throws DaoException;
    /**
     * 转发微博
     * @param microBlogId 微博Id
     * @param content 微博内容
     * @param extra 往期额外信息
     * @param scope 可见范围
     * @return 转发的微博信息
     * @throws DaoException
     */
    public abstract MicroblogInfo repostMicroblog(final String microBlogId, final String content,final String extra, final MicroblogScope scope) throws DaoException;
    
    /**
     * 转发微博
     * @param info 转发信息
     * @param appId 应用Id
     * @param instanceId 用户实例Id
     * @return 转发的微博信息
     * @throws DaoException
     */
    public abstract MicroblogInfo repostMicroblog(final MicroblogRepostInfo info, long appId, long instanceId) throws DaoException;
    /**
     * 转发微博
     * @param microBlogId 微博Id
     * @param content 微博内容
     * @param appId 应用Id
     * @param instanceId 用户实例Id
     * @return 转发的微博信息
     * @throws DaoException
     */
    public abstract MicroblogInfo repostMicroblog(final String microBlogId, final String content, long appId, long instanceId) throws DaoException;
    /**
     * 转发微博
     * @param microBlogId 微博Id
     * @param content 微博内容
     * @param extra 额外信息
     * @param scope 可见范围
     * @param appId 应用Id
     * @param instanceId 用户实例Id
     * @return 转发的微博信息
     * @throws DaoException
     */
    public abstract MicroblogInfo repostMicroblog(final String microBlogId, final String content,final String extra, final MicroblogScope scope, long appId, long instanceId) throws DaoException;
    /**
     * Reports a microblog by its id, with a report type code and a text.
     */
    public abstract MicroblogReportInfo reportMicroblog(String id, int type, String text) throws DaoException;
    /**
     * Same as the three-argument reportMicroblog with an app id and instance id.
     */
    public abstract MicroblogReportInfo reportMicroblog(String id, int type, String text, long appId, long instanceId) throws DaoException;
}
