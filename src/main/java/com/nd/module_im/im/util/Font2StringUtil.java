/*
 * Maps a font size level to its label string by clamping the level into the five-entry NAMES table
 * and loading that string resource.
 */
package com.nd.module_im.im.util;

import android.content.res.Resources;

import com.nd.module_im.R;

/**
 * 字号等级的显示文字
 */
public final class Font2StringUtil {
    private static final int[] NAMES = {R.string.im_chat_font_small, R.string.im_chat_font_normal,
            R.string.im_chat_font_large, R.string.im_chat_font_xlarge, R.string.im_chat_font_xxlarge};

    private Font2StringUtil() {
    }

    /** 等级超出已知范围时取最近的一端 */
    public static String fontToString(Resources resources, int level) {
        // Clamping example: level -1 gives index 0, level 7 gives index 4, and levels 0 to 4 map
        // straight through.
        int index = Math.max(0, Math.min(NAMES.length - 1, level));
        return resources.getString(NAMES[index]);
    }
}
