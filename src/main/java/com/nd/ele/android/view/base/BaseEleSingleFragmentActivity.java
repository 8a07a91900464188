/*
 * Single-fragment activity base that lets the skin library own the theme when it is installed.
 * setTheme then just stores the id. preCreate builds the SkinWrapper from it and falls back to the
 * platform setTheme only when the wrapper is UN_CREATE. With no library, themes pass straight to
 * the superclass. onDestroy releases any wrapped skin.
 */
package com.nd.ele.android.view.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.nd.ele.android.view.EleCommonsManager;
import com.nd.ele.android.view.base.wrapper.SkinWrapper;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.view.AbsSingleFragmentActivity;

/**
 * 释义：ele的activity基类<br/>
 */
public abstract class BaseEleSingleFragmentActivity<F extends Fragment> extends AbsSingleFragmentActivity<F> {

    @NonNull
    protected SkinWrapper mSkin = SkinWrapper.NONE;

    @Restore
    private int mSaveThemeId = 0; // 保存的themeId

    @Override
    protected void preCreate(Bundle savedInstanceState) {
        super.preCreate(savedInstanceState);

        // Must follow super.preCreate; mSaveThemeId then holds whatever setTheme stored earlier,
        // or 0 if nothing did.
        mSkin = SkinWrapperFactory.createSkinWrapper(this, getDelegate(), mSaveThemeId);
        fixedTheme();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mSkin.destroy();
    }

    private void fixedTheme() {
        // mustFixed is true only for UN_CREATE: a failed Skin.create or a non-ISkinDelegate
        // activity still gets its saved theme applied directly.
        if (mSkin.mustFixed()) {
            Log.v("skin-support", "fixed theme!!");
            setSysTheme(mSaveThemeId);
        }
    }

    @Override
    public void setTheme(@StyleRes int themeId) {
        if(EleCommonsManager.INSTANCE.isHasSkin()) {
            mSaveThemeId = themeId;
        } else {
            super.setTheme(themeId);
        }
    }

    /**
     * 直接调用父类的setTheme, 不经过皮肤判断
     *
     * @param themeId id
     */
    public void setSysTheme(@StyleRes int themeId) {
        super.setTheme(themeId);
    }
}
