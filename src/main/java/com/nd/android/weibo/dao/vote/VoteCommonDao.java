/*
 * Sends vote requests by POST to the microblog service: creating a vote, fetching vote result info
 * for a list of ids, and casting a vote on one vote's items. Each public method first builds its
 * address from a "${MicroBlogUrl}" template and the org and virtual-org ids, and stores it in url.
 * It then posts a request body and unwraps the JSON reply through a small holder class, returning
 * null when the reply is null.
 */
package com.nd.android.weibo.dao.vote;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.android.weibo.bean.vote.VoteResult;
import com.nd.android.weibo.util.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

public class VoteCommonDao extends RestDao<VoteInfo>{
	
	/**
	 * Every public method overwrites this before its post, so getResourceUri returns the address
	 * of the most recent call.
	 */
	private String url;
	
	@Override
	protected String getResourceUri() {
		return url;
	}
	
	public VoteInfo createVote(VoteInfo vote,long orgId,long virtualOrgId) throws DaoException{
		url =  VirtualOrgHelper.addVirtualOrg("${MicroBlogUrl}votes",orgId,virtualOrgId);
		return post(url, vote, null, VoteInfo.class);
	}
	
	public List<VoteResInfo> getVoteResInfoByIds(List<String> ids,long orgId,long virtualOrgId) throws DaoException{
		url =  VirtualOrgHelper.addVirtualOrg("${MicroBlogUrl}votes/infos",orgId,virtualOrgId);
		Ids object = new Ids();
		object.voteIds = new ArrayList<String>();
		object.voteIds = ids;
	    // Only voteIds, sent as object_ids, is set here; itemIds is left unset in the body.
	    Item item = post(url, object, null, Item.class);
	    return (item!=null)?item.items:null;
	}
	
	public List<VoteResult> doVote(String id,List<String> voteId,long orgId,long virtualOrgId) throws DaoException{
		url =  VirtualOrgHelper.addVirtualOrg("${MicroBlogUrl}votes/" + id ,	orgId,virtualOrgId);
		Ids object = new Ids();
		// Here only itemIds, sent as it_ids, is set, while voteIds is left unset; the vote id
		// itself goes in the path.
		object.itemIds = voteId;
		VoteResItems items = post(url, object, null,VoteResItems.class);
		return (items!=null)? items.items:null;
	}
	
	static class Item{
		@JsonProperty("count")
		public int count;
		
		@JsonProperty("items")
		public List<VoteResInfo> items;

		public Item() {
		}
	}
	
	static class VoteResItems{
		@JsonProperty("items")
		public List<VoteResult> items;

		public VoteResItems() {
		}
	}
	
	static class Ids{
		@JsonProperty("object_ids")
		public List<String> voteIds;
		
		@JsonProperty("it_ids")
		public List<String> itemIds;
	}

}
