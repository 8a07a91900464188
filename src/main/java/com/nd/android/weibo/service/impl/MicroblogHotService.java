/*
 * Sends the hot-list requests through one REST DAO: cancel an official top by post id, the user's
 * history counts and earliest entries, a page of hot posts of one type, the user's history between
 * two bounds, and the current tops. Overloads without appId and instanceId pass zero for both. The
 * history-count, earliest and user-history calls have no such overload and always pass zero.
 * String arguments go through enc before entering a path or query, while numeric ones are appended
 * as digits.
 */
package com.nd.android.weibo.service.impl;

import com.nd.android.weibo.bean.hot.HotEarliestList;
import com.nd.android.weibo.bean.hot.HotHistoryCountList;
import com.nd.android.weibo.bean.hot.HotMicroblogInfos;
import com.nd.android.weibo.bean.hot.HotWbTopInfo;
import com.nd.android.weibo.bean.hot.HotWbTopInfos;
import com.nd.android.weibo.dao.microblog.MicroblogRestDao;
import com.nd.android.weibo.service.IMicroblogHotService;
import com.nd.smartcan.frame.exception.DaoException;

import static com.nd.android.weibo.dao.microblog.MicroblogRestDao.enc;

/**
 * The hot list (originals or forwards, paged below a post id), the official tops and the user's
 * history on the hot list.
 */
public class MicroblogHotService implements IMicroblogHotService {
    /**
     * The single DAO that every call of this instance goes through.
     */
    private final MicroblogRestDao mDao = new MicroblogRestDao();

    @Override
    public HotWbTopInfo cancelTopInfo(String microblogId) throws DaoException {
        return cancelTopInfo(microblogId, 0, 0);
    }

    @Override
    public HotWbTopInfo cancelTopInfo(String microblogId, long appId, long instanceId) throws DaoException {
        // The post id is a free string placed in a path segment, so it goes through enc first.
        return mDao.delete("hots/tops/" + enc(microblogId), appId, instanceId, HotWbTopInfo.class);
    }

    @Override
    public HotHistoryCountList getHotHistoryCountList(String lastDate) throws DaoException {
        // Zero is passed for both appId and instanceId here, since this call takes neither.
        return mDao.get("hots/histories/counts?last_date=" + enc(lastDate), 0, 0, HotHistoryCountList.class);
    }

    @Override
    public HotEarliestList getHotEarliest() throws DaoException {
        return mDao.get("hots/earliest", 0, 0, HotEarliestList.class);
    }

    @Override
    public HotMicroblogInfos getHotMicroblogInfos(int type, long maxId, int page, int num) throws DaoException {
        return getHotMicroblogInfos(type, maxId, page, num, 0, 0);
    }

    @Override
    public HotMicroblogInfos getHotMicroblogInfos(int type, long maxId, int page, int num, long appId, long instanceId) throws DaoException {
        // Example: type 1, maxId 900, page 1 and num 20 give hots?type=1&max_id=900&page=1&num=20.
        return mDao.get("hots?type=" + type + "&max_id=" + maxId + "&page=" + page + "&num=" + num,
                appId, instanceId, HotMicroblogInfos.class);
    }

    @Override
    public HotEarliestList getUsrHotHistory(String start, String end, long date, int count) throws DaoException {
        // start and end pass through enc, while date and count are appended as numbers. For
        // example, date 0 and count 10 end the query with &date=0&count=10.
        return mDao.get("hots/histories?start=" + enc(start) + "&end=" + enc(end) + "&date=" + date + "&count=" + count,
                0, 0, HotEarliestList.class);
    }

    @Override
    public HotWbTopInfos getTopInfo() throws DaoException {
        return getTopInfo(0, 0);
    }

    @Override
    public HotWbTopInfos getTopInfo(long appId, long instanceId) throws DaoException {
        // Reads the tops from the same hots/tops path that cancelTopInfo deletes under.
        return mDao.get("hots/tops", appId, instanceId, HotWbTopInfos.class);
    }
}
