/*
 * Base for vote header views: setData derives three flags from a VoteResInfo and then asks the
 * subclass to build or refresh its content through getView. The flags are multi-choice when the
 * vote type is 1, voted when the result list is non-empty, and text items when the item type is 0.
 * The first call passes null so the subclass creates the view; later calls pass the stored view
 * back to be refilled.
 */
package com.nd.android.weiboui.widget.vote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteResInfo;

public abstract class VoteTopBaseView extends RelativeLayout {

    protected View currentView;
    protected Context context;
    protected VoteResInfo resInfo;
    protected boolean isMulti;
    protected boolean isVoted;
    protected boolean isText;

    public VoteTopBaseView(Context context) {
        super(context);
        init(context);
    }

    public VoteTopBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * A null result info, or one without a VoteInfo, is still stored but leaves the flags and the
     * view untouched.
     */
    public void setData(VoteResInfo voteResInfo) {
        this.resInfo = voteResInfo;

        if (voteResInfo != null && voteResInfo.getVoteInfo() != null) {
            VoteInfo voteInfo = resInfo.getVoteInfo();
            isMulti = (voteInfo.getVoteType() == 1);
            isVoted = ((voteResInfo.getVoteResList() != null && voteResInfo.getVoteResList().size() > 0));
            isText = (voteInfo.getItemType() == 0);

            if (currentView == null) {
                currentView = getView(null, voteResInfo);
            } else {
                getView(currentView, voteResInfo);
            }
        }
    }

    public abstract View getView(View view, VoteResInfo voteResInfo);

    public boolean isVoted() {
        return isVoted;
    }
}
