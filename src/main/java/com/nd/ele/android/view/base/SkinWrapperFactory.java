/*
 * Chooses the SkinWrapper an activity gets. The result is NONE when the skin library is absent. It
 * wraps a new Skin when the context implements ISkinDelegate and Skin.create succeeds, and is
 * UN_CREATE in every other case. UN_CREATE is the only result whose mustFixed is true, which makes
 * the calling activity apply its saved theme itself.
 */
package com.nd.ele.android.view.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

import com.nd.android.skin.ISkinDelegate;
import com.nd.android.skin.Skin;
import com.nd.ele.android.view.EleCommonsManager;
import com.nd.ele.android.view.base.wrapper.SkinWrapper;

/**
 * SkinWrapper Factory
 */
class SkinWrapperFactory {

    private SkinWrapperFactory(){}

    /**
     * create SkinWrapper
     *
     * @param context context at {@link ISkinDelegate}
     * @param delegate AppCompatDelegate
     * @param saveThemeId saveThemeId
     * @return SkinWrapper
     */
    @NonNull
    static SkinWrapper createSkinWrapper(@NonNull Context context, AppCompatDelegate delegate, int saveThemeId) {
        SkinWrapper skinWrapper;
        // 未包含皮肤lib
        if(!EleCommonsManager.INSTANCE.isHasSkin()) {
            skinWrapper = SkinWrapper.NONE;
        } else {
            // Reached only when both skin classes were found, so the ISkinDelegate and Skin
            // references below can resolve; the class name just tags log messages.
            String activityTag = context.getClass().getName();
            if(context instanceof ISkinDelegate) {
                try {
                    Skin skin = Skin.create(context, delegate, saveThemeId);

                    skinWrapper = new SkinWrapper(skin);
                } catch (Throwable throwable) {
                    Log.wtf("skin-support", activityTag + " create skin fail : " + throwable.getMessage());

                    skinWrapper = SkinWrapper.UN_CREATE; // 创建失败
                }
            } else {
                Log.wtf("skin-support", activityTag + " not instanceof ISkinDelegate!!!");

                skinWrapper = SkinWrapper.UN_CREATE; // 类型不支持
            }
        }
        return skinWrapper;
    }
}
