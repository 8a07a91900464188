/*
 * Stand-in for the third-party share SDK (com.umeng.socialize), which no registry serves and which
 * shares to outside apps. Plain: it keeps the platforms and content it is given and reports the
 * share (UMSocialService.getReports) instead of sending it anywhere.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

    /** What was shown or posted: the action ("openShare" or "postShare"), the platforms, the content. */
    public static class Report {
        public final String action;
        public final List<String> platforms;
        public final Map<String, BaseShareContent> contents;

        Report(String action, List<String> platforms, Map<String, BaseShareContent> contents) {
            this.action = action;
            this.platforms = platforms;
            this.contents = contents;
        }
    }

    private static final List<Report> sReports = Collections.synchronizedList(new ArrayList<Report>());

    private final SocializeConfig mConfig = new SocializeConfig();
    private final SocializeEntity mEntity;
    private final Map<String, BaseShareContent> mMedia = new LinkedHashMap<String, BaseShareContent>();
    private boolean mBoardShown;

    UMSocialService(String descriptor) {
        mEntity = new SocializeEntity(descriptor);
    }

    public static List<Report> getReports() {
        return sReports;
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public SocializeEntity getEntity() {
        return mEntity;
    }

    public void setShareMedia(BaseShareContent content) {
        mMedia.put(content.getTargetPlatform(), content);
    }

    public void openShare(Activity activity, boolean forceLogin) {
        // No board appears; only the flag is set, for isShareBoardShown.
        mBoardShown = true;
        sReports.add(new Report("openShare", mConfig.getShownPlatforms(), new LinkedHashMap<String, BaseShareContent>(mMedia)));
    }

    public boolean isShareBoardShown() {
        return mBoardShown;
    }

    public void dismissShareBoard() {
        mBoardShown = false;
    }

    public void postShare(Context context, SHARE_MEDIA media, SocializeListeners.SnsPostListener listener) {
        Map<String, BaseShareContent> posted = new LinkedHashMap<String, BaseShareContent>();
        if (mMedia.containsKey(media.name())) {
            posted.put(media.name(), mMedia.get(media.name()));
        }
        List<String> platforms = new ArrayList<String>();
        platforms.add(media.name());
        sReports.add(new Report("postShare", platforms, posted));
        // The umeng SDK tells the listener after a real share; here it hears start and then
        // success (200) at once, even for a platform with no content set.
        if (listener != null) {
            listener.onStart();
            listener.onComplete(media, 200, mEntity);
        }
    }
}
