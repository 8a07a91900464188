// Stand-in for the umeng analytics SDK's social-platform record (a third-party analytics SDK no
// registry serves): the platform a social event happened on and the user there.
package com.umeng.analytics.social;

public class UMPlatformData {

    public enum UMedia {
        SINA_WEIBO, TENCENT_WEIBO, TENCENT_QZONE, TENCENT_QQ, WEIXIN_FRIENDS, WEIXIN_CIRCLE, RENREN, DOUBAN
    }

    private final UMedia mMedia;
    private final String mUsid;

    public UMPlatformData(UMedia media, String usid) {
        mMedia = media;
        mUsid = usid;
    }

    public UMedia getMeida() {
        return mMedia;
    }

    public String getUsid() {
        return mUsid;
    }
}
