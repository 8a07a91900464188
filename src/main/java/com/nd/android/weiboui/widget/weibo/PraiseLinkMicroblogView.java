/*
 * Message-center praise view that adds a MicroblogLinkHolder to the forward dynamic root after the
 * base setup, and refreshes it after the base content.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogLinkHolder;

/**
 * info: 微博链接类型 
 * 专用于消息中心的类
 */
public class PraiseLinkMicroblogView extends PraiseMicroblogView {
    
    private static final String TAG = PraiseLinkMicroblogView.class.getSimpleName();
    
    
    public PraiseLinkMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }
    
    private MicroblogLinkHolder mLinkHolder;
    
    @Override
    protected void _initView() {
        super._initView();
        mLinkHolder = new MicroblogLinkHolder(mContext, getForwardDynamicRoot());
    }
    
    @Override
    protected void updateContentViewStub() {
        super.updateContentViewStub();
        // Reads mRootMicroblogInfo rather than mMicroblogInfo.
        mLinkHolder.updateView(mRootMicroblogInfo);
    }

}
