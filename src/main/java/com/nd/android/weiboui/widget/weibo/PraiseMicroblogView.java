/*
 * Shows a praise notice in the message box by reusing the forward card. The post shown is taken
 * from the interaction, and it also stands in as the root, so the forward area displays the
 * praised post. The header is drawn from the interaction: the praiser's avatar and name, and when
 * they praised. Delete, source, circle and flag are hidden, and the card's own text is a fixed
 * praise line. setMicroblogInterAction has to come before the header is drawn, since the header
 * reads the interaction.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.view.View;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.contentService.ContentServiceAvatarManager;

/**
 * A praise in the message box: who praised and when in the header, the praised post in the
 * forward area.
 * 专用于消息中心
 */
public class PraiseMicroblogView extends ForwardMicroblogView implements MicroblogViewFactory.PraiseMicroblogViewProxy {

    /**
     * The praise record; its user and time fill the header, and its post is the card's content.
     */
    protected MicroblogInterActionExt mInterAction;

    public PraiseMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
    }

    @Override
    public void setMicroblogInterAction(MicroblogInterActionExt microblogInterAction) {
        // A null interaction is stored, but the post shown before is left in place.
        mInterAction = microblogInterAction;
        if (microblogInterAction != null) {
            setMicroblog(microblogInterAction.getMicroblogInfoExt());
        }
    }

    /** The praised post itself is what the forward area shows. */
    @Override
    public void setRooMicroblog(MicroblogInfoExt micorblogRootExt) {
        // The argument is ignored, so the forward area always shows the post set through
        // setMicroblogInterAction.
        mRootMicroblogInfo = mMicroblogInfo;
    }

    @Override
    protected void updateHeaderView() {
        long uid = mInterAction.getUid();
        ContentServiceAvatarManager.displayAvatar(uid, mIvAvatar);
        MicroblogUser user = mInterAction.getUser();
        // With no nickname the praiser's numeric id is shown as the name.
        if (user == null || user.getNickname() == null || user.getNickname().length() == 0) {
            mTvName.setText(String.valueOf(uid));
        } else {
            mTvName.setText(user.getNickname());
        }
        mTvPostTime.setText(WeiboUtil.format2HumanTime(mContext, mInterAction.getLTimestamp()));
        mTvDel.setVisibility(View.GONE);
        mTvPostFrom.setVisibility(View.GONE);
        mTvCircleFrom.setVisibility(View.GONE);
        mIvFlag.setVisibility(View.GONE);
    }

    @Override
    protected void updateTextContent() {
        // The post's own text is never shown in the body; the forward area carries it.
        mTvContent.setText(R.string.weibo_praise_this_microblog);
    }
}
