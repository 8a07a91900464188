/*
 * Sends vote submissions and reads vote item data from the vote service over the framework's REST
 * DAO. Each method builds a full address from VoteRequireUrl.BASE_URL at call time and stores it
 * in url, which getResourceUri returns, so that value reflects the latest request made on this
 * instance.
 */
package com.nd.android.votesdk.dao;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.votesdk.bean.VoteItemList;
import com.nd.android.votesdk.bean.VoteResList;
import com.nd.android.votesdk.common.VoteRequireUrl;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class VoteDao extends RestDao<VoteResList> {
    private String url;

    /**
     * Request body for doVote; Jackson writes it as {"it_ids": [...]} holding the chosen item ids.
     */
    public static class ItemIds{

        ItemIds(List<Long> itemIds) {
            this.itemIds = itemIds;
        }

        @JsonProperty("it_ids")
        public List<Long> itemIds;
    }

    @Override
    protected String getResourceUri() {
        return url;
    }

    /**
     * 新增投票
     * Add a new vote
     *
     * @param voteId      投票Id
     * @param voteItemIds 投票项Id
     */
    public VoteItemList doVote(String voteId, List<Long> voteItemIds) throws DaoException {
        // The count flag is written as the literal true, e.g. vote v1 posts to BASE_URL +
        // votes/v1?$count=true, and the reply is read as a VoteItemList.
        url = VoteRequireUrl.BASE_URL + "votes/" + voteId + "?$count=" + true;
        return post(url, new ItemIds(voteItemIds), null, VoteItemList.class);
    }

    public VoteItemList getVoteItemList(String voteId, boolean needTotalNum, int offset, int limit, String attrId, String attrName, String orderby) throws DaoException {
        StringBuffer sb = new StringBuffer(VoteRequireUrl.BASE_URL);
        sb.append("votes/items_list/");

        sb.append(voteId).append("?");
        // The ${...} placeholders are matched by name against the keys put into params, so each
        // key must equal its placeholder; the orderby key fills $orderby.
        sb.append("$count=${count}&$offset=${offset}&$limit=${limit}");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("count", needTotalNum);
        params.put("limit", limit);
        params.put("offset", offset);

        if (!TextUtils.isEmpty(attrId)) {
            sb.append("&attr_id=${attr_id}");
            params.put("attr_id", attrId);
        }

        if (!TextUtils.isEmpty(attrName)) {
            sb.append("&attr_name=${attr_name}");
            try {
                params.put("attr_name", URLEncoder.encode(attrName, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(orderby)) {
            sb.append("&$orderby=${orderby}");
            params.put("orderby", orderby);
        }

        url = sb.toString();

        return get(url, params, VoteItemList.class);
    }

    public String getVoteItemJson(String voteId, long itemId)throws DaoException {
        url = VoteRequireUrl.BASE_URL + "votes/items_info/" + itemId + "?vote_id=" + voteId;
        // Reads the response as a raw String rather than mapping it to a bean.
        return get(url, null, String.class);
    }

}
