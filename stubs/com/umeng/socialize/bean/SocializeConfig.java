/*
 * Stand-in for the third-party share SDK (com.umeng.socialize), which no registry serves and which
 * shares to outside apps. Plain: it keeps the platforms and content it is given and reports the
 * share (UMSocialService.getReports) instead of sending it anywhere.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {
    private final Map<String, CustomPlatform> mPlatformMap = new LinkedHashMap<String, CustomPlatform>();
    private final Map<SHARE_MEDIA, UMSsoHandler> mSsoHandlers = new LinkedHashMap<SHARE_MEDIA, UMSsoHandler>();
    private final List<SHARE_MEDIA> mPlatforms = new ArrayList<SHARE_MEDIA>();

    public void addCustomPlatform(CustomPlatform platform) {
        mPlatformMap.put(platform.mKeyword, platform);
    }

    public Map<String, CustomPlatform> getPlatformMap() {
        return mPlatformMap;
    }

    public void setSsoHandler(SHARE_MEDIA media, UMSsoHandler handler) {
        mSsoHandlers.put(media, handler);
        if (!mPlatforms.contains(media)) {
            mPlatforms.add(media);
        }
    }

    public void removePlatform(SHARE_MEDIA... medias) {
        for (SHARE_MEDIA media : medias) {
            mPlatforms.remove(media);
        }
    }

    public void removeSsoHandler(SHARE_MEDIA media) {
        mSsoHandlers.remove(media);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        for (UMSsoHandler handler : mSsoHandlers.values()) {
            if (handler.getRequestCode() == requestCode) {
                return handler;
            }
        }
        return null;
    }

    /** The platforms the share board shows: the SDK's own, then the custom ones. */
    public List<String> getShownPlatforms() {
        List<String> shown = new ArrayList<String>();
        for (SHARE_MEDIA media : mPlatforms) {
            shown.add(media.name());
        }
        shown.addAll(mPlatformMap.keySet());
        return shown;
    }
}
