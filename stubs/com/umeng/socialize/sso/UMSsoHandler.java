/*
 * Stand-in for the third-party share SDK (com.umeng.socialize), which no registry serves and which
 * shares to outside apps. Plain: it keeps the platforms and content it is given and reports the
 * share (UMSocialService.getReports) instead of sending it anywhere.
 */
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public abstract class UMSsoHandler {
    public CustomPlatform mCustomPlatform;
    protected final Context mContext;
    protected String mAppId;
    protected String mAppKey;
    private Intent mLastResult;

    protected UMSsoHandler(Context context, String appId, String appKey) {
        mContext = context;
        mAppId = appId;
        mAppKey = appKey;
    }

    protected abstract SHARE_MEDIA getMedia();

    public abstract int getRequestCode();

    protected CustomPlatform createNewPlatform() {
        mCustomPlatform = new CustomPlatform(getMedia().name().toLowerCase(), getMedia().name(), 0);
        return mCustomPlatform;
    }

    /** Registers this platform with the share board of the app's share service. */
    public void addToSocialSDK() {
        if (mCustomPlatform == null) {
            createNewPlatform();
        }
        UMServiceFactory.getUMSocialService("com.umeng.share").getConfig().setSsoHandler(getMedia(), this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        mLastResult = data;
    }

    public Intent getLastAuthorizeResult() {
        return mLastResult;
    }

    /** Shares the content set for this platform: reported by the share service. */
    public void handleOnClick(CustomPlatform platform, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
        UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
        service.postShare(mContext, getMedia(), listener);
    }
}
