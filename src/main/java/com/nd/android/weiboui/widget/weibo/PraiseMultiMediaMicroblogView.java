/*
 * Message-center praise view that adds a MicroblogMultiMediaHolder to the forward dynamic root
 * once the base view is set up, and refreshes it from the root microblog after the base content.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogMultiMediaHolder;

public class PraiseMultiMediaMicroblogView extends PraiseMicroblogView {

    private static final String TAG = PraiseMultiMediaMicroblogView.class.getSimpleName();

    public PraiseMultiMediaMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }

    /**
     * Protected so PraiseWholeMicroblogView reuses this holder and adds a vote holder in the same
     * root.
     */
    protected MicroblogMultiMediaHolder mImageHolder;

    @Override
    protected void _initView() {
        super._initView();
        mImageHolder = new MicroblogMultiMediaHolder(mContext, getForwardDynamicRoot()
                , mIsInMicroblogDetail, mViewConfig.requestCode);
    }

    @Override
    protected void updateContentViewStub() {
        super.updateContentViewStub();
        mImageHolder.updateView(mRootMicroblogInfo);
    }

}
