/*
 * Microblog view that places a MicroblogMultiMediaHolder in the dynamic root and refreshes it with
 * the current microblog after the base content is updated.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogMultiMediaHolder;

public class MultiMediaMicroblogView extends MicroblogView {

    private static final String TAG = MultiMediaMicroblogView.class.getSimpleName();

    public MultiMediaMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }

    /**
     * Protected so WholeMicroblogView inherits this holder and adds a vote holder beside it.
     */
    protected MicroblogMultiMediaHolder mImageHolder;

    @Override
    protected void _initView() {
        mImageHolder = new MicroblogMultiMediaHolder(mContext, getDynamicRoot()
                                                    , mIsInMicroblogDetail, mViewConfig.requestCode);
    }

    @Override
    protected void updateContentViewStub() {
        super.updateContentViewStub();
        mImageHolder.updateView(mMicroblogInfo);
    }

}
