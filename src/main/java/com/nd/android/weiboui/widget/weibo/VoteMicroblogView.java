/*
 * Microblog view that adds a MicroblogVoteHolder to the dynamic root after the base setup, and
 * updates it with the current microblog once the base content is refreshed.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.widget.weibo.viewHolder.MicroblogVoteHolder;

public class VoteMicroblogView extends MicroblogView {

    private static final String TAG = VoteMicroblogView.class.getSimpleName();

    public VoteMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }
    private MicroblogVoteHolder mVoteHolder;

    @Override
    protected void _initView() {
        super._initView();
        mVoteHolder = new MicroblogVoteHolder(mContext, getDynamicRoot());
    }

    @Override
    protected void updateContentViewStub() {
        super.updateContentViewStub();
        mVoteHolder.update(mMicroblogInfo);
    }

}
