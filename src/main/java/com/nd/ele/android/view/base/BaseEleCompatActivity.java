/*
 * Compat activity base that hands theme choice to the skin library when it is present. While the
 * library exists, setTheme only records the id in mSaveThemeId. preCreate passes that id to
 * SkinWrapperFactory and applies it through setSysTheme only if the wrapper reports mustFixed.
 * Without the library, setTheme acts as the superclass's. onDestroy releases the wrapper.
 */
package com.nd.ele.android.view.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.Log;

import com.nd.ele.android.view.EleCommonsManager;
import com.nd.ele.android.view.base.wrapper.SkinWrapper;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.view.AbsRxCompatActivity;

/**
 * 释义：ele的activity基类, 前提是集成 Hermes Frame<br/>
 */
public abstract class BaseEleCompatActivity extends AbsRxCompatActivity {
    @NonNull
    protected SkinWrapper mSkin = SkinWrapper.NONE;

    @Restore
    private int mSaveThemeId = 0; // 保存的themeId

    @Override
    protected void preCreate(Bundle savedInstanceState) {
        super.preCreate(savedInstanceState);

        // Runs after super.preCreate, so any theme id recorded by setTheme before this point
        // reaches the skin.
        mSkin = SkinWrapperFactory.createSkinWrapper(this, getDelegate(), mSaveThemeId);
        fixedTheme();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mSkin.destroy();
    }

    private void fixedTheme() {
        // Only UN_CREATE reports mustFixed, so the saved theme is applied here when skin creation
        // failed or this activity isn't an ISkinDelegate.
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
