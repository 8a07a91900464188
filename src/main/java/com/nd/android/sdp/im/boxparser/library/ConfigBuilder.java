package com.nd.android.sdp.im.boxparser.library;

import android.support.annotation.ColorInt;

/**
 * Collects settings through chained setters and produces a Config in createConfig. Colours left
 * unset stay 0, which consumers read as "use the fallback".
 */
public class ConfigBuilder {

    private OnImageClick mOnImageClick;
    private OnSpanClick mOnSpanClick;
    private ImageUrlGetter mImageUrlGetter;
    /**
     * Zero means "keep Config's built-in default image".
     */
    private int mDefaultImg;

    @ColorInt
    private int mDefaultHrColor = 0;

    @ColorInt
    private int mDefaultButtonColor = 0;

    @ColorInt
    private int mDefaultBgColor = 0;

    public ConfigBuilder setDefaultImg(int pDefaultImg) {
        mDefaultImg = pDefaultImg;
        return this;
    }


    public ConfigBuilder setImageUrlGetter(ImageUrlGetter pImageUrlGetter) {
        mImageUrlGetter = pImageUrlGetter;
        return this;
    }

    public ConfigBuilder setOnImageClick(OnImageClick pOnImageClick) {
        mOnImageClick = pOnImageClick;
        return this;
    }

    public ConfigBuilder setOnSpanClick(OnSpanClick pOnSpanClick) {
        mOnSpanClick = pOnSpanClick;
        return this;
    }

    /**
     * 设置分割线默认颜色
     * @param color    分割颜色
     */
    public ConfigBuilder setDefaultHrColor(@ColorInt  int color){
        mDefaultHrColor = color;
        return this;
    }

    public ConfigBuilder setDefaultButtonColor(@ColorInt int defaultButtonColor) {
        mDefaultButtonColor = defaultButtonColor;
        return this;
    }

    public ConfigBuilder setDefaultBgColor(@ColorInt int defaultBgColor) {
        mDefaultBgColor = defaultBgColor;
        return this;
    }

    /**
     * Each call creates a new Config. The arrow resource and the extra decoder are not carried
     * here and are set on the returned Config directly.
     */
    public Config createConfig() {
        Config config = new Config(mImageUrlGetter, mOnImageClick, mOnSpanClick, mDefaultBgColor, mDefaultHrColor,
                mDefaultButtonColor);
        // Skipping the override when 0 keeps R.drawable.default_pic if setDefaultImg was never
        // called.
        if (mDefaultImg != 0) {
            config.setDefaultImg(mDefaultImg);
        }

        return config;
    }

}
