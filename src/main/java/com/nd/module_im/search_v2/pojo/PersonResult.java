/*
 * Holds a person search hit, built through the nested builder either directly or through three
 * factories. From a friend it takes the remark name and conversation id, plus org code and node
 * name from the cached user's org extra info. From a bare uid the text fields are empty. From a
 * user it takes the helper's display name and the match types. Nickname, org code and node name
 * can be replaced after construction, and the title and subtitle read their current values on each
 * bind.
 */
package com.nd.module_im.search_v2.pojo;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.smartcan.accountclient.core.User;

import java.util.Map;

import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class PersonResult extends BaseResult implements View.OnClickListener {
    private final String mUid;
    private String mNickname;
    private String mOrgCode;
    private String mNodeName;
    private final String mConvId;

    private PersonResult(Builder builder) {
        mUid = builder.mUid;
        mNickname = builder.mNickname;
        mOrgCode = builder.mOrgCode;
        mNodeName = builder.mNodeName;
        mConvId = builder.mConvId;
        mMatchTypes = builder.mMatchTypes;
    }

    public String getConvId() {
        return mConvId;
    }

    public String getUid() {
        return mUid;
    }

    public String getNickname() {
        return mNickname;
    }

    @Override
    public void setAvatar(final ImageView ivAvatar) {
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, mUid, ivAvatar, true);
        ivAvatar.setOnClickListener(this);
    }

    @Override
    public void setMainTitle(final TextView tvName) {
        // The org code is shown only when it is non-empty and the module config enables it;
        // otherwise the row shows the bare nickname.
        boolean isNeedOrg = !TextUtils.isEmpty(mOrgCode)
                && IMComConfig.isOrgCodeVisable();
        if (isNeedOrg) {
            int color = tvName.getResources().getColor(R.color.common_text_color_secondary);
            // Masking drops the alpha byte and %06X zero-pads, so a color of 0xFF00FF00 becomes
            // "#00FF00" for the HTML font tag.
            String colorStr = String.format("#%06X", 0xFFFFFF & color);
            String orgCode = TextUtils.htmlEncode(mOrgCode);
            // Both parts are HTML-escaped so characters such as < or & in a name show as text
            // instead of markup. String.valueOf turns a null nickname into the text "null" rather
            // than handing null to the encoder.
            String nickname = TextUtils.htmlEncode(String.valueOf(mNickname));
            // Right-to-left layouts put the colored code first, giving "(A01) Alice" instead of
            // "Alice (A01)", so it reads after the name in that direction.
            if (CommonUtil.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                tvName.setText(Html.fromHtml(String.format("<font color='%s'>(%s)</font> %s",
                        colorStr, orgCode, nickname)), TextView.BufferType.SPANNABLE);
            } else {
                tvName.setText(Html.fromHtml(String.format("%s <font color='%s'>(%s)</font>",
                        nickname, colorStr, orgCode)), TextView.BufferType.SPANNABLE);
            }
        } else {
            tvName.setText(mNickname);
        }


    }

    @Override
    public void setSubTitle(final TextView tvSubtitle) {
        if (TextUtils.isEmpty(mNodeName)) {
            // Null or empty node names hide the subtitle. The other branch sets VISIBLE explicitly
            // because the view may still be GONE from an earlier bind.
            tvSubtitle.setVisibility(View.GONE);
        } else {
            tvSubtitle.setText(mNodeName);
            tvSubtitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getKey() {
        return mUid;
    }

    @Override
    public void onClick(View v) {
        AvatarManger.instance.clickAvatar(MessageEntity.PERSON, getKey(), v.getContext());
    }

    public static PersonResult fromFriend(Friend data) {
        String orgCode = null;
        String nodeName = null;
        // Throws NumberFormatException if the friend's user id is not numeric. Only the cache is
        // consulted, so an uncached user leaves org code and node name null. No match types are
        // set on this path.
        User user = User.getUserInfoFromCache(Long.parseLong(data.getUserId()));
        if (user != null) {
            Map<String, Object> orgExInfo = user.getOrgExInfo();
            if (orgExInfo != null) {
                // The casts assume String values. Any other value type in the map throws
                // ClassCastException.
                orgCode = (String) orgExInfo.get("org_user_code");
                nodeName = (String) orgExInfo.get("node_name");
            }
        }
        PersonResult personResult = new PersonResult.Builder(data.getUserId())
                .convId(data.getConvId())
                .nickname(data.getRemarkName())
                .orgCode(orgCode)
                .nodeName(nodeName)
                .build();
        return personResult;
    }

    public static PersonResult fromUid(final long uid) {
        // Text fields are empty strings rather than null. Conversation id and match types stay
        // null.
        return new PersonResult.Builder(String.valueOf(uid))
                .nickname("")
                .orgCode("")
                .nodeName("")
                .build();
    }

    public static PersonResult fromUser(final User user, MatchTypes matchTypes) {
        String orgCode = null;
        String nodeName = null;
        // The user must be non-null, since it is dereferenced without a check.
        Map<String, Object> orgExInfo = user.getOrgExInfo();
        if (orgExInfo != null) {
            orgCode = (String) orgExInfo.get("org_user_code");
            nodeName = (String) orgExInfo.get("node_name");
        }
        String nickName = UserHelper.getUserDisplayName(user);
        return new Builder(String.valueOf(user.getUid()))
                .nickname(nickName)
                .orgCode(orgCode)
                .nodeName(nodeName)
                .matchTypes(matchTypes)
                .build();
    }

    public void appendOrgCode(final String orgCode) {
        mOrgCode = orgCode;
    }

    public void appendNickname(final String nickname) {
        mNickname = nickname;
    }

    public void appendNodeName(final String nodeName) {
        mNodeName = nodeName;
    }


    /**
     * Only the uid is required, through the constructor. Any field not set stays null in the built
     * result.
     */
    public static final class Builder {
        private String mUid;
        private String mNickname;
        private String mOrgCode;
        private String mNodeName;
        private String mConvId;
        private MatchTypes mMatchTypes;

        public Builder(final String uid) {
            mUid = uid;
        }

        public Builder nickname(final String val) {
            mNickname = val;
            return this;
        }

        public Builder orgCode(final String val) {
            mOrgCode = val;
            return this;
        }

        public Builder nodeName(final String val) {
            mNodeName = val;
            return this;
        }

        public Builder convId(final String val) {
            mConvId = val;
            return this;
        }

        public Builder matchTypes(final MatchTypes val) {
            mMatchTypes = val;
            return this;
        }

        public PersonResult build() {
            return new PersonResult(this);
        }
    }
}
