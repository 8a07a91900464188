/*
 * Holds one agent search hit (message entity, id, conversation id, display name and match types),
 * created only through the static factory, and binds it into a result row. The avatar is looked up
 * by the stored entity and id, the title shows the name and the subtitle is hidden. Unlike the
 * group, person and public-number results, it sets no click listener on the avatar.
 */
package com.nd.module_im.search_v2.pojo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.search_v2.utils.MatchTypes;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class AgentResult extends BaseResult {
    private final MessageEntity mMessageEntity;
    private final String mAid;
    private final String mConvId;
    private final String mName;

    private AgentResult(final MessageEntity messageEntity, final String aid, final String convId, final String name, MatchTypes matchTypes) {
        mMessageEntity = messageEntity;
        mAid = aid;
        mConvId = convId;
        mName = name;
        mMatchTypes = matchTypes;
    }

    public static AgentResult newInstance(final MessageEntity messageEntity, final String aid, final String convId, final String name, MatchTypes matchTypes) {
        return new AgentResult(messageEntity, aid, convId, name, matchTypes);
    }

    public String getName() {
        return mName;
    }

    public String getAid() {
        return mAid;
    }

    public String getConvId() {
        return mConvId;
    }

    @Override
    public void setAvatar(final ImageView ivAvatar) {
        // Passes the stored entity rather than a fixed constant, so the caller decides which
        // avatar category is looked up for this id.
        AvatarManger.instance.displayAvatar(mMessageEntity, mAid, ivAvatar, true);
    }

    @Override
    public void setMainTitle(final TextView tvName) {
        tvName.setText(mName);
    }

    @Override
    public void setSubTitle(final TextView tvSubtitle) {
        tvSubtitle.setVisibility(View.GONE);
    }

    @Override
    public String getKey() {
        // The agent id is the key, so two hits with the same id collapse into one in the
        // presenter's seen-key set.
        return mAid;
    }
}
