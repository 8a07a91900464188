/*
 * Implements the vote service interface by handing each call straight to one of two DAOs created
 * with the service. Casting votes, listing vote items and fetching a single item's JSON go to
 * voteDao. Vote-info lists, a vote's info and its raw JSON go to infoDao. Each DaoException from a
 * DAO propagates to the caller unchanged.
 */
package com.nd.android.votesdk.service.impl;

import com.nd.android.votesdk.bean.VoteInfo;
import com.nd.android.votesdk.bean.VoteItemList;
import com.nd.android.votesdk.dao.VoteAttrDao;
import com.nd.android.votesdk.dao.VoteDao;
import com.nd.android.votesdk.dao.VoteInfoDao;
import com.nd.android.votesdk.service.IVoteService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class VoteService implements IVoteService {

    /**
     * Each VoteService owns its own pair of DAOs; they are created at construction and never
     * replaced, so all calls on one service share them.
     */
    private VoteDao voteDao = new VoteDao();
    private VoteInfoDao infoDao = new VoteInfoDao();

    @Override
    public VoteItemList doVote(String voteId, List<Long> itemIdList) throws DaoException {
        // The item id list is passed through as is; this class does no checks on the ids.
        return voteDao.doVote(voteId, itemIdList);
    }

    @Override
    public List<VoteInfo> getVoteInfoList(int offset, int limit) throws DaoException {
        return infoDao.getVoteInfoList(offset, limit);
    }

    @Override
    public List<VoteInfo> getUsersVoteInfoList(int offset, int limit) throws DaoException {
        return infoDao.getUsersVoteInfoList(offset, limit);
    }

    @Override
    public VoteItemList getVoteItemList(String voteId, boolean needTotalNum, int offset, int limit, String attrId, String attrName,
                                        String orderby) throws DaoException {
        return voteDao.getVoteItemList(voteId, needTotalNum, offset, limit, attrId, attrName, orderby);
    }

    @Override
    public String getVoteInfoJson(String voteId) throws DaoException {
        return infoDao.getVoteInfoJson(voteId);
    }

    @Override
    public VoteInfo getVoteInfo(String voteId) throws DaoException {
        return infoDao.getVoteInfo(voteId);
    }

    @Override
    public String getVoteItemJson(String voteId, long voteItemId) throws DaoException {
        return voteDao.getVoteItemJson(voteId, voteItemId);
    }

    @Override
    public VoteAttrDao getVoteAttrDao(String atrId, String attrName, boolean $count, int expireTime) {
        // Each call builds a new VoteAttrDao from its arguments and caches nothing, so a caller
        // that wants to reuse one must keep the returned instance.
        return new VoteAttrDao(atrId, attrName, $count, expireTime);
    }

    @Override
    public VoteAttrDao getVoteAttrDao(String atrId, String attrName, String cacheExtra, boolean $count, int expireTime) {
        return new VoteAttrDao(atrId, attrName, cacheExtra, $count, expireTime);
    }
}
