/*
 * Callbacks the attribute filter page receives: show and hide progress, and deliver a loaded level
 * of attribute values.
 */
package com.nd.android.voteui.module.detail.view;

import com.nd.android.votesdk.bean.VoteAttrInfo;

/**
 * 投票项属性筛选页
 */
public interface IVoteAttrView {

    void showProgress();

    void hideProgress();

    void onGetVoteAttrInfo(VoteAttrInfo info, boolean isSuccess, boolean isNextGrade);
}
