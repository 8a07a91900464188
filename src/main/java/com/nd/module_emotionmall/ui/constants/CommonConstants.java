/*
 * Holds the event-bus names for emotion mall and collection update broadcasts, plus map keys such
 * as the package id key that the list fragment reads from download event JSON.
 */
package com.nd.module_emotionmall.ui.constants;

public final class CommonConstants {

    public static final String EVENT_ND_SOCIAL_EMOTIONMALL_UPDATED = "com.nd.social.emotionmall.updated";//更新广播
    public static final String EVENT_ND_SOCIAL_EMOTION_COLLECT_UPDATED = "com.nd.social.emotion.collect.updated";//收藏更新广播

    public static final String EMOTION_ENV = "emotion_evn";
    public static final String EMOTION_PKG_ID = "emotion_pkg_id";
    public static final String EMOTION_VERSION = "emotion_version";
}
