// Stand-in for the umeng analytics SDK's AnalyticsConfig (a third-party analytics SDK no registry
// serves): the app key and channel that MobclickAgent's stand-in sends with each record.
package com.umeng.analytics;

public class AnalyticsConfig {

    static volatile String sAppkey;
    static volatile String sChannel;
    static volatile boolean sEncrypt;

    public static void setAppkey(String appkey) {
        sAppkey = appkey;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static void enableEncrypt(boolean enable) {
        sEncrypt = enable;
    }
}
