/*
 * Reads vote listings and single votes from the vote service through the framework's REST DAO.
 * Each method writes its full address into url before the request, and getResourceUri returns that
 * last address.
 */
package com.nd.android.votesdk.dao;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.votesdk.bean.VoteInfo;
import com.nd.android.votesdk.common.VoteRequireUrl;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc 投票信息Dao
 */
public class VoteInfoDao extends RestDao<VoteInfo> {
    private String url;

    @Override
    protected String getResourceUri() {
        return url;
    }

    /**
     * Envelope for list replies: a count plus the items array, of which the list methods return
     * only the items.
     */
    public static class Items {
        @JsonProperty("count")
        public int count;
        @JsonProperty("items")
        public List<VoteInfo> items;
    }

    /**
     * 获取投票列表
     */
    public List<VoteInfo> getVoteInfoList(int offset, int limit) throws DaoException {
        url = VoteRequireUrl.BASE_URL + "votes?$count=true&$offset=${offset}&$limit=${limit}";
        Map<String, Object> map = new HashMap<>(2);
        map.put("offset", offset);
        map.put("limit", limit);
        Items item = get(url, map, Items.class);
        // A null reply yields null rather than an empty list, so callers must check for it.
        return item == null ? null : item.items;
    }

    /**
     * 获取用户参与的投票
     */
    public List<VoteInfo> getUsersVoteInfoList(int offset, int limit) throws DaoException {
        // Same paging as getVoteInfoList, e.g. offset 20 and limit 10 fill $offset=20&$limit=10,
        // but sent to the user_votes path.
        url = VoteRequireUrl.BASE_URL + "votes/user_votes?$count=true&$offset=${offset}&$limit=${limit}";
        Map<String, Object> map = new HashMap<>(2);
        map.put("offset", offset);
        map.put("limit", limit);
        Items item = get(url, map, Items.class);
        return item == null ? null : item.items;
    }

    /**
     * 获取单个投票信息
     */
    public VoteInfo getVoteInfo(String voteId) throws DaoException {
        url = VoteRequireUrl.BASE_URL + "votes/" + voteId;
        return get(url, null, VoteInfo.class);
    }

    public String getVoteInfoJson(String voteId) throws DaoException {
        url = VoteRequireUrl.BASE_URL + "votes/" + voteId;
        return get(url, null, String.class);
    }
}
