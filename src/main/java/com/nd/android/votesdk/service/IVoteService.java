/*
 * Contract for the vote service calls. It covers casting votes, listing votes overall and the
 * user's own, paging and filtering a vote's items, fetching a vote or an item as raw JSON or as a
 * bean, and building DAOs for attribute values. Every network method throws DaoException on
 * failure; the DAO factories declare no exception.
 */
package com.nd.android.votesdk.service;

import com.nd.android.votesdk.bean.VoteInfo;
import com.nd.android.votesdk.bean.VoteItemList;
import com.nd.android.votesdk.dao.VoteAttrDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 投票服务
 */
public interface IVoteService {

    VoteItemList doVote(String voteId, List<Long> itemIdList) throws DaoException;

    List<VoteInfo> getVoteInfoList(int offset, int limit) throws DaoException;

    List<VoteInfo> getUsersVoteInfoList(int offset, int limit) throws DaoException;

    VoteItemList getVoteItemList(String voteId, boolean needTotalNum, int offset, int limit, String attrId, String attrName,
                                 String orderby) throws DaoException;

    String getVoteInfoJson(String voteId) throws DaoException;

    VoteInfo getVoteInfo(String voteId) throws DaoException;

    String getVoteItemJson(String voteId, long voteItemId) throws DaoException;

    VoteAttrDao getVoteAttrDao(String atrId, String attrName, boolean $count, int expireTime);

    VoteAttrDao getVoteAttrDao(String atrId, String attrName, String cacheExtra, boolean $count, int expireTime);
}
