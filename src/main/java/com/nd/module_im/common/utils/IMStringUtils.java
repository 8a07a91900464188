package com.nd.module_im.common.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.contentService.ContentService;
import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.sdp.android.im.core.utils.StringUtils;

public final class IMStringUtils {
    static final String PRE_USER = "user://";
    static final String PRE_EVENT = "event://";
    static final String PRE_DENTRY = "dentry://";
    public static final String PRE_FILE = "file://";
    public static final String PRE_SMILEY = "smiley://";
    public static final String PRE_ASSETS = "assets://";
    static final String PRE_HTTP = "http://";
    static final String PRE_HTTPS = "https://";

    private IMStringUtils() {
    }

    /**
     * Splits on & and then =, keeping only pairs with exactly one =, e.g. "a=1&b=&c=2=3" yields
     * only a=1, since "b=" splits into one element and "c=2=3" into three; values are not
     * URL-decoded.
     */
    public static MapScriptable<String,String> getParam(String param) {
        MapScriptable<String,String> result = new MapScriptable<>();
        if(!TextUtils.isEmpty(param)) {
            String[] datas = param.split("&");
            if(datas!=null&&datas.length>0) {
                for(String data:datas) {
                    String[] details = data.split("=");
                    if(details!=null&&details.length==2) {
                        result.put(details[0],details[1]);
                    }
                }
            }
        }
        return result;
    }

    public static String getFullImageUrl(String src, int size) {
        if (!TextUtils.isEmpty(src)
                && !src.startsWith(PRE_HTTP)
                && !src.startsWith(PRE_HTTPS)) {
            //sdp协议
            if (isUserDentry(src)) {
                //用户头像
                String uri = src.replace(PRE_USER, "");
                long uid = StringUtils.getLong(uri);
                src = UCManager.getInstance().getAvatarWithUid(uid, null, IMConst.DEFAULT_AVATAR_SIZE);
            } else if (src.startsWith(PRE_SMILEY)) {
                //系统表情
                src = EmotionManager.getInstance().decodePic(src);
            } else {
                //文件等
                //tk3v02fab1-cf5c-42e1-9fac-01d85cb84a66
                //dentry://tk3v02fab1-cf5c-42e1-9fac-01d85cb84a66
                if (src.startsWith(PRE_DENTRY)) {
                    // replace removes every occurrence of the prefix, not only the leading one,
                    // leaving the bare id.
                    src = src.replace(PRE_DENTRY, "");
                }
                // A size of 0 or below asks CsManager for a plain download URL; a positive size
                // asks ContentService for a picture URL at that size.
                if (size <= 0) {
                    src = CsManager.getDownCsUrlByRangeDen(src, null, null);
                } else {
                    src = ContentService.instance.getDownloadPictureUrl(src, size);
                }
            }
        }
        return src;
    }

    public static boolean isUserDentry(String src) {
        return src.startsWith(PRE_USER);
    }

    public static CharSequence getSpannedContent(Context context, String content, int color, int defColor, int textLenth) {

        // defColor is resolved through the skin utility to the real color, while the span runs
        // from index 0 to the value passed as color, so that argument acts as a length and must
        // not exceed content's length or setSpan throws.
        int realColor = CommonSkinUtils.getColor(context, defColor);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(realColor);
        Spannable sb = new SpannableString(content);
        sb.setSpan(colorSpan, 0, color, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A nonzero textLenth is used as both the emoticon width and height.
        if(textLenth!=0) {//大小为0，代表不解析表情
            CharSequence span = EmotionManager.getInstance().decode(sb, textLenth, textLenth);
            return span;
        }
        return sb;
    }

    /**
     * The whole draft label is covered by the draft icon image span, so the icon is drawn in place
     * of the label text, followed by a space and the emoticon-decoded draft.
     */
    public static CharSequence getDraffSpannedContent(Context context, String draft, int textLenth) {
        String text = context.getString(R.string.im_chat_conversation_draft);

        SpannableString sp = new SpannableString(text);
        ImageSpan imageSpan = new ImageSpan(context, R.drawable.chat_icon_draft, DynamicDrawableSpan.ALIGN_BOTTOM);
        sp.setSpan(imageSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        CharSequence span = EmotionManager.getInstance().decode(draft, textLenth, textLenth);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb = ssb.append(sp).append(" ").append(span);
        return ssb;
    }

    /** 高亮显示 */
    public static CharSequence getHighlightSpannedContent(int color, @NonNull String content, @NonNull String keyWord) {
        // Pattern.LITERAL makes the keyword plain text, so characters such as . or * are not regex
        // operators; each non-overlapping occurrence is colored.
        SpannableString spannableString = new SpannableString(content);
        Pattern pattern = Pattern.compile(keyWord, Pattern.LITERAL);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /** 高亮显示，大小写不敏感 */
    public static CharSequence getHighlightSpannedContentCaseLess(int color, @NonNull String content, @NonNull String keyWord) {
        SpannableString spannableString = new SpannableString(content);
        // Same with CASE_INSENSITIVE added, e.g. keyword "im" colors both "IM" and "im".
        Pattern pattern = Pattern.compile(keyWord, Pattern.LITERAL |Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Percentage truncated toward zero in float arithmetic, e.g. 1 of 3 gives 33; max of zero or
     * less gives 0, and current above max gives more than 100.
     */
    public static int getProgress(long current, long max) {
        int process = 0;
        if (max > 0) {
            process = (int) ((1.0f * current / max) * 100);
        }
        return process;
    }
}
