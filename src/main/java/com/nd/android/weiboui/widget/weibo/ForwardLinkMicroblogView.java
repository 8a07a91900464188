/*
 * Adds a link holder to the forward card, built on the forward area and filled with the root post
 * after the forward text is set.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogLinkHolder;

/** A forward of a shared-link post: the link in the forward area. */
public class ForwardLinkMicroblogView extends ForwardMicroblogView {

    private MicroblogLinkHolder mLinkHolder;

    public ForwardLinkMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }

    @Override
    protected void _initView() {
        super._initView();
        // super._initView runs first, so the forward container exists before its stub is inflated
        // for the holder.
        mLinkHolder = new MicroblogLinkHolder(mContext, getForwardDynamicRoot());
    }

    @Override
    protected void updateContentViewStub() {
        super.updateContentViewStub();
        // The root may be null when the forwarded post is gone; the holder gets it as it is.
        mLinkHolder.updateView(mRootMicroblogInfo);
    }
}
