/*
 * Callbacks the vote detail page receives for adding, removing and reading its favorite entry, and
 * for a newly loaded vote state.
 */
package com.nd.android.voteui.module.detail.view;

import com.nd.android.votesdk.bean.VoteInfo;

import utils.CollectUtils;

/**
 * 投票详情页
 */
public interface IVoteDetailView {

    void onDoCollectionCallback(CollectUtils.FavoriteInfo info, boolean isActionSuc);

    void onCancelCollectionCallback(CollectUtils.FavoriteInfo info, boolean isActionSuc);

    void onGeCollectionCallback(CollectUtils.FavoriteInfo info);

    void updateVoteStatus(VoteInfo voteInfo);
}
