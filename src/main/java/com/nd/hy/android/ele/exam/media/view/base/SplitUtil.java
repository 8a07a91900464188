package com.nd.hy.android.ele.exam.media.view.base;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splitting a question's content around its media markers.
 */
public class SplitUtil {

    /**
     * Splits content around each match of regex; with keepMatches the matches stay in the result
     * between the parts: "a{video:x}b" around the video marker gives ["a", "{video:x}", "b"]. The
     * text before the first match and after the last is kept even when empty.
     */
    public static String[] split(String content, String regex, boolean keepMatches) {
        List<String> parts = new ArrayList<>();
        Matcher matcher = Pattern.compile(regex).matcher(content);
        int start = 0;
        while (matcher.find()) {
            parts.add(content.substring(start, matcher.start()));
            if (keepMatches) {
                parts.add(matcher.group());
            }
            start = matcher.end();
        }
        parts.add(content.substring(start));
        return parts.toArray(new String[parts.size()]);
    }
}
