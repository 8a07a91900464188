/*
 * Text, formatting and environment helpers for the collections UI. changeToSpan decodes emotions
 * in a message, then walks every link-like match and rebuilds the text with colored, clickable
 * spans for URLs, microblog mentions, phone numbers and components; URL matches go through
 * getHtml, whose MyUrlSpan opens pages via WebViewManager. The other static methods format
 * millisecond durations and byte sizes, check connectivity through the application context, build
 * a content-service download URL and test whether the IM component is present.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_collections.ui.widget.ComponentClickableSpan;
import com.nd.module_collections.ui.widget.microblog_click.MicroblogAtClickableSpan;
import com.nd.module_collections.ui.widget.num_click.MsgNumClick_Phone;
import com.nd.module_collections.ui.widget.num_click.NumClickableSpan;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;

import java.util.regex.Matcher;

public class CommonUtils {

    public final static int DEFAULT_AVATAR_SIZE = CsManager.CS_FILE_SIZE.SIZE_80.getSize();
    public final static int DEFAULT_THUMB_SIZE = CsManager.CS_FILE_SIZE.SIZE_160.getSize();
    public final static int DEFAULT_BIG_SIZE = CsManager.CS_FILE_SIZE.SIZE_960.getSize();
    /**
     * Milliseconds per second; the duration helpers divide by it to turn millisecond input into
     * whole seconds.
     */
    public static final float DURA = 1000.0f;

    private static final long KB_SIZE = 1024;
    private static final long MB_SIZE = 1024 * 1024;
    private static final long GB_SIZE = 1024 * 1024 * 1024;

    /**
     * Matches are found in the raw text but the gaps between them are copied from the
     * emotion-decoded cs, so this relies on decode keeping cs aligned with text character for
     * character; the matched pieces themselves are built from the raw text.
     */
    public static SpannableStringBuilder changeToSpan(Context mCtx, String text, int width, int color){
        SpannableStringBuilder s = new SpannableStringBuilder();
        CharSequence cs =  EmotionManager.getInstance().decode(text, width, width);
        Matcher mca = UrlUtils.ALL_PATTERN_URL.matcher(text);
        int pos = 0;
        String urltext;
        String str;
        int start;
        int end;
        // pos marks the end of the previous match; each pass copies the gap from pos to start,
        // then the styled match. Example: one match at offsets 3 to 12 in a 15-character text
        // appends cs 0..3, the span for 3..12, and after the loop cs 12..15.
        while(mca.find()){
            start = mca.start();
            end = mca.end();
            urltext = text.substring(start, end);
            str = urltext;
            SpannableString spName = new SpannableString(str);
            if (UrlUtils.isUrl(urltext)) {
                spName = CommonUtils.getHtml(spName, urltext);
                spName.setSpan(new ForegroundColorSpan(color), 0, urltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (UrlUtils.isMicroblog(urltext)) {
                String name = UrlUtils.getMicroblogName(urltext);
                if (name != null) {
                    // A recognized mention is shown as its extracted name instead of the raw
                    // match, so the appended piece can be shorter than the matched range while pos
                    // still advances past the whole match.
                    spName = new SpannableString(name);
                    int len = spName.length();
                    spName.setSpan(new MicroblogAtClickableSpan(mCtx, urltext), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spName.setSpan(new ForegroundColorSpan(color), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spName.setSpan(new ForegroundColorSpan(color), 0, urltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (UrlUtils.isPhone(urltext)) {
                if (urltext.length() == 10 && urltext.indexOf("-") == -1) {
                    if (UrlUtils.isTelPhone(urltext)) {
                        NumClickableSpan ncs = new NumClickableSpan(new MsgNumClick_Phone(mCtx, urltext));
                        spName.setSpan(ncs, 0, urltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spName.setSpan(new ForegroundColorSpan(color), 0, urltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        NumClickableSpan ncs = new NumClickableSpan(new MsgNumClick_Phone(mCtx, urltext));
                        spName.setSpan(ncs, 0, urltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spName.setSpan(new ForegroundColorSpan(color), 0, urltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    NumClickableSpan ncs = new NumClickableSpan(new MsgNumClick_Phone(mCtx, urltext));
                    spName.setSpan(ncs, 0, urltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spName.setSpan(new ForegroundColorSpan(color), 0, urltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if(UrlUtils.isComponent(urltext)){
            	spName.setSpan(new ComponentClickableSpan(mCtx, urltext), 0, urltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            	spName.setSpan(new ForegroundColorSpan(color), 0, urltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(pos < start){
                s.append(cs.subSequence(pos, start));
            }
            s.append(spName);
            pos = end;
        }
        if(pos < cs.length()){
            s.append(cs.subSequence(pos, cs.length()));
        }
        return s;
    }

    /**
     * Adds a MyUrlSpan for each web URL found in text, with the URL normalized by
     * UrlUtils.makeUrl; end is clamped to the span's length so a match running past it cannot go
     * out of range. Null or empty text returns span unchanged.
     */
    public static SpannableString getHtml(SpannableString span, String text) {
        if (!TextUtils.isEmpty(text)) {
            Matcher matcher = UrlUtils.WEB_URL.matcher(text);
            String url;
            int start, end;
            int len = span.length();
            while (matcher.find()) {
                start = matcher.start();
                end = matcher.end();
                url = matcher.group();
                url = UrlUtils.makeUrl(url);
                span.setSpan(new MyUrlSpan(url), start, Math.min(end, len), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    static class MyUrlSpan extends URLSpan {
        public MyUrlSpan(String src) {
            super(src);
        }
        @Override
        public void onClick(View widget) {
            // A non-null tag on the view consumes this click: the tag is cleared and no page
            // opens, so the following click opens it.
            if (widget.getTag() != null) {
                widget.setTag(null);
                return;
            }

            Context context = widget.getContext();
            String url = getURL();

            WebViewManager.openUrl(context, url);
        }
    }
    
    /**
     * Whole seconds, rounded down, are shown as s", m's" or h'h'm's". Examples: 59999 ms gives
     * 59", 90000 gives 1'30", 3725000 gives 1h2'5".
     */
    public static String getDuration(int dura) {
        int total = (int) Math.floor(dura / DURA);
        if (total < 60) {
            return total + "\"";
        } else if (total < 3600) {
            return (total / 60) + "'" + (total % 60) + "\"";
        } else {
            int hour = total / 3600;
            int min = ((total % 3600) / 60);
            int sec = ((total % 3600) % 60);
            return hour + "h" + min + "'" + sec + "\"";
        }
    }
    
    /**
     * 获取文件大小
     * @param size
     * @return
     */
    public static String getSize(long size) {
        // Picks the largest unit the size reaches, keeps one decimal, then drops a ".0": 1536
        // gives 1.5K, 1048576 gives 1M, 500 gives 500B.
        String str = null;
        if (size >= GB_SIZE) {
            str = String.format("%.1fG", size / (float) GB_SIZE);
        } else if (size >= MB_SIZE) {
            str = String.format("%.1fM", size / (float) MB_SIZE);
        } else if (size >= KB_SIZE) {
            str = String.format("%.1fK", size / (float) KB_SIZE);
        } else {
            str = size + "B";
        }
        return str.replace(".0", "");
    }
    
    /**
     * Formats milliseconds as m:ss with minutes not capped at 60: 125000 gives 2:05, 3725000 gives
     * 62:05.
     */
    public static String getDisplayDura(long dura) {
        int sec100 = (int) Math.floor(dura / DURA);
        int min = sec100 / 60;
        StringBuilder string = new StringBuilder();
        string.append(min).append(":");
        sec100 = sec100 % 60;
        if (sec100 < 10) {
            string.append("0");
        }
        string.append(sec100);
        return string.toString();
    }

    public static boolean isNetworkAvaiable() {

        // Uses the application context, so no caller context is needed; a missing context or
        // missing active network info both give false.
        Context context = AppFactory.instance().getApplicationContext();
        if(context != null){
            final ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            final NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
    /***
     * 根据dentryId生成CS下载地址
     *
     * @param dentryId
     * @return
     */
    public static String makeDownloadModuleIdFromUrl(String dentryId) {
        return CsManager.getDownCsUrlByRange(dentryId, null, null, null, null, null, null);
    }
    	
    public static boolean isContainsIm(){
		// True when a component is registered under the IM component id.
		return (AppFactory.instance().getComponent("com.nd.social.im") != null );
	}
}
