/*
 * Adds an attachments holder to the forward card, drawing the root post's pictures, audio or video
 * after the forward text is set.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogMultiMediaHolder;

/** A forward of a post with pictures, audio or video: the attachments in the forward area. */
public class ForwardMultiMediaMicroblogView extends ForwardMicroblogView {

    protected MicroblogMultiMediaHolder mImageHolder;

    public ForwardMultiMediaMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }

    @Override
    protected void _initView() {
        super._initView();
        // Built after super._initView, so the base fields it reads are set, such as the
        // detail-page flag and the request code.
        mImageHolder = new MicroblogMultiMediaHolder(mContext, getForwardDynamicRoot()
                , mIsInMicroblogDetail, mViewConfig.requestCode);
    }

    @Override
    protected void updateContentViewStub() {
        super.updateContentViewStub();
        // Receives the root post after the base update, even when that root is null.
        mImageHolder.updateView(mRootMicroblogInfo);
    }
}
