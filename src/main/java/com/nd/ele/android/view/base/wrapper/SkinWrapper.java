/*
 * Holds an optional Skin plus a mustFixed flag. NONE and UN_CREATE both hold no skin and differ
 * only in the flag, which only UN_CREATE sets. Wrappers from the public constructor carry the
 * given skin with the flag false.
 */
package com.nd.ele.android.view.base.wrapper;

import com.nd.android.skin.Skin;

/**
 * 释义：skin 包装类<br/>
 */
public class SkinWrapper {
    public static final SkinWrapper NONE = new SkinWrapper(null);
    public static final SkinWrapper UN_CREATE = new SkinWrapper(null, true);

    private Skin mSkin;
    private boolean mMustFixed = false;

    public SkinWrapper(Skin skin) {
        this.mSkin = skin;
    }

    private SkinWrapper(Skin skin, boolean mustFixed) {
        this.mSkin = skin;
        this.mMustFixed = mustFixed;
    }

    /**
     * get {@link SkinWrapper#mSkin}
     *
     * @return {@link SkinWrapper#mSkin}
     */
    public Skin get() {
        return mSkin;
    }

    /**
     * 是否含有可用skin
     *
     * @return 是否含有可用skin
     */
    public boolean hasSkin() {
        return null != mSkin;
    }

    public boolean mustFixed() {
        return mMustFixed;
    }

    public void destroy() {
        // The shared NONE and UN_CREATE instances hold no skin, so destroying them does nothing
        // and can repeat freely.
        if (hasSkin()) {
            get().destroy();
        }
    }
}
