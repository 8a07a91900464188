package com.nd.android.sdp.im.common.emotion.library.utils;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * What the emotion library reads about its surroundings: the application context (set by
 * EmotionManager.initData), the signed-in user, the environment the app runs against and whether
 * the emotion mall is part of the app. Emotions a user installs are kept per user and environment.
 */
public final class EmotionGlobalParams {

    /** Component id of the emotion mall. */
    private static final String EMOTION_MALL_COMPONENT = "com.nd.social.emotionmall";

    private static Context sContext;

    private EmotionGlobalParams() {
    }

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /** The signed-in user's uid; 0 when nobody is signed in. */
    public static long getCurrentUid() {
        try {
            return UCManager.getInstance().getCurrentUserId();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Name of the environment in the app's configuration (as the emotion mall keeps it); "" when unknown. */
    public static String getAppEnvironment() {
        try {
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            if (configManager != null) {
                ProtocolConstant.ENV_TYPE env = configManager.getEnvironment();
                if (env != null) {
                    return env.name();
                }
            }
        } catch (Exception e) {
            // no configuration loaded
        }
        return "";
    }

    /** True when the emotion mall component is loaded: then favourites and downloaded packages exist. */
    public static boolean hasMall() {
        try {
            return AppFactory.instance().getComponent(EMOTION_MALL_COMPONENT) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
