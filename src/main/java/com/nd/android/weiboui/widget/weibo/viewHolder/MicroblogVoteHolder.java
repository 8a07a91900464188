/*
 * Adds a vote panel to a microblog item and fills it from the microblog. Local microblogs show the
 * vote from their post parameters with the close button hidden, and others show the vote result
 * info. A tap on the panel's top view opens the voting screen, but only for microblogs without
 * post parameters.
 */
package com.nd.android.weiboui.widget.weibo.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.vote.VoteManager;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.widget.vote.VoteWeiboView;

import java.util.ArrayList;
import java.util.List;

public class MicroblogVoteHolder {
    private MicroblogInfoExt mMicroblogInfo;
    private VoteWeiboView mVoteView;

    private Context mContext;

    public MicroblogVoteHolder(Context context, View containerView){
        mContext = context;

        LinearLayout llExtension = (LinearLayout)containerView.findViewById(R.id.llExtension);
        mVoteView = new VoteWeiboView(context);

        mVoteView.setTopViewOnclickListener(mToVoteDetail);
        // -2 is LayoutParams.WRAP_CONTENT, so the panel takes its content size both ways, with a
        // top margin from weibo_margin_normal.
        android.widget.LinearLayout.LayoutParams lparam = new android.widget.LinearLayout.LayoutParams(-2, -2);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.weibo_margin_normal);

        lparam.setMargins(0, margin, 0, 0);
        mVoteView.setLayoutParams(lparam);
        llExtension.addView(mVoteView);
    }

    public void update(MicroblogInfoExt microblog){
        mMicroblogInfo = microblog;
        if (UiBusinessHelper.checkIsLocalMicroblog(mMicroblogInfo))
        {
            mVoteView.setData(mMicroblogInfo.getPostParam().getVoteInfo());
            mVoteView.setCloseBtnVisibility(View.GONE);
        }
        else
        {
            mVoteView.setData(mMicroblogInfo.getVoteResInfo());
        }
    }

    /**
     * update must run first, since this listener reads mMicroblogInfo.
     */
    private View.OnClickListener mToVoteDetail = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (null == mMicroblogInfo.getPostParam())
            {
                VoteInfo voteInfo = null;
                if (mVoteView.getVoteResInfo() != null)
                {
                    voteInfo = mVoteView.getVoteResInfo().getVoteInfo();
                }

                // The item list is null when the view holds no vote result, and it is passed on
                // together with the vote id.
                List itemList = (null == voteInfo) ? null : voteInfo.getItems();
                VoteManager.getInstance().openDoVote(mContext, mMicroblogInfo.getVoteId(), (ArrayList) itemList);
            }
        }
    };
}
