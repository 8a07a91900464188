/*
 * Gives screens one entry point for votes: it opens the create and do-vote activities with their
 * extras, builds VoteWeiboView instances from a VoteInfo, and calls the vote DAO with the virtual
 * org ids from GlobalSetting. For image-option votes, createVoteAsync first uploads each option's
 * image and swaps the returned dentry ids into the items before creating the vote. The DAO and
 * upload calls block and throw DaoException, so callers run them off the main thread, as
 * VoteDataHelper does for result lookups.
 */
package com.nd.android.weiboui.utils.vote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.android.weibo.dao.vote.VoteCommonDao;
import com.nd.android.weiboui.activity.VoteCreateActivity;
import com.nd.android.weiboui.activity.VoteDoActivity;
import com.nd.android.weiboui.business.serviceExt.MicroblogServiceExt;
import com.nd.android.weiboui.widget.vote.VoteWeiboView;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.List;

public class VoteManager {

	private VoteCommonDao voteDao;

	private static VoteManager instance;

	private VoteManager() {
		voteDao = new VoteCommonDao();
	}

	/**
	 * Synchronized so concurrent first calls share one instance and one DAO.
	 */
	public static synchronized VoteManager getInstance() {
		if (instance == null) {
			instance = new VoteManager();
		}
		return instance;
	}

	public void openCreateVoteOnResult(Activity context, int requestCode) {
		Intent it = new Intent(context, VoteCreateActivity.class);
		context.startActivityForResult(it, requestCode);
	}

	public void openCreateVoteOnResult(Activity context, VoteInfo info,
			int requestCode) {
		Intent it = new Intent(context, VoteCreateActivity.class);
		// The "vote_info" key is also what getVoteView(Context, Intent) reads back as a
		// Serializable.
		it.putExtra("vote_info", info);
		context.startActivityForResult(it, requestCode);
	}

	public void openDoVote(Context context, String voteId) {
		openDoVote(context, voteId, null);
	}
	
	public void openDoVote(Context context, String voteId, ArrayList<VoteItem> items) {
		Intent it = new Intent(context, VoteDoActivity.class);
		it.putExtra("vote_id", voteId);
		if(items != null){
			it.putExtra("vote_items", items);
		}
		context.startActivity(it);
	}

	/**
	 * Blocks on upload and creation; returns "" when the upload yields no ids or the DAO returns
	 * null, and otherwise the created vote's id.
	 */
	public String createVoteAsync(VoteInfo info) throws DaoException {
		String url = "";
		if (info != null && info.getItemType() == 1) { // 图片选项
			List<VoteItem> items = info.getItems();
			ArrayList<String> itemPaths = new ArrayList<String>();
			if (items != null && items.size() > 0) {
				// 收集文件列表，图片选项需要上传
				for (VoteItem item : items) {
					// Before upload, each item's dentry id field holds the local image path.
					String path = item.getDentryId();
					itemPaths.add(path);
				}
				// 上传
				MicroblogServiceExt serviceExt = new MicroblogServiceExt();
				String dentrys = serviceExt.uploadImageList(itemPaths, null,
						GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
				// 解析返回结果
				if (TextUtils.isEmpty(dentrys)) {
					return url;
				} else {
					// Returned ids are matched to items by position: "a,b" with three items
					// updates the first two and leaves the third holding its path.
					String[] ds = dentrys.split(",");
					if (ds != null && ds.length > 0) {
						for (int i = 0; i < items.size(); i++) {
							VoteItem item = items.get(i);
							if (i < ds.length) {
								item.setDentryId(ds[i]);
							}
						}
					} else {
						return url;
					}
				}
			}
		}
		VoteInfo info2 = voteDao.createVote(info,
				GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
		url = info2 != null ? info2.getId() : "";
		return url;
	}

	public VoteWeiboView getVoteView(Context context, Intent intent) {
		VoteWeiboView vote = new VoteWeiboView(context);
		// Without the "vote_info" extra, the view is returned with no data set.
		if (intent != null && intent.hasExtra("vote_info")) {
			VoteInfo info = (VoteInfo) intent
					.getSerializableExtra("vote_info");
			vote.setData(info);
		}
		return vote;
	}

	public VoteWeiboView getVoteView(Context context, VoteInfo info) {
		VoteWeiboView vote = new VoteWeiboView(context);
		if (info != null) {
			vote.setData(info);
		}
		return vote;
	}

	public List<VoteResInfo> getVoteResInfo(List<String> ids)
			throws DaoException {
		List<VoteResInfo> infor = voteDao.getVoteResInfoByIds(ids, GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
		return infor;
	}

}
