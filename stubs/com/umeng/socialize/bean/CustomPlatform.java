/*
 * Stand-in for the third-party share SDK (com.umeng.socialize), which no registry serves and which
 * shares to outside apps. Plain: it keeps the platforms and content it is given and reports the
 * share (UMSocialService.getReports) instead of sending it anywhere.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class CustomPlatform {
    public String mKeyword;
    public String mShowWord;
    public int mIcon;
    public int mGrayIcon;
    public SocializeListeners.OnSnsPlatformClickListener mClickListener;

    public CustomPlatform(String showWord, int icon) {
        this(showWord, showWord, icon);
    }

    public CustomPlatform(String keyword, String showWord, int icon) {
        mKeyword = keyword;
        mShowWord = showWord;
        mIcon = icon;
    }
}
