/*
 * Stand-in for the common resource library's FontPref (com.nd.sdp.android.common.res.FontPref):
 * the user's chosen font size level, from small to extra-extra-large, kept for each user id for
 * the life of the process, and the theme style (FontStyle_*) that applies that level.
 */
package com.nd.sdp.android.common.res;

import android.content.Context;
import android.content.res.TypedArray;

import java.util.HashMap;
import java.util.Map;

public final class FontPref {
    private static final int[] STYLES = {R.style.FontStyle_Small, R.style.FontStyle_Normal,
            R.style.FontStyle_Large, R.style.FontStyle_XLarge, R.style.FontStyle_XXLarge};
    private static final int DEFAULT_LEVEL = 1;
    private static final Map<String, Integer> LEVELS = new HashMap<String, Integer>();
    private static String sUserId = "";

    private FontPref() {
    }

    public static synchronized void setUserId(String userId) {
        sUserId = userId == null ? "" : userId;
    }

    public static synchronized int getFontStyleLevel() {
        Integer level = LEVELS.get(sUserId);
        return level == null ? DEFAULT_LEVEL : level;
    }

    /** Levels outside min..max are clamped. */
    public static synchronized void setFontStyleLevel(int level) {
        LEVELS.put(sUserId, Math.max(getMinFontStyleLevel(), Math.min(getMaxFontStyleLevel(), level)));
    }

    public static int getMinFontStyleLevel() {
        return 0;
    }

    public static int getMaxFontStyleLevel() {
        return STYLES.length - 1;
    }

    /** The style of the current level, to apply to a theme. */
    public static int getFontStyle() {
        return STYLES[getFontStyleLevel()];
    }

    /**
     * The FontSize attribute at styleableIndex (an R.styleable.FontSize_* index) in the style of
     * the given level, in pixels; 0 when that style does not set it.
     */
    public static int getSizeByLevel(Context context, int level, int styleableIndex) {
        int style = STYLES[Math.max(getMinFontStyleLevel(), Math.min(getMaxFontStyleLevel(), level))];
        TypedArray a = context.obtainStyledAttributes(style, R.styleable.FontSize);
        try {
            return a.getDimensionPixelSize(styleableIndex, 0);
        } finally {
            a.recycle();
        }
    }
}
