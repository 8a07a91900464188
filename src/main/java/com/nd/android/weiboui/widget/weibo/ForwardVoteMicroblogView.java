/*
 * Adds a vote holder to the forward card, built on the forward area and updated with the root post
 * after the forward text is set.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogVoteHolder;

/** A forward of a vote post: the vote in the forward area. */
public class ForwardVoteMicroblogView extends ForwardMicroblogView {

    private MicroblogVoteHolder mVoteHolder;

    public ForwardVoteMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }

    @Override
    protected void _initView() {
        super._initView();
        // super._initView runs first, so the forward container exists before its stub is inflated.
        mVoteHolder = new MicroblogVoteHolder(mContext, getForwardDynamicRoot());
    }

    @Override
    protected void updateContentViewStub() {
        super.updateContentViewStub();
        // The root may be null when the forwarded post was deleted.
        mVoteHolder.update(mRootMicroblogInfo);
    }
}
