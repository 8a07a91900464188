/*
 * Turns raw post text into a styled, clickable SpannableString, and measures or shortens such text
 * for display. The buildContentSpannable path first rewrites at-tags into their plain display
 * names and records where each name starts. It then lets EmotionManager decode emotions and lays
 * AT, URL and hashtag spans over the decoded text, each span reporting clicks to a
 * ContentClickListener. Each URL also gets an ImageSpan whose drawable is a rendered placeholder
 * TextView, which refreshUrlSpan can swap for a pressed version. measureLength, stripUrls and
 * ellipsize count text in half and full widths and cut it without splitting an at-tag, bracketed
 * token, URL or hashtag.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.commonResource.R;

import java.util.ArrayList;
import java.util.regex.Matcher;

import utils.span.AtInfo;
import utils.span.AtMentionHelper;
import utils.span.AtTagPatterns;

public final class ContentUtils {
    private ContentUtils( ) {
    }

    public static final int DEFAULT_SIZE = 18;

    /**
     * Runs the passes in a fixed order. At-tags must be rewritten before decoding so that the AT
     * spans can be found by name in the decoded text. Each later pass matches against
     * ss.toString(), so its offsets line up with the spans already set. Decoding uses text size 30
     * and the emotion size from resources, and the cast relies on decode returning a
     * SpannableString.
     */
    public static SpannableString buildContentSpannable(Context context, String sourceContent, ContentClickListener listener) {
        ArrayList<AtInfo> wbAtInfoList = new ArrayList<AtInfo>();
        String onlyAtContent = extractAtMentions(sourceContent, wbAtInfoList);
        SpannableString ss = (SpannableString) EmotionManager.getInstance().decode(onlyAtContent, 30, context.getResources().getDimensionPixelSize(R.dimen.common_resource_emotion_size));
        ss = applyAtLinksFromInfo(ss.toString(), ss, wbAtInfoList, listener);

        //URL格式
        ss = applyUrlImages(context, ss.toString(), ss, listener);
        //话题
        ss = applyHashtags(ss.toString(), ss, listener);

        return ss;
    }

    public static SpannableString buildContentSpannable(Context context, String sourceContent, int pTextSize, int pDrawableSize, ContentClickListener listener) {
        ArrayList<AtInfo> wbAtInfoList = new ArrayList<AtInfo>();
        String onlyAtContent = extractAtMentions(sourceContent, wbAtInfoList);
        // A non-positive text or drawable size falls back to the same defaults as the
        // three-argument overload: 30, and the dimension resource. For example, pTextSize 0 and
        // pDrawableSize 48 decode with 30 and 48.
        int textSize = pTextSize <= 0 ? 30 : pTextSize;
        int drawableSize = pDrawableSize <= 0 ? context.getResources().getDimensionPixelSize(R.dimen.common_resource_emotion_size) : pDrawableSize;
        SpannableString ss = (SpannableString) EmotionManager.getInstance().decode(onlyAtContent, textSize, drawableSize);
        ss = applyAtLinksFromInfo(ss.toString(), ss, wbAtInfoList, listener);

        //URL格式
        ss = applyUrlImages(context, ss.toString(), ss, listener);
        //话题
        ss = applyHashtags(ss.toString(), ss, listener);

        return ss;
    }

    /**
     * Replaces each at-tag matched by AT_TAG_PATTERN with the name found inside it, copies the
     * text between tags, and returns the rewritten string. For each rewritten tag an AtInfo is
     * added to wbAtInfoList, and its type field holds the offset in the rewritten string where the
     * name begins. A tag whose name or digit id can't be found is not rewritten: lastEnd stays
     * put, so that tag's text is copied as part of a later gap or the tail. Empty or null input is
     * returned as is.
     */
    private static String extractAtMentions(String sourceContent, ArrayList<AtInfo> wbAtInfoList) {
        if (!TextUtils.isEmpty(sourceContent)) {
            Matcher m = AtTagPatterns.AT_TAG_PATTERN.matcher(sourceContent);
            int lastEnd = 0;
            StringBuffer replace = new StringBuffer();
            while (m.find()) {
                int begin = m.start();
                int end = m.end();
                if (begin != lastEnd) {
                    // In a right-to-left locale each gap is wrapped in U+200E (left-to-right mark)
                    // and U+202C (pop directional formatting), so these two extra characters also
                    // count toward the offsets recorded for later names.
                    if (LocaleUtils.isRtlLocale()) {
                        replace.append("\u200e").append(sourceContent.substring(lastEnd, begin)).append("\u202c");
                    } else {
                        replace.append(sourceContent.substring(lastEnd, begin));
                    }
                }
                String strM = m.group();
                Matcher beginM = AtTagPatterns.M_TAG_PATTERN.matcher(strM);
                if (beginM.find()) {
                    String strBegin = beginM.group();
                    Matcher uidM = AtTagPatterns.DIGITS_PATTERN.matcher(strBegin);
                    Matcher atM = AtTagPatterns.AT_NAME_PATTERN.matcher(strM);
                    // The user id is the first digit run inside the opening part of the tag
                    // matched by M_TAG_PATTERN, while the name is searched in the whole tag.
                    if (atM.find() && uidM.find()) {
                        AtInfo wbAtInfo = new AtInfo();
                        wbAtInfo.name = atM.group();
                        try {
                            // If the digits don't parse, for example because they overflow a long,
                            // the stack trace is printed and the AtInfo is still kept, with userId
                            // not assigned.
                            wbAtInfo.userId = Long.parseLong(uidM.group());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Recorded before the name is appended, so it is the name's start offset;
                        // for example, after the gap "hi " it is 3.
                        wbAtInfo.type = replace.length();

                        if (wbAtInfoList != null) {
                            wbAtInfoList.add(wbAtInfo);
                        }
                        replace.append(wbAtInfo.name);

                        lastEnd = end;
                    }
                }
            }
            // When nothing was rewritten, the whole source is used in place of any gap text. When
            // the last tag ends exactly at the end of the string, no tail is added.
            if (lastEnd == 0) {
                replace.setLength(0);
                replace.append(sourceContent);
            } else if (lastEnd != sourceContent.length()) {
                replace.append(sourceContent.substring(lastEnd, sourceContent.length()));
            }
            sourceContent = replace.toString();
        }
        return sourceContent;
    }

    /**
     * Decodes emotions at size 30 for both text and drawables and adds URL spans with no listener,
     * so clicks on those URLs reach nothing; no AT or hashtag handling is done.
     */
    public static SpannableString buildSpannable(Context context, String sourceContent) {
        SpannableString ss = (SpannableString) EmotionManager.getInstance().decode(sourceContent, 30, 30);
        ss = applyUrlImages(context, ss.toString(), ss);
        return ss;
    }

    /**
     * Same as buildContentSpannable except that hashtags stay unstyled and emotion sizes are fixed
     * at 30.
     */
    public static SpannableString buildSpannableWithAtLinks(Context context, String sourceContent, ContentClickListener listener) {
        ArrayList<AtInfo> wbAtInfoList = new ArrayList<AtInfo>();
        String onlyAtContent = extractAtMentions(sourceContent, wbAtInfoList);
        SpannableString ss = (SpannableString) EmotionManager.getInstance().decode(onlyAtContent, 30, 30);
        ss = applyAtLinksFromInfo(ss.toString(), ss, wbAtInfoList, listener);
        ss = applyUrlImages(context, ss.toString(), ss, listener);
        return ss;
    }

    /**
     * Re-parses the tags from sourceContent with findAtMentions instead of using recorded offsets.
     * Names are searched in onlyAtContent from the end of the previous hit, so a name mentioned
     * twice links its two occurrences in turn, and a name not found leaves the search point where
     * it was. When ss is null a new SpannableString of sourceContent is used, and the spans are
     * still placed at onlyAtContent offsets.
     */
    public static SpannableString applyAtLinks(String onlyAtContent, String sourceContent, SpannableString ss, ContentClickListener listener) {
        ArrayList<AtInfo> wbAtInfoList = findAtMentions(sourceContent);
        if (ss == null) {
            ss = new SpannableString(sourceContent);
        }
        if (!TextUtils.isEmpty(onlyAtContent) && wbAtInfoList.size() > 0) {
            int start = 0;
            for (AtInfo info : wbAtInfoList) {
                int index = onlyAtContent.indexOf(info.name, start);
                if (index != -1) {
                    start = index + info.name.length();
                    ss.setSpan(new URLSpanNoUnderline(info.name, URLSpanNoUnderline.SpanType.AT, info.userId, listener), index, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return ss;
    }

    /**
     * Links each recorded name by searching onlyAtContent from the offset kept in info.type, so a
     * repeated name links the occurrence written for that tag and not the first one. For example,
     * with offsets 0 and 10 for the same name, the second search starts at 10. A null ss, empty
     * text or empty list returns ss as given.
     */
    private static SpannableString applyAtLinksFromInfo(String onlyAtContent, SpannableString ss, ArrayList<AtInfo> wbAtInfoList, ContentClickListener listener) {
        if (ss != null && !TextUtils.isEmpty(onlyAtContent) && wbAtInfoList != null && !wbAtInfoList.isEmpty() && wbAtInfoList.size() > 0) {
            for (AtInfo info : wbAtInfoList) {
                int start = onlyAtContent.indexOf(info.name, info.type);
                if (start != -1) {
                    int end = start + info.name.length();
                    ss.setSpan(new URLSpanNoUnderline(info.name, URLSpanNoUnderline.SpanType.AT, info.userId, listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return ss;
    }

    /**
     * Parses the same tags as extractAtMentions but only collects name and user id, leaving type
     * unassigned and the text unchanged; returns an empty list for empty or null input.
     */
    protected static ArrayList<AtInfo> findAtMentions(String sourceContent) {
        ArrayList<AtInfo> wbAtInfoList = new ArrayList<AtInfo>();
        if (!TextUtils.isEmpty(sourceContent)) {
            Matcher m = AtTagPatterns.AT_TAG_PATTERN.matcher(sourceContent);
            while (m.find()) {
                String strM = m.group();
                Matcher beginM = AtTagPatterns.M_TAG_PATTERN.matcher(strM);
                if (beginM.find()) {
                    String strBegin = beginM.group();
                    Matcher uidM = AtTagPatterns.DIGITS_PATTERN.matcher(strBegin);
                    Matcher atM = AtTagPatterns.AT_NAME_PATTERN.matcher(strM);
                    if (atM.find() && uidM.find()) {
                        AtInfo wbAtInfo = new AtInfo();
                        wbAtInfo.name = atM.group();
                        try {
                            wbAtInfo.userId = Long.parseLong(uidM.group());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        wbAtInfoList.add(wbAtInfo);
                    }

                }
            }
        }
        return wbAtInfoList;
    }

    public static SpannableString applyUrlImages(Context context, String sourceContent, SpannableString ss) {
        return applyUrlImages(context, sourceContent, ss, null);
    }

    /**
     * sourceContent must be the text of ss (callers pass ss.toString()), since matches found in it
     * become span ranges in ss. Each URL gets two spans over the same range. One is a click span
     * whose URL is the match passed through UrlUtils2.ensureHttpScheme. The other is an image span
     * that draws the placeholder in place of the URL text and keeps the raw match through setUrl.
     */
    public static SpannableString applyUrlImages(Context context, String sourceContent, SpannableString ss, ContentClickListener listener) {
        if (ss == null) {
            ss = new SpannableString(sourceContent);
        }

        // URLs: a clickable span plus an image placeholder span over each match
        Matcher m = UrlUtils2.URL_PATTERN.matcher(sourceContent);
        while (m.find()) {
            ss.setSpan(new URLImageClickSpan(UrlUtils2.ensureHttpScheme(m.group()), URLSpanNoUnderline.SpanType.URL, listener), m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A new placeholder drawable is inflated and rendered for every URL, in the normal
            // (not pressed) style with the default text.
            UrlPlaceholderSpan span = new UrlPlaceholderSpan(ContentUtils.createUrlPlaceholder(context, false, null));
            span.setUrl(m.group());
            ss.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    public static SpannableString buildEmotionSpannable(Context context, String sourceContent) {
        SpannableString ss = (SpannableString) EmotionManager.getInstance().decode(sourceContent, 30, 30);
        return ss;
    }

    /**
     * Sets a HASHTAGS span over each TOPIC_PATTERN match in sourceContent, which again must be the
     * text of ss.
     */
    public static SpannableString applyHashtags(String sourceContent, SpannableString ss, ContentClickListener listener) {
        if (ss == null) {
            ss = new SpannableString(sourceContent);
        }

        // HASHTAGS
        Matcher m = AtTagPatterns.TOPIC_PATTERN.matcher(sourceContent);
        while (m.find()) {

            // The check below drops the first and last characters, so each match is taken to have
            // a marker at both ends. For example, "#news#" gives "news" and gets a span, while "#
            // #" trims to empty, ends the scan and leaves any later hashtags unlinked.
            String hashtagsMatch = m.group();

            // Stop at the first hashtag whose text between the markers is
            // blank.
            if (hashtagsMatch.substring(1, hashtagsMatch.length() - 1).trim().length() != 0) {
                // If the match group is valid, add a link for the span.
                URLSpanNoUnderline span = new URLSpanNoUnderline(hashtagsMatch, URLSpanNoUnderline.SpanType.HASHTAGS, listener);
                ss.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }
        return ss;
    }

    /**
     * 将View转换为BitmapDrawable
     */
    public static Drawable captureViewAsDrawable(Context context, TextView textView) {
        // UNSPECIFIED specs let the view take its natural content size. Layout at that size is
        // needed because a freshly inflated view has zero width and height until laid out.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(spec, spec);
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-textView.getScrollX(), -textView.getScrollY());
        textView.draw(canvas);
        // The drawing cache holds the rendered view. It is copied into a mutable ARGB_8888 bitmap
        // because destroyDrawingCache recycles the cache bitmap.
        textView.setDrawingCacheEnabled(true);
        Bitmap cacheBmp = textView.getDrawingCache();
        Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
        textView.destroyDrawingCache();
        BitmapDrawable bmpDrawable = new BitmapDrawable(context.getResources(), viewBmp);
        // An ImageSpan sizes and draws its drawable by its bounds, so they are set to the bitmap's
        // intrinsic size.
        bmpDrawable.setBounds(0, 0, bmpDrawable.getIntrinsicWidth(), bmpDrawable.getIntrinsicHeight());
        return bmpDrawable;
    }

    /**
     * Inflates the placeholder layout without a parent and sets its text, using the default string
     * resource when content is null. It also applies the pressed or normal background, then
     * renders the view to a drawable; a new view and bitmap are made on every call.
     */
    public static Drawable createUrlPlaceholder(Context context, boolean press, String content) {
        LayoutInflater lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final TextView textView = (TextView) lf.inflate(R.layout.wblst_url_textview, null);
        if (content == null) {
            textView.setText(R.string.wblst_url_text);
        } else {
            textView.setText(content);
        }
        if (press) {
            textView.setBackgroundResource(R.drawable.wblst_url_bg_press);
        } else {
            textView.setBackgroundResource(R.drawable.wblst_url_bg_normal);
        }
        return captureViewAsDrawable(context, textView);
    }

    /**
     * Swaps imagespan for a new placeholder over the same range, for example to show the pressed
     * background, and calls setText so the TextView redraws with it. The old span is removed
     * first. If it wasn't in buffer, its start and end are -1, nothing is added and null is
     * returned. The returned span replaces the one passed in, which is no longer attached.
     */
    public static UrlPlaceholderSpan refreshUrlSpan(TextView widget, UrlPlaceholderSpan imagespan, Spannable buffer, boolean press, String content) {
        UrlPlaceholderSpan imagespan1 = null;
        int start, end;
        start = buffer.getSpanStart(imagespan);
        end = buffer.getSpanEnd(imagespan);
        buffer.removeSpan(imagespan);
        if (start != -1 && end != -1) {
            imagespan1 = new UrlPlaceholderSpan(ContentUtils.createUrlPlaceholder(widget.getContext(), press, content));
            buffer.setSpan(imagespan1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            widget.setText(buffer);
        }
        return imagespan1;
    }

    /**
     * URLSpan that draws its text without underline in a type-specific color and routes clicks by
     * SpanType to the ContentClickListener.
     */
    public static class URLSpanNoUnderline extends URLSpan {
        public static enum SpanType {
            URL, AT, HASHTAGS
        }

        /**
         * Read only by onClick for AT spans, where it must be a Long user id.
         */
        protected Object mObj;
        protected SpanType mSpanType;
        private ContentClickListener mListener;

        public URLSpanNoUnderline(String url, SpanType spanType, ContentClickListener listener) {
            super(url);
            mSpanType = spanType;
            mListener = listener;
        }

        public URLSpanNoUnderline(String url, SpanType spanType, Object obj, ContentClickListener listener) {
            this(url, spanType, listener);
            mObj = obj;
            mListener = listener;
        }

        /**
         * The super call applies the link color and underline, which are then overridden: hashtags
         * get one fixed color, URL and AT spans another.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            switch (mSpanType) {
            case HASHTAGS:
                // Highlighted color for hashtags
                ds.setColor(0xffe76812);

                break;
            default:
                ds.setColor(0xff3a7383);
            }
        }

        public SpanType getSpanType() {
            return mSpanType;
        }

        /**
         * Two spans are equal when they have the same type and URL; mObj and the listener are not
         * compared.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof URLSpanNoUnderline) {
                URLSpanNoUnderline us = (URLSpanNoUnderline) o;
                if (us.mSpanType.equals(mSpanType) && us.getURL().equals(getURL())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        /**
         * super.onClick is not called, so URLSpan's own opening of the URL never runs, and with a
         * null listener a click does nothing. Hashtag URLs lose their first and last characters,
         * so "#news#" reports "news"; a URL of one character or less is ignored.
         */
        @Override
        public void onClick(View widget) {
            Context context = widget.getContext();
            String url = getURL();
            switch (mSpanType) {
            case HASHTAGS:
                // Strip off the enclosing # signs from the URL.
                if (url.length() > 1) {
                    String tagName = url.substring(1, url.length() - 1);
                    if (mListener != null)
                        mListener.clickTag(context, tagName);
                }
                break;
            case URL:
                if (mListener != null)
                    mListener.clickUrl(context, url);
                break;
            case AT:
                // An AT span whose mObj is not a Long, such as one made with the three-argument
                // constructor, ignores the click.
                if (mObj instanceof Long) {
                    long uid = ((Long) mObj).longValue();
                    if (mListener != null)
                        mListener.clickAt(context, uid);
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Adds nothing to its parent; applyUrlImages uses it for the click span over each URL.
     */
    public static class URLImageClickSpan extends URLSpanNoUnderline {

        public URLImageClickSpan(String url, SpanType spanType, ContentClickListener listener) {
            super(url, spanType, listener);
        }
    }

    /**
     * ImageSpan that shows a placeholder drawable over a URL's text and carries the raw matched
     * URL, set through setUrl.
     */
    public static class UrlPlaceholderSpan extends ImageSpan {
        private String url;

        public UrlPlaceholderSpan(Drawable d) {
            super(d);
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * View点击接口
     *
     */
    public interface ContentClickListener {
        /**
         * For spans from applyUrlImages, the URL has passed through UrlUtils2.ensureHttpScheme.
         */
        void clickUrl(Context context, String url);

        /**
         * tagName is the hashtag text without its two end characters.
         */
        void clickTag(Context context, String tagName);

        /**
         * uid is the id parsed from the digits of the at-tag.
         */
        void clickAt(Context context, long uid);
    }

    /**
     * 衡量文本长度：码点在0-255之间的字符按0.5个长度，其它字符按1个长度。
     *
     * @param str
     * @param atStart 是否先去掉url和@标签再计算
     * @param maxLen
     * @return 返回0：str的文字长度；返回1：str中，maxLen个长度的文字的结束位置。
     */
    public static float[] measureLength(String str, boolean atStart, int maxLen) {
        String processStr = str;

        // With atStart, counting runs over the text with URLs and at-tags removed, while j walks
        // the original str in step, so len[1] is an index into str, not into processStr. Without
        // atStart, j stays 0 and len[1] is 0.
        if (atStart) {
            processStr = AtMentionHelper.stripAtTags(stripUrls(processStr));
        }

        float[] len = new float[2]; // 0:str长度，1:str中，maxLen个长度的文字表示截取的位置
        int j = 0;
        for (int i = 0; i < processStr.length(); i++) {
            int ascii1 = Character.codePointAt(processStr, i);
            if (ascii1 >= 0 && ascii1 <= 255)
                // 半角
                len[0] = (float) (len[0] + 0.5);
            else
                // 全角
                len[0] = len[0] + 1;
            // While the running length is within maxLen, j skips characters of str that were
            // stripped until it meets the current one, then moves one past it. For example, str
            // "ab" with maxLen 1: 'a' brings the length to 0.5 and j to 1, and 'b' brings it to
            // 1.0 and j to 2, giving {1.0, 2}. With maxLen 0 neither character fits and len[1] is
            // 0.
            if (atStart && len[0] <= maxLen) {
                int ascii2 = Character.codePointAt(str, j);
                while (ascii1 != ascii2 && j < str.length()) { // 跳过原文中被去掉的部分
                    j++;
                    ascii2 = Character.codePointAt(str, j);
                }
                if (ascii1 == ascii2 && j < str.length()) {
                    j++;
                }
            }
        }
        len[1] = j;
        return len;
    }

    /**
     * @param str
     * @return 去掉url后的文字
     * @see measureLength()
     */
    public static String stripUrls(String str) {
        // Copies the text before the first match, between consecutive matches and after the last.
        // For example, matches at [2,10) and [15,20) in a 22-character string keep 0–1, 10–14 and
        // 20–21. With no match, the whole string is returned.
        StringBuilder sb = new StringBuilder();
        Matcher m = UrlUtils2.URL_PATTERN.matcher(str);
        int start = 0, end = 0;
        if (m.find()) {
            start = m.start();
            end = m.end();
            if (start > 0) {
                sb.append(str.substring(0, start));
            }
        }
        while (m.find()) {
            start = m.start();
            if (end < start) {
                sb.append(str.substring(end, start));
            }
            end = m.end();
        }
        if (end < str.length()) {
            sb.append(str.substring(end));
        }
        return sb.toString();
    }

    /**
     * @param longText 去掉截断点位于[xxx], @xxx, url, 话题中间的全部后缀文字
     * @return 原始文字或者截断指定长度后的文字
     */
    public static String ellipsize(String longText, int maxLen) {
        if (TextUtils.isEmpty(longText)) {
            return longText;
        }
        // len[0] is the visible length without URLs and at-tags, and len[1] is the cut index in
        // the original text where maxLen is reached.
        float[] len = measureLength(longText, true, maxLen);
        try {
            if (len[0] <= maxLen) {
                return longText;
            } else {
                // Text over the limit is cut at len[1] with "..." appended. The cut moves back to
                // the start of any at-tag, short bracketed token, URL or hashtag it would split,
                // checked in that order. Only starts above 0 count, so a token beginning at index
                // 0 is not backed off to.
                StringBuilder retStr = new StringBuilder("...");
                int atStart = findAtMentionStart(longText, (int) len[1]);
                if (atStart > 0) {
                    longText = retStr.insert(0, longText.substring(0, atStart)).toString();
                } else {
                    // right is one past the first ']' after the last '[' before the cut. For
                    // example, '[' at 8 and ']' at 11 with the cut at 10 give right 12. That lies
                    // past the cut and spans 4 < 6 characters, so the text is cut at 8.
                    int left = longText.substring(0, (int) len[1]).lastIndexOf("[");
                    if (left > 0) {
                        int right = longText.substring(left + 1).indexOf("]") + (left + 1) + 1;
                        if (right > len[1] && right - left < 6) {
                            longText = retStr.insert(0, longText.substring(0, left)).toString();
                            return longText;
                        }
                    }
                    int urlStart = findUrlStart(longText, (int) len[1]);
                    if (urlStart > 0) {
                        longText = retStr.insert(0, longText.substring(0, urlStart)).toString();
                    } else {
                        int tagStart = findHashtagStart(longText, (int) len[1]);
                        if (tagStart > 0) {
                            longText = retStr.insert(0, longText.substring(0, tagStart)).toString();
                        } else {
                            longText = retStr.insert(0, longText.substring(0, (int) len[1])).toString();
                        }
                    }
                }
            }
        } catch (StringIndexOutOfBoundsException e) {
            // 截取位置越界时返回原文
        }
        // A StringIndexOutOfBoundsException from any substring leaves longText as the original,
        // because each assignment happens only after its substring succeeds.
        return longText;
    }

    /**
     * Returns the start of the first at-tag that the cut index falls inside or exactly at the end
     * of (start < end <= match end), or -1. For example, a tag at [4,9) gives 4 for end 9 but -1
     * for end 4. Scanning stops at the first tag that starts past end.
     */
    private static int findAtMentionStart(String sourceContent, int end) {
        int start = -1;
        Matcher m = AtTagPatterns.AT_TAG_PATTERN.matcher(sourceContent);
        while (m.find() && m.start() <= end) {
            if (m.start() < end && m.end() >= end) {
                start = m.start();
                break;
            }
        }
        return start;
    }

    /**
     * Same test as findAtMentionStart, applied to URL matches.
     */
    private static int findUrlStart(String sourceContent, int end) {
        int start = -1;
        Matcher m = UrlUtils2.URL_PATTERN.matcher(sourceContent);
        while (m.find() && m.start() <= end) {
            if (m.start() < end && m.end() >= end) {
                start = m.start();
                break;
            }
        }
        return start;
    }

    /**
     * Same test as findAtMentionStart, applied to TOPIC_PATTERN hashtags.
     */
    private static int findHashtagStart(String sourceContent, int end) {
        int start = -1;
        Matcher m = AtTagPatterns.TOPIC_PATTERN.matcher(sourceContent);
        while (m.find() && m.start() <= end) {
            if (m.start() < end && m.end() >= end) {
                start = m.start();
                break;
            }
        }
        return start;
    }

    public static String normalizeContent(String content) {
        return content;
    }

}
