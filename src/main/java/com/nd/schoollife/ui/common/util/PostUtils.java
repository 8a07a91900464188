/*
 * Text helpers for forum posts: weighted length counting, @-mention and reply-tag parsing,
 * truncation of long post bodies for previews, count formatting, and a per-account spacing check
 * between created posts. The preview path runs dealLongPost, which turns screen width and text
 * size into a length budget, then processLongPost, which locates URL, @ and smiley tags with
 * findUrl, findAt and findSmiley and cuts without splitting a tag, then resolveSmileyAtUrl, which
 * builds the clickable spannable. The last post time is cached in static fields and mirrored in
 * AppSp.
 */
package com.nd.schoollife.ui.common.util;

import android.content.Context;
import android.graphics.Point;
import android.text.SpannableString;
import android.text.TextUtils;

import com.common.android.utils.StringUtils;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.bean.structure.TagPosition;
import com.nd.schoollife.common.utils.common.AppSp;
import com.nd.schoollife.common.utils.ui.DisplayUtil;
import com.nd.smartcan.accountclient.core.User;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.dependency.nd.com.forumui.R;

import utils.ContentUtils;
import utils.UrlUtils2;
import utils.WebPageLauncher;
import utils.span.AtMentionHelper;
import utils.span.AtTagPatterns;
import utils.urlParam.UrlMacroparameterUtils;

public final class PostUtils {
    private static final String TAG = "PostUtils";
    public static final int MAX_SIZE_OF_POST = 5000;
    public static final int MAX_SIZE_OF_COMMENT = 5000;
    public static final int MAX_SIZE_OF_REPLY = 140;
    public static final int WARN_SIZE_OF_COMMENT = 4900;
    public static final int WARN_SIZE_OF_REPLY = 70;
    public static final int MAX_NUM_OF_PIC = 9;

    /**
     * <ReplyTo 12345></ReplyTo>
     */
    private static String R_TAG_STRING_BEGIN = "<ReplyTo [0-9]+>";
    public static final String R_TAG_STRING_END = "</ReplyTo>";

    private static String R_AT_PATTERN_STRING = ".+?";

    public static final Pattern R_TAG_BEGIN_PATTERN = Pattern.compile(R_TAG_STRING_BEGIN);

    /**
     * Matches a whole reply tag; the lazy middle stops at the first "</ReplyTo>", so two adjacent
     * tags give two separate matches.
     */
    public static final Pattern AT_R_TAG_PATTERN = Pattern.compile(new StringBuilder(
            R_TAG_STRING_BEGIN).append(
            R_AT_PATTERN_STRING).append(
            R_TAG_STRING_END).toString());

    /**
     * Matches the shortest text that ends right before "</ReplyTo>", without consuming the closing
     * tag.
     */
    public static final Pattern AT_R_USER_PATTERN = Pattern.compile(new StringBuilder(".+?(?=").append(
            R_TAG_STRING_END).append(
            ")").toString());

    // 处理字符串长度，0-255 的字符算半个，其他字符算一个
    public static float[] getWordLength(String processStr, boolean flag, int size) {
        // len[0] is the weighted length of the whole string, with code points 0 to 255 counting
        // 0.5 and others 1; len[1] counts how many chars fit while the running total stays within
        // size. E.g. "ab中" with size 1 runs a 0.5, b 1.0, 中 2.0, giving {2.0, 2}.
        float[] len = new float[2];

        for (int i = 0; i < processStr.length(); i++) {
            int ascii = Character.codePointAt(processStr, i);
            if (ascii >= 0 && ascii <= 255)
                len[0] += 0.5;
            else
                len[0]++;
            if (len[0] <= size) {
                len[1] += 1;
            }
        }

        return len;
    }

    //一个中文算一个字符
    public static int getWordLength(String processStr) {
        // Counts each UTF-16 char as 1, so a Chinese character counts one and a surrogate pair
        // two.
        int len = 0;
        for (int i = 0; i < processStr.length(); i++) {
            Character.codePointAt(processStr, i);
            len++;
        }
        return len;
    }

    /**
     * Case-insensitive: a URL ending in "gif" or with "gif&" before a further query parameter
     * counts, e.g. "a.GIF" or "x?type=gif&w=10"; empty or null gives false.
     */
    public static boolean isGifPicture(String strUrl) {
        if (!TextUtils.isEmpty(strUrl)) {
            String strTemp = strUrl.toLowerCase(Locale.getDefault());
            if (strTemp.endsWith("gif") || strTemp.contains("gif&")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Collects the uid of each @ tag as the first digit run in its opening part. The HashSet drops
     * repeats, so two mentions of 12 and one of 34 give "12,34," or "34,12," since iteration order
     * is not input order; empty input gives an empty string.
     */
    public static String getAtUserList(String sourceContent) {

        StringBuilder atInfoList = new StringBuilder();

        HashSet<String> atIdList = new HashSet<String>();
        try {

            if (TextUtils.isEmpty(sourceContent)) {
                return atInfoList.toString();
            }
            Matcher m = AtTagPatterns.AT_TAG_PATTERN.matcher(sourceContent);

            while (m.find()) {
                String strM = m.group();
                Matcher beginM = AtTagPatterns.M_TAG_PATTERN.matcher(strM);
                if (beginM.find()) {
                    String strBegin = beginM.group();
                    Matcher uidM = AtTagPatterns.DIGITS_PATTERN.matcher(strBegin);
                    if (uidM.find()) {
                        atIdList.add(uidM.group());
                    }
                }
            }

            for (String s : atIdList) {
                atInfoList.append(s).append(",");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return atInfoList.toString();
    }

    /**
     * First records the span of every complete @ tag, then walks the matches of the opening-tag
     * pattern, skipping those that findInMTag places strictly inside a recorded span and copying
     * the text around the others.
     */
    public static String replaceAllInputAt(String content) {
        Matcher mcMTag = AtTagPatterns.AT_TAG_PATTERN.matcher(content);
        ArrayList<Point> indexs = new ArrayList<Point>();
        while (mcMTag.find()) {
            int begin = mcMTag.start();
            int end = mcMTag.end();
            Point p = new Point(begin, end);
            indexs.add(p);
        }
        Matcher mcInputAt = AtTagPatterns.M_TAG_PATTERN.matcher(content);
        StringBuilder sb = new StringBuilder();
        int lastEnd = 0;
        int currentIndex = 0;
        while (mcInputAt.find()) {
            long uid = 0;
            int begin = mcInputAt.start();
            int end = mcInputAt.end();

            int index = findInMTag(begin, end, indexs, currentIndex);
            if (index != -1) {
                currentIndex = index;
                continue;
            }

            String name = mcInputAt.group().substring(1, end - begin).trim();
            if (begin != lastEnd) {
                sb.append(content.substring(lastEnd, begin));
            }

            if (uid != 0) {
                sb.append(AtMentionHelper.buildAtTag(name, uid));
            } else {
                sb.append(mcInputAt.group());
            }
            lastEnd = end;
        }
        // lastEnd still at 0 means nothing was copied, so the whole content is returned as is;
        // otherwise the tail after the last copied match is added.
        if (lastEnd == 0) {
            sb.append(content);
        } else if (lastEnd != content.length()) {
            sb.append(content.subSequence(lastEnd, content.length()));
        }


        return sb.toString();
    }

    /**
     * Scans the spans from currentIndex on and returns the position after the first span that
     * strictly contains begin..end, which the caller uses as the next starting point; spans are in
     * text order because they come from successive find calls. Returns -1 when no span contains it
     * or the list is empty or null.
     */
    private static int findInMTag(int begin, int end, ArrayList<Point> indexs, int currentIndex) {
        int result = -1;
        int size = indexs == null ? 0 : indexs.size();
        if (size == 0) {
            return result;
        }
        for (int i = currentIndex; i < size; i++) {
            Point p = indexs.get(i);
            if (begin > p.x && end < p.y) {
                result = i + 1;
                return result;
            }
        }
        return result;
    }

    public static SpannableString dealLongPost(Context mCtx, String content, int space, float textSize, int rows) {
        // The budget is characters per row times rows, minus 3. E.g. a 1080 px screen whose 30 dp
        // of space converts to 90 px leaves 990 px; at textSize 45 that is 22 per row, and 3 rows
        // give 63.
        int width = (DisplayUtil.getScreenWidth(mCtx) - DisplayUtil
                .dip2px(mCtx, space));
        float len = width / textSize;
        float valueCount = len * rows - 3;
        return resolveSmileyAtUrl(mCtx, processLongPost(content, (int) (valueCount)));
    }

    public static SpannableString resolveSmileyAtUrl(Context ctx, String content) {

        // Empty or null content gives an empty spannable. Tag clicks do nothing, URL clicks get
        // the current uid and display name substituted into the URL's macros before it opens, and
        // @ clicks open that user's avatar page.
        if (TextUtils.isEmpty(content)) {
            return SpannableString.valueOf("");
        }

        return ContentUtils.buildSpannableWithAtLinks(ctx, content, new ContentUtils.ContentClickListener() {
            @Override
            public void clickTag(Context ctx, String tagId) {

            }

            @Override
            public void clickUrl(Context ctx, String url) {
                UrlMacroparameterUtils.MacroParams value = new UrlMacroparameterUtils.MacroParams();
                value.uid = GlobalSetting.getUid();
                value.displayName = UserHelper.getUserDisplayName(GlobalSetting.getCurrentUser());
                WebPageLauncher.openPage(ctx, UrlMacroparameterUtils.replaceUrlMacros(url, value));
            }

            @Override
            public void clickAt(Context ctx, long uid) {
                ForumComponent.goAvatarPage(ctx, uid);
            }
        });
    }

    private static String processLongPost(String longText, int maxLength) {

        // Text whose raw length is below maxLength is returned whole, since no char weighs more
        // than 1.
        if (TextUtils.isEmpty(longText) || longText.length() < maxLength) {
            return longText;
        }


        StringBuilder retStr = new StringBuilder();

        List<TagPosition> tagPositions = new ArrayList<TagPosition>();

        List<TagPosition> urlTag = findUrl(longText);
        // A URL that straddles the limit extends the budget to its end so that it is not cut; only
        // the first such URL is used.
        for (TagPosition tp : urlTag) {
            if (tp.getEnd() >= maxLength && tp.getStart() <= maxLength) {
                maxLength = tp.getEnd();
                break;
            }
        }

        tagPositions.addAll(urlTag);
        tagPositions.addAll(findAt(longText));
        tagPositions.addAll(findSmiley(longText));

        // Sorted by TagPosition's own ordering; the walk below treats neighbours in this list as
        // consecutive in the text.
        Collections.sort(tagPositions);

        // realLength counts raw chars taken from longText; length is the weighted display width
        // charged against maxLength.
        float realLength = 0;//取了多少位
        float length = 0;

        // Without tags this is a plain weighted cut. E.g. with maxLength 4, "abcdefghij" weighs
        // 0.5 per char, so 8 chars fit and the total of 5 exceeds 4, giving "abcdefgh...".
        if (tagPositions.isEmpty()) {
            float[] enLength = getWordLength(longText, true, maxLength);
            length = enLength[0];
            retStr.append(longText.substring(0, (int) enLength[1]));

            if (length > maxLength) {
                retStr.append("...");
            }

            return retStr.toString();
        } else {

            for (int i = 0; i < tagPositions.size(); i++) {
                TagPosition currentTag = tagPositions.get(i);

                int startPos = currentTag.getStart();
                int endPos = currentTag.getEnd();

                // Text before the first tag is measured on its own; if it alone overflows, the cut
                // falls inside it and the method returns.
                if (i == 0) {
                    if (startPos > 0) {
                        //截取到第一个标签前
                        float[] enLength = getWordLength(longText.substring(0, startPos), true, maxLength);
                        length = enLength[0];
                        realLength = enLength[1];

                        if (length > maxLength) {
                            retStr.append(longText.substring(0, (int) realLength)).append("...");
                            return retStr.toString();
                        }
                    }
                } else {
                    //当前标签到上一个标签之间的长度
                    TagPosition preTagPosition = tagPositions.get(i - 1);
                    int distance = startPos - preTagPosition.getEnd();

                    // The gap is measured against the remaining budget; reaching or passing
                    // maxLength stops the walk before the current tag.
                    if (distance > 0) {
                        //截取到当前标签前
                        float[] enLength = getWordLength(longText.substring(startPos - distance, startPos), true, (int) (maxLength - length));
                        length += enLength[0];
                        if (length > maxLength) {
                            realLength += enLength[1];
                            break;
                        } else if (new Float(length).intValue() == maxLength) {
                            realLength += enLength[1];
                            break;
                        } else {
                            realLength += enLength[1];
                        }
                    }
                }

                // A tag consumes its whole raw span but is charged a fixed width: its name length
                // for @, 1.2 for a smiley and 5.5 for a URL.
                switch (currentTag.getType()) {
                    case AT:
                        realLength += endPos - startPos;
                        length += currentTag.getAtContent().length();
                        break;
                    case SMILEY:
                        realLength += endPos - startPos;
                        length += 1.2;
                        break;
                    case URL:
                        realLength += endPos - startPos;
                        length += 5.5;
                        break;
                    default:
                        break;
                }
                // A tag that fills the budget is taken back out of realLength, so it is never
                // shown in part, while length keeps it. E.g. at length 6 of 10, a URL brings the
                // total to 11.5, is dropped, and "..." follows.
                if (length >= maxLength) {
                    realLength -= (endPos - startPos);
                    break;
                }
            }

            // Any budget left over is spent on the plain text after the last consumed char.
            if (length < maxLength) {
                float[] enLength = getWordLength(longText.substring((int) (realLength)), true, (int) (maxLength - length));
                length += enLength[0];
                realLength += enLength[1];
            }

            retStr.append(longText.substring(0, (int) realLength));

            if (length > maxLength) {
                retStr.append("...");
            }

            return retStr.toString();
        }
    }

    private static List<TagPosition> findUrl(String sourceContent) {
        Matcher m = UrlUtils2.URL_PATTERN.matcher(sourceContent);

        List<TagPosition> tags = new ArrayList<TagPosition>();

        while (m.find()) {
            TagPosition tagPosition = new TagPosition();
            tagPosition.setStart(m.start());
            tagPosition.setEnd(m.end());
            tagPosition.setType(TagPosition.TAG_TYPE.URL);
            tags.add(tagPosition);
        }

        return tags;
    }

    /**
     * Records only @ tags whose name part matches AT_NAME_PATTERN; the name is kept because its
     * length is the width the tag is charged.
     */
    private static List<TagPosition> findAt(String sourceContent) {
        Matcher m = AtTagPatterns.AT_TAG_PATTERN.matcher(sourceContent);

        List<TagPosition> tags = new ArrayList<TagPosition>();

        while (m.find()) {
            String strM = m.group();
            Matcher atM = AtTagPatterns.AT_NAME_PATTERN.matcher(strM);
            if (atM.find()) {
                TagPosition tagPosition = new TagPosition();
                tagPosition.setAtContent(atM.group());
                tagPosition.setStart(m.start());
                tagPosition.setEnd(m.end());
                tagPosition.setType(TagPosition.TAG_TYPE.AT);
                tags.add(tagPosition);
            }
        }

        return tags;
    }

    private static List<TagPosition> findSmiley(String sourceContent) {
        // Matches square brackets holding only CJK ideographs in U+4E00 to U+9FA5 and digits,
        // including an empty "[]".
        Pattern pattern = Pattern.compile("\\[[一-龥\\d]*\\]");
        Matcher m = pattern.matcher(sourceContent);


        List<TagPosition> tags = new ArrayList<TagPosition>();

        while (m.find()) {
            TagPosition tagPosition = new TagPosition();
            tagPosition.setStart(m.start());
            tagPosition.setEnd(m.end());
            tagPosition.setType(TagPosition.TAG_TYPE.SMILEY);
            tags.add(tagPosition);
        }

        return tags;
    }

    /**
     * Prepends newCib to the post's comment list only while it holds fewer than two, creating the
     * list if absent; a null or invalid post, or any exception, leaves the post to be returned as
     * it stands.
     */
    public static PostInfoBean updateCommentsInPost(PostInfoBean pib, ThreadInfoBean newCib) {
        try {
            if (pib == null || !pib.isValidObject()) {
                return pib;
            }
            if (pib.getThreadPost() == null) {
                ArrayList<ThreadInfoBean> list = new ArrayList<>();
                pib.setThreadPost(list);
            }
            if (pib.getThreadPost().size() < 2 && newCib != null) {
                pib.getThreadPost().add(0, newCib);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pib;
    }

    public static long uploadPostImage(Context context, String filePath) {
        return 0;
    }

    public static String getPostImageUrl(long fid) {
        return null;
    }

    public static String getUserAvatarUrl(long fid) {
        return null;
    }

    /**
     * 根据定义，对动态帖内容进行截取;
     * 如果超过指定的长度则进行截断,追加“...”
     *
     * @param content 具体内容
     * @param size    指定长度
     */
    public static final String getFormatStringByDefine(String content, int size) {
        // Counts plain chars, not the weighted length from getWordLength. E.g. "abcdef" with size
        // 4 gives "abcd..."; empty content or a size of 0 or less gives an empty string.
        String FormatStr = "";
        if (StringUtils.isEmpty(content) || size <= 0) {
            return FormatStr;
        }
        final String moreStr = "...";
        if (content.length() > size) {
            FormatStr = content.substring(0, size);
            FormatStr = FormatStr + moreStr;
        } else {
            FormatStr = content;
        }
        return FormatStr;
    }

    /**
     * 将数量格式化成以亿/万为单位的形式
     */
    public static String getFormatStrForCount(Context ctx, long c) {
        try {
            String result = null;
            // Counts of 1e8 and up use the billion pattern and counts of 1e4 and up the
            // ten-thousand pattern, each with a divisor picked by language; smaller counts print
            // as an integer. E.g. 123456 gives 12.3456 to the pattern outside English and 123.456
            // in English. Any exception returns the plain number.
            float count = Float.parseFloat(String.valueOf(c));
            if (count >= 100000000) {
                String pattern = ctx.getString(R.string.forum_billion);
                DecimalFormat df1 = new DecimalFormat(pattern);
                // 英文的 以10亿为单位
                if (isEnglishCode(ctx)) {
                    result = df1.format(count / 1000000000);
                } else {
                    result = df1.format(count / 100000000);
                }
            } else if (count >= 10000) {
                String pattern = ctx.getString(R.string.forum_ten_thousand);
                DecimalFormat df2 = new DecimalFormat(pattern);
                // 英文的 以千为单位
                if (isEnglishCode(ctx)) {
                    result = df2.format(count / 1000);
                } else {
                    result = df2.format(count / 10000);
                }
            } else {
                result = String.valueOf((int) count);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(c);
        }
    }

    /**
     * 是否为英文版语言
     */
    public static boolean isEnglishCode(Context ctx) {
        Locale locale = ctx.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // True for any language code that contains "en" in any case; a null language gives false.
        return language == null ? false : language.toLowerCase().contains("en");
    }

    /**
     * In-memory copy of the last successful post time and the AppSp key it belongs to, shared by
     * the save and check methods below.
     */
    private static long LastCreatePostSuccessTime = 0;
    private static String LastCreatePostSuccessKey = null;

    public static void saveCreatePostSuccessTime(Context ctx) {
        LastCreatePostSuccessTime = System.currentTimeMillis();
        LastCreatePostSuccessKey = createPostSuccessKey();
        // Saved under a key that includes the current uid, so each account is spaced separately.
        AppSp.getInstatce(ctx).setValue(LastCreatePostSuccessKey, LastCreatePostSuccessTime);
    }

    /**
     * The timestamp is loaded from preferences while the in-memory value is 0 or belongs to another
     * account, then posting is allowed once the spacing interval has passed.
     */
    public static boolean canCreatePost(Context ctx) {
        String key = createPostSuccessKey();
        if (LastCreatePostSuccessTime == 0 || !key.equals(LastCreatePostSuccessKey)) {
            LastCreatePostSuccessTime = AppSp.getInstatce(ctx).getLong(key, 0);
            LastCreatePostSuccessKey = key;
        }

        // Compares a difference of epoch milliseconds with the spacing interval; posting needs
        // strictly more than the interval to have passed.
        return (System.currentTimeMillis() - LastCreatePostSuccessTime) > ForumComponent.PROPERTY_CREATE_POST_SPACING_INTERVAL;
    }

    public static String createPostSuccessKey() {
        return "forumCreatePostSuccessKey -- " + GlobalSetting.getUid();
    }

    /**
     * True only when the user's additional properties hold Boolean true under
     * "forum_isAllreadyGetUserInfo"; a null user, a null map or any other value gives false.
     */
    public static boolean isAllreadyGetUserInfo(User user)
    {
        if (user == null) return false;

        Map<String, Object> map = user.getAdditionalProperties();
        if (map == null) return false;

        Object obj = map.get("forum_isAllreadyGetUserInfo");

        if ((obj != null) && (obj instanceof  Boolean) && ((Boolean)obj)) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Puts that flag into the map the user returns; a null user or map does nothing.
     */
    public static void setAllReadyGetUserInfo(User user)
    {
        if (user == null) return;

        Map<String, Object> map = user.getAdditionalProperties();
        if (map == null) return;

        map.put("forum_isAllreadyGetUserInfo", true);

    }

    private PostUtils() {
    }
}
