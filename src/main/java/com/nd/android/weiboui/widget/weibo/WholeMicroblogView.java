/*
 * Combines media and vote display: the inherited setup builds the media holder, then a vote holder
 * joins the same dynamic root.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogVoteHolder;

/**
 * info：集合了图片、视频、音频、投票的微博 这个可以理解为 MultiMediaMicroblogView +
 * VoteMicroblogView的组合体
 *
 */
public class WholeMicroblogView extends MultiMediaMicroblogView {

    public WholeMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }

    private MicroblogVoteHolder mVoteHolder;

    @Override
    protected void _initView() {
        super._initView();
        mVoteHolder = new MicroblogVoteHolder(mContext, getDynamicRoot());
    }

    @Override
    protected void updateContentViewStub() {
        // The super call refreshes the base content and the media before the vote holder, so both
        // show the same microblog.
        super.updateContentViewStub();
        mVoteHolder.update(mMicroblogInfo);
    }

}
