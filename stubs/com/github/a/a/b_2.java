/*
 * Stand-in for the shortened name com.github.a.a.b of the jpinyin library (PinyinFormat): the
 * pinyin output formats, mapped onto com.github.stuxuhai.jpinyin.PinyinFormat.
 */
package com.github.a.a;

import com.github.stuxuhai.jpinyin.PinyinFormat;

public enum b_2 {
    a(PinyinFormat.WITH_TONE_MARK),
    b(PinyinFormat.WITHOUT_TONE),
    c(PinyinFormat.WITH_TONE_NUMBER);

    final PinyinFormat mFormat;

    b_2(PinyinFormat pFormat) {
        mFormat = pFormat;
    }
}
