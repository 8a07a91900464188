/*
 * Message-center praise view that adds a MicroblogVoteHolder to the forward dynamic root after the
 * base setup, and updates it from the root microblog once the base content is refreshed.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogVoteHolder;

/**
 * 专用于消息中心
 */
public class PraiseVoteMicroblogView extends PraiseMicroblogView {
    
    private static final String TAG = PraiseVoteMicroblogView.class.getSimpleName();
    
    
    public PraiseVoteMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }

    private MicroblogVoteHolder mVoteHolder;
    
    @Override
    protected void _initView() {
        super._initView();
        mVoteHolder = new MicroblogVoteHolder(mContext, getForwardDynamicRoot());
    }
    
    @Override
    protected void  updateContentViewStub() {
        super.updateContentViewStub();
        // Calls update, not updateView as the link and media holders do.
        mVoteHolder.update(mRootMicroblogInfo);
    }

}
