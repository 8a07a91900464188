/*
 * Stand-in for the shortened name com.github.a.a.c of the jpinyin library (PinyinHelper): the
 * pinyin of a text, through com.github.stuxuhai.jpinyin.PinyinHelper.
 */
package com.github.a.a;

import com.github.stuxuhai.jpinyin.PinyinHelper;

public final class c_2 {
    private c_2() {
    }

    /** The pinyin of each character of pText, joined by pSeparator, in the given format. */
    public static String a(String pText, String pSeparator, b_2 pFormat) {
        return PinyinHelper.convertToPinyinString(pText, pSeparator, pFormat.mFormat);
    }

    /** The first letters of the pinyin of pText. */
    public static String a(String pText) {
        return PinyinHelper.getShortPinyin(pText);
    }
}
