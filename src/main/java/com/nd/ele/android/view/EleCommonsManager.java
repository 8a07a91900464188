/*
 * Detects once whether the skin library's two classes can be loaded and publishes the answer
 * through the eager singleton INSTANCE. The private constructor probes each class name with
 * hasClass and keeps their conjunction; the activities, fragments and skin factory read isHasSkin
 * to choose between skin handling and plain theme handling.
 */
package com.nd.ele.android.view;

import android.content.Context;
import android.util.Log;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class EleCommonsManager {
    private static final String CLASSPATH_SKIN = "com.nd.android.skin.Skin";
    private static final String CLASSPATH_SKIN_DELEGATE = "com.nd.android.skin.ISkinDelegate";
    private boolean mHasSkin;

    private EleCommonsManager() {
        boolean hasSkin = hasClass(CLASSPATH_SKIN);
        boolean hasSkinDelegate = hasClass(CLASSPATH_SKIN_DELEGATE);
        // Both classes must load; a single missing one leaves mHasSkin false.
        mHasSkin = hasSkin & hasSkinDelegate;

        if(!mHasSkin) {
            final String format = "load fail, reason: %s";
            // When both classes are missing, only the Skin class is named in the message.
            Log.wtf("skin-support", String.format(format, (!hasSkin ? "not found " + CLASSPATH_SKIN : "not found "+ CLASSPATH_SKIN_DELEGATE)));
        }
    }

    /**
     * 确认是否已添加皮肤lib
     *
     * @return true/false
     */
    public boolean isHasSkin() {
        return mHasSkin;
    }

    /**
     * 是否包含某个Class
     *
     * @param classPath classPath
     * @return is or not
     */
    private static boolean hasClass(String classPath) {
        boolean hasActivity;
        try {
            Context app = AppContextUtil.getContext();
            ClassLoader loader = app.getClassLoader();
            Class<?> clazz = loader.loadClass(classPath);
            hasActivity = clazz != null;
        } catch (ClassNotFoundException e) {
            hasActivity = false;
        }
        return hasActivity;
    }

    /**
     * Built during class initialization, so both probes run on first use of EleCommonsManager and
     * never again.
     */
    public static final EleCommonsManager INSTANCE = new EleCommonsManager();
}
