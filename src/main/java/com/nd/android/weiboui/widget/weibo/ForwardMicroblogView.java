/*
 * Draws a forwarding post by reusing the base card, then filling a forward area with the root
 * post's text. Subclasses put the root post's attachments, vote or link into the area returned by
 * getForwardDynamicRoot, inside their own _initView. setRooMicroblog only stores the root post;
 * the text is drawn when updateContentViewStub runs. Tapping the forward area opens the root
 * post's detail page, but only when it exists and passes the normal-state check.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.ConvertTweetListUtils;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.widget.ProTextView;

/**
 * A forwarding post: its own text, and under it the forwarded (root) post's text in the forward
 * area, which opens the root post's detail page.
 */
public class ForwardMicroblogView extends MicroblogView {

    protected MicroblogInfoExt mRootMicroblogInfo;
    protected ProTextView mTvForwardContent;
    /**
     * Cached result of inflating the forward ViewStub; null until a subclass first asks for it.
     */
    private View mForwardDynamicRoot;

    public ForwardMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }

    @Override
    protected void _initView() {
        super._initView();
        View forward = getForwardContainer();
        mTvForwardContent = (ProTextView) forward.findViewById(R.id.tvForwardContent);
        mTvForwardContent.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
        // The listener reads mRootMicroblogInfo when tapped, so it follows whichever root post was
        // last set.
        forward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRootMicroblogInfo != null && UiBusinessHelper.checkIsNormalState(mRootMicroblogInfo)) {
                    WeiboActivityUtils.toMicroblogDetailActivity(mContext, mRootMicroblogInfo, false, false);
                }
            }
        });
    }

    /** The forwarded post's own area (attachments, vote, link), inflated once. */
    protected final View getForwardDynamicRoot() {
        // A ViewStub can be inflated only once, so the inflated view is kept and every later call
        // returns it.
        if (mForwardDynamicRoot == null) {
            ViewStub vs = (ViewStub) getForwardContainer().findViewById(R.id.vsForwardContent);
            mForwardDynamicRoot = vs.inflate();
        }
        return mForwardDynamicRoot;
    }

    @Override
    public void setRooMicroblog(MicroblogInfoExt micorblogRootExt) {
        // Nothing is redrawn here; the new root shows on the next updateContentViewStub.
        mRootMicroblogInfo = micorblogRootExt;
    }

    @Override
    protected void updateContentViewStub() {
        super.updateContentViewStub();
        // A null root stands for a deleted post: the deleted-post text replaces the forward text,
        // and the rest of the method is skipped.
        if (mRootMicroblogInfo == null) {
            mTvForwardContent.setText(R.string.weibo_root_microblog_deleted);
            return;
        }
        // The styled topic text is built once, sized to the forward text view, and kept on the
        // post, so later updates reuse it.
        if (mRootMicroblogInfo.getContentSS() == null) {
            ConvertTweetListUtils.convertTopic(mRootMicroblogInfo, true, (int) mTvForwardContent.getTextSize());
        }
        updateTextContent(mRootMicroblogInfo, true, mTvForwardContent);
    }
}
