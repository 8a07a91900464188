/*
 * Stand-in for the third-party share SDK (com.umeng.socialize), which no registry serves and which
 * shares to outside apps. Plain: it keeps the platforms and content it is given and reports the
 * share (UMSocialService.getReports) instead of sending it anywhere.
 */
package com.umeng.socialize.controller.listener;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
    public interface OnSnsPlatformClickListener {
        void onClick(Context context, SocializeEntity entity, SnsPostListener listener);
    }

    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity);
    }
}
