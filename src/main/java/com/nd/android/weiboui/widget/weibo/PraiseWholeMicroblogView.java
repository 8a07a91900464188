/*
 * Builds on the multimedia praise view: the super call creates the media holder first, then a vote
 * holder is added to the same forward dynamic root.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogVoteHolder;

/**
 * Info：这个可以理解为 PraiseMultiMediaMicroblogView + PraiseVoteMicroblogView的组合体
 * 专用于消息中心
 */
public class PraiseWholeMicroblogView extends PraiseMultiMediaMicroblogView {
    
    private static final String TAG = PraiseWholeMicroblogView.class.getSimpleName();
    
    public PraiseWholeMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }

    private MicroblogVoteHolder mVoteHolder;
    
    @Override
    protected void _initView() {
        super._initView();
        mVoteHolder = new MicroblogVoteHolder(mContext, getForwardDynamicRoot());
    }
    
    @Override
    protected void updateContentViewStub() {
        // The super chain refreshes the base content and the media from the root microblog before
        // the vote holder is updated.
        super.updateContentViewStub();
        mVoteHolder.update(mRootMicroblogInfo);
    }

}
