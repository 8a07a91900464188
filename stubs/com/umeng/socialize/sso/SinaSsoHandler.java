/*
 * Stand-in for the third-party share SDK (com.umeng.socialize), which no registry serves and which
 * shares to outside apps. Plain: it keeps the platforms and content it is given and reports the
 * share (UMSocialService.getReports) instead of sending it anywhere.
 */
package com.umeng.socialize.sso;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {
    public SinaSsoHandler(Context context) {
        super(context, null, null);
    }

    @Override
    protected SHARE_MEDIA getMedia() {
        return SHARE_MEDIA.SINA;
    }

    @Override
    public int getRequestCode() {
        return 5668;
    }
}
