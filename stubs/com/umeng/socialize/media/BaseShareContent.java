/*
 * Stand-in for the third-party share SDK (com.umeng.socialize), which no registry serves and which
 * shares to outside apps. Plain: it keeps the platforms and content it is given and reports the
 * share (UMSocialService.getReports) instead of sending it anywhere.
 */
package com.umeng.socialize.media;

public abstract class BaseShareContent {
    private String mTitle;
    private String mShareContent;
    private String mTargetUrl;
    private String mAppWebSite;
    private UMImage mShareImage;

    /** The platform this content is for (a SHARE_MEDIA name). */
    public abstract String getTargetPlatform();

    public void setTitle(String title) { mTitle = title; }
    public String getTitle() { return mTitle; }
    public void setShareContent(String content) { mShareContent = content; }
    public String getShareContent() { return mShareContent; }
    public void setTargetUrl(String url) { mTargetUrl = url; }
    public String getTargetUrl() { return mTargetUrl; }
    public void setAppWebSite(String url) { mAppWebSite = url; }
    public String getAppWebSite() { return mAppWebSite; }
    public void setShareImage(UMImage image) { mShareImage = image; }
    public UMImage getShareImage() { return mShareImage; }
}
