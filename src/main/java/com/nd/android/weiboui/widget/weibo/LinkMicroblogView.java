/*
 * Adds a link holder to the post's own dynamic area, filled with the post itself after the base
 * content update.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogLinkHolder;

/** A shared-link post: the link in the post's own area. */
public class LinkMicroblogView extends MicroblogView {

    private MicroblogLinkHolder mLinkHolder;

    public LinkMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }

    @Override
    protected void _initView() {
        super._initView();
        // Built after super._initView, so the dynamic area it is given is already set up.
        mLinkHolder = new MicroblogLinkHolder(mContext, getDynamicRoot());
    }

    @Override
    protected void updateContentViewStub() {
        super.updateContentViewStub();
        // Runs after the base update, with the post itself rather than a root.
        mLinkHolder.updateView(mMicroblogInfo);
    }
}
