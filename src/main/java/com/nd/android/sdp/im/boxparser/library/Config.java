/*
 * Holds the callbacks and defaults that every view in one box shares: image URL getter, span and
 * image click handlers, default image, extra decoder, arrow resource, and default background,
 * divider and button colours. The colour and arrow fields use 0 to mean "not set", and readers
 * fall back when they see it. The static helpers walk up from any view to the nearest Configable
 * ancestor and return its Config, so deeply nested elements reach the same instance without it
 * being passed down.
 */
package com.nd.android.sdp.im.boxparser.library;

import android.support.annotation.ColorInt;
import android.view.View;
import android.view.ViewParent;

public final class Config {

    public static final int WEIGHT_SUM = 6;
    public static final int ROW_PADDING_H = 5;
    public static final int COL_H_PADDING = 2;
    public static final int ROW_PADDING_V = 5;

    private OnImageClick mOnImageClick;
    private OnSpanClick mOnSpanClick;
    private ImageUrlGetter mImageUrlGetter;
    /**
     * Replaced by ConfigBuilder only when the builder's value is nonzero.
     */
    private int mDefaultImg = R.drawable.default_pic;
    private ExtraDecoder mExtraDecoder;
    /**
     * Zero until setArrowResId is called.
     */
    private int mArrowResId = 0;

    /**
     * Zero means unset; BoxView then uses its resource colour instead.
     */
    @ColorInt
    private int mDefaultBgColor = 0;

    @ColorInt
    private int mDefaultHrColor = 0;

    /**
     * Zero means unset; ButtonElement then leaves the text colour untouched.
     */
    @ColorInt
    private int mDefaultButtonColor = 0;

    public Config(ImageUrlGetter pImageUrlGetter, OnImageClick pOnImageClick, OnSpanClick pOnSpanClick
    , @ColorInt int defaultBgColor, @ColorInt int defaultHrColor, @ColorInt int defaultButtonColor){
        mOnImageClick = pOnImageClick;
        mOnSpanClick = pOnSpanClick;
        mImageUrlGetter = pImageUrlGetter;
        mDefaultBgColor = defaultBgColor;
        mDefaultHrColor = defaultHrColor;
        mDefaultButtonColor = defaultButtonColor;
    }

    /**
     * 工具方法，用于获取顶层的config
     * @param pView
     */
    public static Config getConfig(View pView){
        //获取列布局的父视图
        Configable parent = getConfigable(pView);
        return parent.getConfig();
    }

    public static Configable getConfigable(View pView){
        ViewParent parent;
        // A view that is itself Configable is returned directly. Otherwise the loop climbs parents
        // and stops only when it finds a Configable, so the view must have such an ancestor.
        if (pView instanceof Configable) {
            parent = (ViewParent) pView;
        } else {
            parent = pView.getParent();
            while (!(parent instanceof Configable)) {
                parent = parent.getParent();
            }
        }
        return (Configable) parent;
    }

    public ImageUrlGetter getImageUrlGetter() {
        return mImageUrlGetter;
    }

    public OnSpanClick getOnSpanClick(){
        return mOnSpanClick;
    }

    public OnImageClick getOnImageClick() {
        return mOnImageClick;
    }

    public void setDefaultImg(int pDefaultImg) {
        mDefaultImg = pDefaultImg;
    }

    public ExtraDecoder getExtraDecoder() {
        return mExtraDecoder;
    }

    public void setExtraDecoder(ExtraDecoder pExtraDecoder) {
        mExtraDecoder = pExtraDecoder;
    }

    public int getDefaultImg() {
        return mDefaultImg;
    }

    public int getArrowResId() {
        return mArrowResId;
    }

    public void setArrowResId(int pArrowResId) {
        mArrowResId = pArrowResId;
    }

    public int getDefaultBgColor() {
        return mDefaultBgColor;
    }

    public int getDefaultHrColor() {
        return mDefaultHrColor;
    }

    public int getDefaultButtonColor() {
        return mDefaultButtonColor;
    }

}
