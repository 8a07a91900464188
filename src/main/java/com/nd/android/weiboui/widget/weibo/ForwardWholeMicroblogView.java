package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogVoteHolder;

/** A forward of a post with attachments and a vote: both in the forward area. */
public class ForwardWholeMicroblogView extends ForwardMultiMediaMicroblogView {

    private MicroblogVoteHolder mVoteHolder;

    public ForwardWholeMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }

    @Override
    protected void _initView() {
        super._initView();
        mVoteHolder = new MicroblogVoteHolder(mContext, getForwardDynamicRoot());
    }

    @Override
    protected void updateContentViewStub() {
        super.updateContentViewStub();
        mVoteHolder.update(mRootMicroblogInfo);
    }
}
