/*
 * Turns fixed keywords in message text into clickable links. The keyword-to-URI table is filled
 * once, when the enum constant is built, from the activity and ERP availability flags, so it stays
 * fixed for the process. decode compiles all keywords into one regex and puts a ClickSpan on each
 * match.
 */
package com.nd.module_im.common.helper.msgSpan;

import android.text.Spannable;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.IMComConfig;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum MsgSpanManager {


    INSTANCE;

    /**
     * Maps each keyword to the URI that its ClickSpan carries. It stays empty when neither feature
     * flag is on.
     */
    private HashMap<String, String> mStringObjectHashMap;

    MsgSpanManager() {
        mStringObjectHashMap = new HashMap<>();
        if (IMComConfig.isActAvailable()) {
            mStringObjectHashMap.put("\u65e0\u804a", "cmp://com.nd.social.activity/actList");
        }
        if (IMComConfig.isERPAvaiable()) {
            mStringObjectHashMap.put("\u8bf7\u5047", "cmp://com.nd.social.ERP/fillAttendanceOrder?OrderType=2");
            mStringObjectHashMap.put("\u52a0\u73ed", "cmp://com.nd.social.ERP/fillAttendanceOrder?OrderType=3");
            mStringObjectHashMap.put("\u5f02\u5e38", "cmp://com.nd.social.ERP/fillAttendanceOrder?OrderType=0");
            mStringObjectHashMap.put("\u8003\u52e4", "cmp://com.nd.social.ERP/attendance");
        }
    }

    /**
     * Mutates the given spannable in place and returns it. With keys A and B, the loop builds
     * "(A)|(B)|" and the trailing bar is cut to give "(A)|(B)". The matched text is then the map
     * key, so the lookup finds its URI.
     */
    public Spannable decode(int color, Spannable spannable) {
        StringBuilder pattern = new StringBuilder();
        for (String key : mStringObjectHashMap.keySet()) {
            pattern.append("(");
            pattern.append(key);
            pattern.append(")|");
        }
        // An empty map yields an empty pattern, so no regex is compiled and the text is returned
        // with no spans.
        if (!TextUtils.isEmpty(pattern)) {
            // Drops the final "|". Left in place, it would add an empty alternative that matches
            // everywhere.
            pattern.delete(pattern.length() - 1, pattern.length());
            Pattern patternLink = Pattern.compile(pattern.toString());
            Matcher m = patternLink.matcher(spannable);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                String key = spannable.subSequence(start, end).toString();
                String value = mStringObjectHashMap.get(key);
                ClickSpan clickSpan = new ClickSpan(value, color);
                // With the inclusive-inclusive flag, text typed at either edge of the keyword
                // becomes part of the link span.
                spannable.setSpan(clickSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return spannable;
    }
}
