/*
 * Static helpers for displayed text: coloring every occurrence of a keyword, estimating how many
 * characters fit in a given number of lines, cutting long text to a window that keeps the keyword
 * in view, and putting an @ tag at an EditText's cursor.
 */
package com.nd.schoollife.ui.common.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 文字的关键字高亮与截取
 */
public class TextViewUtils {

    /**
     * 把text中出现的每一处keyWord标成color
     */
    public static CharSequence colorText(String text, String keyWord, int color) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        if (!TextUtils.isEmpty(keyWord)) {
            // Each search starts after the end of the previous match, so overlapping matches are
            // not colored: in "aaa" with keyword "aa" only the first two letters get the color.
            int from = text.indexOf(keyWord);
            while (from >= 0) {
                span.setSpan(new ForegroundColorSpan(color), from, from + keyWord.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = text.indexOf(keyWord, from + keyWord.length());
            }
        }
        return span;
    }

    /**
     * 宽widthDp（去掉两边边距后的屏宽减去该值）、字号textSizePx的文字在lines行内能放下的字数
     */
    public static int getMaxTextCount(Context context, int widthDp, float textSizePx, int lines) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: a 1080 px wide screen at density 3 with widthDp 30 leaves 1080 - 90 = 990 px;
        // at 45 px text that is 22 characters a line, so 3 lines give 66.
        float width = context.getResources().getDisplayMetrics().widthPixels - widthDp * density;
        // A text size of zero or less gives 0 rather than dividing by it, and a negative width is
        // clamped to 0.
        return textSizePx <= 0 ? 0 : Math.max(0, (int) (width / textSizePx) * lines);
    }

    /**
     * 截取至多maxSize个字，含keyWord时从其前面一点开始截取，使关键字可见
     */
    public static String extractString(String text, String keyWord, int maxSize) {
        if (text == null || text.length() <= maxSize) {
            return text;
        }
        int start = 0;
        int index = TextUtils.isEmpty(keyWord) ? -1 : text.indexOf(keyWord);
        // The window moves only when the keyword's end would fall past maxSize; an empty or null
        // keyword keeps the start at 0.
        if (index + (keyWord == null ? 0 : keyWord.length()) > maxSize) {
            // Example: length 100, keyword of 3 letters at 80, maxSize 30: 83 > 30 so start is
            // min(80, 70) = 70, and the text shown is from 70 to 100, which still holds the
            // keyword.
            start = Math.min(index, text.length() - maxSize);
        }
        // When the window does not begin at 0 an ellipsis is put in front, so the result can be
        // one character longer than maxSize.
        return (start > 0 ? "…" : "") + text.substring(start, Math.min(text.length(), start + maxSize));
    }

    /** Inserts an @ tag (as AtMentionHelper builds it) at editText's cursor, replacing its selection. */
    public static void insertAtName(android.app.Activity activity, String tag, android.widget.EditText editText) {
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // A selection made right to left has its start after its end, so min and max order the two
        // ends; with no selection both are the cursor and the tag is just inserted.
        editText.getText().replace(Math.min(start, end), Math.max(start, end), tag);
    }
}
