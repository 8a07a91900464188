/*
 * Holds a public-number search hit (uri, name, conversation id and match types) and binds it into
 * a row. The avatar is drawn as a public-number avatar keyed by the uri, the title shows the name
 * and the subtitle is hidden. The result listens for avatar taps, which open the same uri through
 * the avatar manager.
 */
package com.nd.module_im.search_v2.pojo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.search_v2.utils.MatchTypes;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class PspResult extends BaseResult implements View.OnClickListener {
    private final String mUri;
    private final String mName;
    private final String mConvId;

    public String getConvId() {
        return mConvId;
    }

    public String getName() {
        return mName;
    }

    public String getUri() {
        return mUri;
    }

    private PspResult(final String uri, final String name, final String convId, MatchTypes matchTypes) {
        mUri = uri;
        mName = name;
        mConvId = convId;
        mMatchTypes = matchTypes;
    }

    public static PspResult newInstance(final String uri, final String name, final String convId, MatchTypes matchTypes) {
        return new PspResult(uri, name, convId, matchTypes);
    }

    @Override
    public void setAvatar(final ImageView ivAvatar) {
        // Display uses the PUBLIC_NUMBER entity, while the click handler below passes PSP_AGENT
        // for the same key.
        AvatarManger.instance.displayAvatar(MessageEntity.PUBLIC_NUMBER, mUri, ivAvatar, true);
        ivAvatar.setOnClickListener(this);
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
        // The uri is the key, used for dedup in the presenter and as the id passed on click.
        return mUri;
    }

    @Override
    public void onClick(View v) {
        AvatarManger.instance.clickAvatar(MessageEntity.PSP_AGENT, getKey(), v.getContext());
    }
}
