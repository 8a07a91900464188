/*
 * Holds one group search hit (group id, conversation id, name and match types) and binds it into a
 * result row. The avatar is drawn as a group avatar for the group id. The result registers itself
 * as the avatar's click listener, so a tap opens that group through the avatar manager. The title
 * is the name with a tag added by the group utility, and the subtitle is hidden.
 */
package com.nd.module_im.search_v2.pojo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.search_v2.utils.MatchTypes;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class GroupResult extends BaseResult implements View.OnClickListener {
    private final String mGid;
    private final String mConvId;
    private final String mName;

    public String getConvId() {
        return mConvId;
    }

    public String getGid() {
        return mGid;
    }

    public String getName() {
        return mName;
    }

    public static GroupResult newInstance(final String gid, final String convId, String name, MatchTypes matchTypes) {
        return new GroupResult(gid, convId, name, matchTypes);
    }

    private GroupResult(final String gid, final String convId, String name, MatchTypes matchTypes) {
        mGid = gid;
        mConvId = convId;
        mName = name;
        mMatchTypes = matchTypes;
    }

    @Override
    public void setAvatar(final ImageView ivAvatar) {
        AvatarManger.instance.displayAvatar(MessageEntity.GROUP, mGid, ivAvatar, true);
        // Set on every bind. On a reused ImageView this replaces the previous row's listener, so a
        // tap always acts on the group currently shown.
        ivAvatar.setOnClickListener(this);
    }

    @Override
    public void setMainTitle(final TextView tvName) {
        tvName.setText(GroupUtil.getGroupNameWithTag(mName, mGid));
    }

    @Override
    public void setSubTitle(final TextView tvSubtitle) {
        tvSubtitle.setVisibility(View.GONE);
    }

    @Override
    public String getKey() {
        // The group id serves both as the dedup key and as the id passed on click.
        return mGid;
    }

    @Override
    public void onClick(View v) {
        AvatarManger.instance.clickAvatar(MessageEntity.GROUP, getKey(), v.getContext());
    }
}
