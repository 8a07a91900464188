/*
 * Reads and writes weibo values in the single preference file "weibo_sf" through
 * SharedPreferenceUtil. The string, long and remove methods can append the logged-in uid to the
 * key so that each account keeps its own copy; the int methods always use the key as given. A
 * value must be read and removed with the same appendFlag it was saved with, or a different key is
 * used.
 */
package com.nd.android.weiboui.utils.weibo;

import android.content.Context;

import com.nd.android.weiboui.utils.common.SharedPreferenceUtil;
import com.nd.weibo.GlobalSetting;

public class WeiboSpHelper {

    private static final String SP_FILE_NAME = "weibo_sf";

    public static final String SP_KEY_MAX_WEIBO_MID = "max_weibo_mid";
    /**
     * 我收藏的话题
     */
    public static final String SP_KEY_FAVORITE_TOPIC = "favorite_topic";

    public static final String SP_KEY_PERMISSION_CONFIG = "permission_config";//读微博权限缓存字段
    /**
     * 微博草稿ID
     */
    public static final String SP_KEY_WEIBO_DRAFT_ID = "blog_compose_draft_id";

    public static final String SP_KEY_CIRCLE_LIST_EXPIRES_TIME = "circle_list_expires_time";

    /**
     * 用户最后一次选择的发迷你圈可见范围设置
     */
    public static final String SP_KEY_LAST_SCOPE = "last_microblog_scope";
    /**
     * 收藏的素材图集的md5
     */
    public static final String SP_KEY_FAVORITE_IMAGE_MD5 = "favorite_image_md5";

    /**
     * 上次使用的广告位Id
     */
    public static final String SP_KEY_LAST_AD_ID = "last_ad_id";

    /**
     * With appendFlag true, the key "favorite_topic" and uid 1001 become "favorite_topic1001"; the
     * key is resolved from the uid at call time, so the result follows whoever is logged in now.
     */
    private static String applyLoginInfo(String key, boolean appendFlag) {
        if (appendFlag) {
            key = new StringBuilder(key).append(String.valueOf(GlobalSetting.getUid())).toString();
        }
        return key;
    }

    public static void saveStringPreference(final Context ctx, String key, boolean appendFlag, String value) {
        String spKey = applyLoginInfo(key, appendFlag);
        SharedPreferenceUtil.saveStringPreference(ctx, SP_FILE_NAME, spKey, value);
    }

    public static void saveLongPreference(final Context ctx, String key, boolean appendFlag, long value) {
        String spKey = applyLoginInfo(key, appendFlag);
        SharedPreferenceUtil.saveLongPreference(ctx, SP_FILE_NAME, spKey, value);
    }

    public static String getStringPreference(final Context ctx, String key, boolean appendFlag) {
        String spKey = applyLoginInfo(key, appendFlag);
        return SharedPreferenceUtil.getStringPreference(ctx, SP_FILE_NAME, spKey);
    }

    public static long getLongPreference(final Context ctx, String key, boolean appendFlag) {
        String spKey = applyLoginInfo(key, appendFlag);
        return SharedPreferenceUtil.getLongPreference(ctx, SP_FILE_NAME, spKey);
    }

    /**
     * No uid is appended here, so int values are shared by all accounts on the device; the default
     * is returned when the key is absent.
     */
    public static int getIntPreference(final Context ctx, String key, int defaultValue) {
        return SharedPreferenceUtil.getIntPreference(ctx, SP_FILE_NAME, key, defaultValue);
    }

    public static void saveIntPreference(final Context ctx, String key, int value) {
        SharedPreferenceUtil.saveIntPreference(ctx, SP_FILE_NAME, key, value);
    }

    public static void removePreference(final Context ctx, String key, boolean appendFlag) {
        String spKey = applyLoginInfo(key, appendFlag);
        SharedPreferenceUtil.removePreference(ctx, SP_FILE_NAME, spKey);
    }



}
