/*
 * Stand-in for the third-party share SDK (com.umeng.socialize), which no registry serves and which
 * shares to outside apps. Plain: it keeps the platforms and content it is given and reports the
 * share (UMSocialService.getReports) instead of sending it anywhere.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private boolean mToCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(context, appId, appSecret);
    }

    public void setToCircle(boolean toCircle) {
        mToCircle = toCircle;
    }

    @Override
    protected SHARE_MEDIA getMedia() {
        return mToCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
    }

    @Override
    public int getRequestCode() {
        return mToCircle ? 10087 : 10086;
    }

    public void handleOnClick(Context context, CustomPlatform platform, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
        handleOnClick(platform, entity, listener);
    }
}
