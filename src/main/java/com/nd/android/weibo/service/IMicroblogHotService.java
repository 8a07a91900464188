package com.nd.android.weibo.service;

import com.nd.android.weibo.bean.hot.HotEarliestList;
import com.nd.android.weibo.bean.hot.HotHistoryCountList;
import com.nd.android.weibo.bean.hot.HotMicroblogInfos;
import com.nd.android.weibo.bean.hot.HotWbTopInfo;
import com.nd.android.weibo.bean.hot.HotWbTopInfos;
import com.nd.smartcan.frame.exception.DaoException;

public interface IMicroblogHotService {
	/**
     * 取消官方推荐微博信息
     * @param microblogId 微博Id
     * @return 取消信息
     * @throws DaoException
     */
    public abstract HotWbTopInfo cancelTopInfo(String microblogId) throws DaoException;
    /**
     * 获取微博热度对应的历史数据集合
     * @param lastDate 日期
     * @return 热度历史集合
     * @throws DaoException
     */
    public abstract HotHistoryCountList getHotHistoryCountList(String lastDate) throws DaoException;
    /**
     * 微博热度最早日期
     * @return 获得的返回数据集合
     * @throws DaoException
     */
    public abstract HotEarliestList getHotEarliest() throws DaoException;
    /**
     * 获取热门微博列表信息
     * @param type 微博类别 0为原创、1为转发
     * @param maxId 微博id，返回值小于等于该id的微博
     * @param page 页码
     * @param num 每页大小
     * @return 热门微博列表集合
     * @throws DaoException
     */
    public abstract HotMicroblogInfos getHotMicroblogInfos(int type, long maxId, int page, int num) throws DaoException;
    /**
     * 用户历史热门微博数量增量信息
     * @param start 开始日期
     * @param end 结束日期
     * @param date 增量日期
     * @param count 微博数量
     * @return 用户热门微博增量
     * @throws DaoException
     */
    public abstract HotEarliestList getUsrHotHistory(String start,String end,long date, int count) throws DaoException;
    /**
     * 获取官方推荐列表
     * @return 官方推荐列表
     * @throws DaoException
     */
    public abstract HotWbTopInfos getTopInfo() throws DaoException;
    
    /********************************************************
    *
    *
    *
    * app Id 和实例id  为0 时 表示 用户级别应用
    *
    ********************************************************/
    
    public abstract HotWbTopInfo cancelTopInfo(String microblogId, long appId, long instanceId) throws DaoException;
    
    /**
     * Same as the four-argument getHotMicroblogInfos with an app id and instance id; type 0 is
     * original and 1 is repost, and both ids 0 mean a user-level app.
     */
    public abstract HotMicroblogInfos getHotMicroblogInfos(int type, long maxId, int page, int num,long appId, long instanceId) throws DaoException;
    
    /**
     * Same as getTopInfo() with an app id and instance id; both 0 means a user-level app.
     */
    public abstract HotWbTopInfos getTopInfo(long appId, long instanceId) throws DaoException;

}
