package com.nd.module_im.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v7.widget.AppCompatButton;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Toast;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_collections.ui.utils.UrlUtils;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.msgSpan.MsgSpanManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.widget.msg_num_click.MsgNumClick_Phone;
import com.nd.module_im.im.widget.msg_num_click.NumClickableSpan;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import nd.sdp.android.im.core.utils.MD5ArithmeticUtils;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class CommonUtils {
    /**
     * Cached device id; it is public and mutable, so any code may reset it, and getDeviceID
     * recomputes it whenever it is null or empty.
     */
    public static String mDevicesID = null;
    /**
     * Marker searched for by getDaoExceptionMessage; its length is skipped so that extraction
     * starts right after the equals sign.
     */
    public static final String DAO_EXCEPTION_MESSAGE = "message=";
    /**
     * Intent extra key that shareContent adds only for web-page shares.
     */
    public static final String ND_IM_LINK = "url";
    // IM分享类型
    private static final String ND_IM_TEXT = "content";

    /**
     * Emoticon mall page templates; the {code} placeholder is replaced literally before
     * navigating, and ADD_SMILEY holds the same template as the album page.
     */
    public static final String PAGE_VIEW_SMILEY_ALBUM = "cmp://com.nd.social.emotionmall/emotionmall_package_page?code={code}";
    public static final String PAGE_VIEW_SMILEY_DETAIL = "cmp://com.nd.social.emotionmall/emotionmall_emotion_page?code={code}";
    public static final String ADD_SMILEY = "cmp://com.nd.social.emotionmall/emotionmall_package_page?code={code}";


    /**
     * 将毫秒转换为秒.
     *
     * @param mills 毫秒
     * @return 秒
     */
    public static int millsec2Sec(long mills){
        // Division by 1000d rounds down, so 1999 ms gives 1 and -1 ms gives -1; values
        // past Integer.MAX_VALUE seconds are clamped by the double-to-int conversion.
        return Double.valueOf(Math.floor(mills / 1000d)).intValue();
    }


    /**
     * Any exception from building or showing the toast, such as a resource id that does not exist,
     * is printed and swallowed, so callers never see it.
     */
    public static void displayToast(Context context, int idText){
        try {
            Toast.makeText(context, idText, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Same as the resource-id overload, but the exception is dropped without being printed.
     */
    public static void displayToast(Context context, String text){
        try {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    /**
     * 判断网络是否连接.
     *
     * @param context 上下文
     * @return true，网络已连接；否则，未连接网络
     */
    public static boolean isNetWorkConnected(Context context) {

        // A null context yields false rather than an exception.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo gives null when no network is active, which falls through to
            // false; otherwise isAvailable, not isConnected, decides the result.
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }

        return false;
    }

    /**
     * 检查是否存在SD卡.
     *
     * @return true，有卡；否则，无卡
     */
    public static boolean isExitsSdcard() {
        // True only for MEDIA_MOUNTED, so a read-only mount counts as no card.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取当前界面Activity，包括名获取类名
     * @param context 上下文信息
     * @return 类名
     */
    public static String getTopActivity(Context context){
        ActivityManager manager=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for just the foreground task; its top activity's class name is
        // returned, or an empty string when the list is null.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos=manager.getRunningTasks(1);
        if(runningTaskInfos!=null) {
            return runningTaskInfos.get(0).topActivity.getClassName();
        }
        else{
            return "";
        }
    }

    /**
     * 判断当前activity是否正常显示中
     * @param context
     * @param cls
     * @return
     */
    public static boolean isTopActivity(Context context, Class<?> cls){
        ActivityManager activityManager =(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List< ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        // Compares the fully qualified class name of the foreground task's top activity with
        // cls.getName(); false when no task is reported.
        if(tasksInfo.size()>0){
            String acti = tasksInfo.get(0).topActivity.getClassName();
            String tar = cls.getName();
            if (acti.equals(tar)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从异常信息中截取 message= 之后、下一个逗号之前的内容
     * @param exception 错误返回信息
     */
    public static String getDaoExceptionMessage(String exception){
        // Example: "code=5, message=not found, x=1" yields "not found"; with no comma after the
        // marker the rest of the string is returned, and null, empty or marker-less input comes
        // back unchanged.
        if (!TextUtils.isEmpty(exception)) {
            int messageIndex = exception.indexOf(DAO_EXCEPTION_MESSAGE);
            if (messageIndex != -1) {
                messageIndex += DAO_EXCEPTION_MESSAGE.length();
                int lastIndex;
                if ((lastIndex = exception.indexOf(',', messageIndex)) != -1) {
                    return exception.substring(messageIndex, lastIndex);
                }
                return exception.substring(messageIndex);
            }
        }
        return exception;
    }

    /**
     * 高亮链接和电话，并解析消息span与表情
     * @param context
     * @param spannable
     * @param textSize
     */
    public static Spannable appendSpan(Context context, Spannable spannable, int textSize, @ColorInt int linkColor){

        // 高亮网站
        Matcher web_matcher = UrlUtils.WEB_URL.matcher(spannable);
        // Each web match gets a MyUrlSpan carrying the raw matched text plus a color span; the
        // spans go onto the caller's Spannable, which is changed in place and also returned.
        while (web_matcher.find()) {
            int start = web_matcher.start();
            int end = web_matcher.end();
            String str=web_matcher.group();

            MyUrlSpan span=new MyUrlSpan(str);
            spannable.setSpan(span, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(linkColor), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 高亮电话
        Matcher phone_matcher = UrlUtils.PHONE_URL.matcher(spannable);
        // Each phone match gets a clickable span that hands the number to MsgNumClick_Phone, plus
        // the same link color.
        while (phone_matcher.find()) {
            int start = phone_matcher.start();
            int end = phone_matcher.end();
            String telephone = phone_matcher.group();
            NumClickableSpan ncs = new NumClickableSpan(new MsgNumClick_Phone(context, telephone));
            spannable.setSpan(ncs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(linkColor), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Message-specific spans are decoded after link marking, and system emoticons last, drawn
        // at 1.3 times the text size: for textSize 20 that is 26 by 26.
        MsgSpanManager.INSTANCE.decode(linkColor, spannable);
        //系统表情
        EmotionManager.getInstance().decode(spannable, (int)(textSize * 1.3), (int)(textSize * 1.3));
        return spannable;
    }

    /**
     * 将消息转化为文本
     * @param spannable
     * @param textSize
     * @return
     */

    public static SpannableStringBuilder changeToSpan(Context context, String spannable, int textSize, int linkColor){

        // Offsets found in the raw string are applied to a builder holding the emoticon-decoded
        // text, which assumes emoticon decoding leaves the character count unchanged.
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        CharSequence textSpan = EmotionManager.getInstance().decode(spannable, textSize, textSize);
        ssb.append(textSpan);
        Matcher matcher = UrlUtils.ALL_PATTERN_URL.matcher(spannable);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String urltext = spannable.substring(start, end);

            SpannableString sp = new SpannableString(urltext);
            //url
            if (UrlUtils.isUrl(urltext)) {
                // URLs get MyUrlSpans from getHtml over the piece, plus a color span covering the
                // whole piece.
                getHtml(sp, urltext);
                sp.setSpan(new ForegroundColorSpan(linkColor), 0, urltext.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 电话
            else if (UrlUtils.isPhone(urltext)) {
                //电话hint
                if (urltext.length() == 10 && urltext.indexOf("-") == -1) {
                    // Whether or not isTelPhone holds, and in the outer else as well, the same
                    // clickable and color spans are attached, so the ten-digit no-hyphen test does
                    // not change the result.
                    if (UrlUtils.isTelPhone(urltext)) {
                        NumClickableSpan ncs = new NumClickableSpan(new MsgNumClick_Phone(
                                context, urltext));
                        sp.setSpan(ncs, 0, urltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sp.setSpan(new ForegroundColorSpan(linkColor), 0, urltext.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {        //电话
                        NumClickableSpan ncs = new NumClickableSpan(new MsgNumClick_Phone(
                                context, urltext));
                        sp.setSpan(ncs, 0, urltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sp.setSpan(new ForegroundColorSpan(linkColor), 0, urltext.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {    //电话
                    NumClickableSpan ncs = new NumClickableSpan(new MsgNumClick_Phone(context,
                            urltext));
                    sp.setSpan(ncs, 0, urltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(linkColor), 0, urltext.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }


            // The styled piece has the same length as the text it replaces, so later match offsets
            // stay valid; a match that is neither URL nor phone is put back unstyled.
            ssb.replace(start, end, sp);

        }
        // Message spans are decoded last, over the whole builder, after links and numbers.
        MsgSpanManager.INSTANCE.decode(linkColor, ssb);
        return ssb;
    }

    /**
     * Runs WEB_URL over urltext and spans each match in sp, clamping the end to sp's length; the
     * span's URL is the match normalised by UrlUtils.makeUrl while the shown text is unchanged,
     * and empty urltext leaves sp as it was.
     */
    public static SpannableString getHtml(SpannableString sp, String urltext) {
        if (!TextUtils.isEmpty(urltext)) {
            Matcher matcher = UrlUtils.WEB_URL.matcher(urltext);

            int length = sp.length();
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                String str = UrlUtils.makeUrl(matcher.group());
                MyUrlSpan span = new MyUrlSpan(str);
                sp.setSpan(span, start, Math.min(end, length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sp;
    }

    /**
     * Returns whatever ClientResourceUtils reports as the app's accept-language; nothing is
     * computed here.
     */
    public static String getCurrSysLanguage() {
        return ClientResourceUtils.getAppMafAcceptLanguage();
    }

    //图片缩放
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // Scales each axis on its own, e.g. 200x100 to 100x100 uses factors 0.5 and 1.0 with
        // filtering on; on OutOfMemoryError the input bitmap is returned.
        try {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bm;
    }
    /**
     * Uniform scale on both axes, e.g. 0.5 turns 200x100 into 100x50; on OutOfMemoryError the
     * input bitmap is returned.
     */
    public static Bitmap zoomImg(Bitmap bm, float scale) {
        try {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // 得到新的图片
        bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bm;
    }

    //模糊搜索中是否搜寻到了匹配串
    public static boolean fuzzyMatch(String src, String search) {
        // Subsequence test: true when every character of search appears in src in the same order,
        // not necessarily adjacent, e.g. "abcde" and "ace" match at 0, 2 and 4; comparison is case
        // sensitive and search must be non-empty because of charAt(0).
        int i = 0,        // 主串指针
                iMatch = 0,    // 匹配的指针
                srcSize = src.length(),    // 主串大小
                srchSize = search.length();    // 待匹配串大小
        boolean matched = false;

        char cMatch = search.charAt(0);    // 期望匹配的字符
        char cCurr;
        for (; i < srcSize; i++) {
            int iLeft = srcSize - i;    // 主串剩下的字符个数
            int iDiff = srchSize - iMatch;    // 未匹配的字符个数

            // Example: src "ab" and search "abc" need three characters at i 0 but only two remain,
            // so it returns false without scanning.
            if (iDiff > iLeft) {    // 剩下的长度不如未匹配的长度，提早返回
                return false;
            }

            cCurr = src.charAt(i);
            if (cMatch == cCurr) {    // 当前匹配成功
                if (++iMatch == srchSize) {
                    return true;
                } else {
                    cMatch = search.charAt(iMatch);    // 更新目标
                }
            }
        }
        // Reached only when src runs out before the match completes; matched is never set, so this
        // is false.
        return matched;
    }

    /**
     * 获取设备唯一标示
     *
     * @return
     */
    public static String getDeviceID(Context context) {
        // The id is computed once and cached: the telephony device id hashed with MD5, or the
        // fixed text NO_DEVICES_ID when none is reported.
        if (TextUtils.isEmpty(mDevicesID)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A device without a telephony id (null) takes the else branch; on
            // NoSuchAlgorithmException the field stays null and the lookup repeats next call.
            String tmDevice = tm.getDeviceId();
            if (!TextUtils.isEmpty(tmDevice)) {
                try {
                    mDevicesID = MD5ArithmeticUtils.getMd5(tmDevice);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            } else {
                mDevicesID = "NO_DEVICES_ID";
            }
        }
        return mDevicesID;
    }

    public static boolean handleUrlEventAndCMP(Context context, String url) {
        boolean isOk = true;

        if (url == null || context == null) {
            isOk = false;
        } else {
            if (url.startsWith("event://")) {
                String event = RequestUtils.getHostPath(url);
                Map<String, String> params = RequestUtils.getUriParams(url);
                MapScriptable<String, Object> mapScriptable = new MapScriptable<>();
                // The string map is copied into a MapScriptable, the argument type triggerEvent
                // receives.
                mapScriptable.putAll(params);
                AppFactory.instance().triggerEvent(context, event, mapScriptable);
            } else if (url.startsWith("cmp://")) {
                AppFactory.instance().goPage(context, url);
            } else {
                isOk = false;
            }
        }
        return isOk;
    }


    public static boolean handleUrlEventCMPAndHttp(Context context, String url) {
        boolean isOk = true;

        if (url == null || context == null) {
            isOk = false;
        } else {
            isOk = handleUrlEventAndCMP(context, url);
            if (!isOk) {
                // Reset to true so the http branch reports success; the else branch sets it back
                // to false.
                isOk = true;
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    WebViewManager.openUrl(context, url);
                } else {
                    isOk = false;
                }
            }
        }
        return isOk;
    }

    /**
     * Plain text share without the url extra.
     */
    public static void shareContent(Context context, String nd_im_link, String msgBody, String title) {
        shareContent(context, nd_im_link, msgBody, title, false);
    }

    /**
     * Same share but also puts the link under the url extra, marking it as a web page.
     */
    public static void shareLink(Context context, String nd_im_link, String msgBody, String title) {
        shareContent(context, nd_im_link, msgBody, title, true);
    }

    /**
     * Nothing is sent when context is null or the link is empty; the link goes into EXTRA_TEXT and
     * the content extra, msgBody into EXTRA_SUBJECT only when non-empty, and an empty title falls
     * back to the im_chat_share string.
     */
    private static void shareContent(Context context, String nd_im_link, String msgBody,
            String title, boolean isWebPage) {

        if (context != null && !TextUtils.isEmpty(nd_im_link)) {

            // 构建intent
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // 设置标题
            if (!TextUtils.isEmpty(msgBody)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, msgBody);
            }
            // 设置文本
            intent.putExtra(Intent.EXTRA_TEXT, nd_im_link);
            // 如果是网页
            if (isWebPage) {
                intent.putExtra(ND_IM_LINK, nd_im_link);
            }
            intent.putExtra(ND_IM_TEXT, nd_im_link);
            String chooseTitle = TextUtils.isEmpty(title) ? context
                    .getString(R.string.im_chat_share) : title;
            context.startActivity(Intent.createChooser(intent, chooseTitle));
        }
    }

    public static void setCompatButtonSupportBackgroundTintList(AppCompatButton compatButton, Context context, @ColorRes int colorNormal, @ColorRes int colorPressed) {

        // Colors are resolved in the same order as the states below: pressed first, normal second.
        final int color[] = {context.getResources().getColor(colorPressed), context.getResources().getColor(colorNormal)};

        // ColorStateList picks the first matching state set, and the empty set matches every
        // state, so it must stay last or the pressed color would never show.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };

        ColorStateList colorList = new ColorStateList(states, color);
        compatButton.setSupportBackgroundTintList(colorList);
    }

    /**
     * 调用系统拨打电话功能
     *
     * @param ctx    上下文
     * @param number 电话号码
     */
    public static void callPhoneNumber(Context ctx, String number) {
        // ACTION_CALL dials directly and needs the CALL_PHONE permission; a refusal, or any
        // failure to start the activity, is caught and shown as a no-permission toast.
        try {
            // 调用系统打电话，失败时提示没有权限
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.display(ctx, R.string.im_chat_call_authority_disabled);
        }
    }

    /**
     * 判断WIFI是否已连接
     * @param inContext
     * @return
     */
    @SuppressWarnings("deprecation")
    public static boolean isWiFiActive(Context inContext)
    {
        // Queries connectivity through the application context and scans every network for one
        // typed WIFI, compared case-insensitively, that is connected; false when the service or
        // the list is null.
        Context context = inContext.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
            {
                for (int i = 0; i < info.length; i++)
                {
                    if (info[i].getTypeName().equalsIgnoreCase("WIFI")
                            && info[i].isConnected())
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 将String 转换为int类型， 找不到时返回0
     * @param number
     * @return
     */
    public static int getInt(String number) {
        // Any parse failure, including null, blank, non-numeric or out-of-range text like
        // "3000000000", returns 0, so 0 also stands for a genuine "0".
        try {
            return Integer.parseInt(number) ;
        } catch (Exception e) {
        }
        return 0 ;
    }


    /**
     * The code replaces the {code} placeholder literally, without URL encoding, and a null code
     * makes String.replace throw.
     */
    public static void gotoViewSmileyAlbum(Context context, String code) {
        String url = PAGE_VIEW_SMILEY_ALBUM.replace("{code}", code);
        AppFactory.instance().goPage(context, url);
    }

    /**
     * Same navigation for a single emoticon, with id placed in {code}.
     */
    public static void gotoViewSmileyDetail(Context context, String id) {
        String url = PAGE_VIEW_SMILEY_DETAIL.replace("{code}", id);
        AppFactory.instance().goPage(context, url);
    }

    public static boolean isSmileyMessage(String msg) {
        return !TextUtils.isEmpty(msg) && msg.startsWith("smiley://");
    }
    /**
     * 群/联系人相关的时候，根据Uri去判断ContactCacheType
     * @param recvUri
     * @return
     */
    public static ContactCacheType getContactCacheTypeFromUri(String recvUri) {
        ContactCacheType type;
        // Person and any other entity map to USER, public numbers to PSP, and the five agent
        // kinds, the file assistant included, to AGENT.
        MessageEntity msgEntity = MessageEntity.getType(recvUri, false);
        if (MessageEntity.PERSON == msgEntity) {
            type = ContactCacheType.USER;
        } else if (MessageEntity.PUBLIC_NUMBER == msgEntity) {
            type = ContactCacheType.PSP;
        } else if (MessageEntity.APP_AGENT == msgEntity
                || MessageEntity.FILE_ASSISTANT == msgEntity
                || MessageEntity.PSP_AGENT == msgEntity
                || MessageEntity.FRIEND_AGENT == msgEntity
                || MessageEntity.GROUP_AGENT == msgEntity) {
            type = ContactCacheType.AGENT;
        } else {
            type = ContactCacheType.USER;
        }
        return type;
    }

    /**
     * URL span that opens its link through WebViewManager instead of the default URLSpan
     * behaviour, unless the clicked view carries a tag.
     */
    static class MyUrlSpan extends URLSpan {

        /**
         * Constructs a {@code URLSpan} from a url string.
         *
         * @param url the URL string
         */
        public MyUrlSpan(String url){
            super(url);

        }

        /**
         *   解决tag事件之后，url处于选中状态，然后调整到网页的问题
         */
        @Override
        public void onClick(View view) {
            // A non-null tag is consumed: it is cleared and the click ignored, so the next click
            // opens the link.
            if ((view.getTag()) != null){
                view.setTag(null); //  清空设置的webview链接 处于选中状态的flag
            }else {
                Context context = view.getContext();
                String url = getURL();
                WebViewManager.openUrl(context, url);
            }
        }
    }

    /**
     * 返回已下载文件，若未下载完成或未下载过文件，则返回null
     * @param context
     * @param url
     * @return
     */
    public static File getDownloadFile(Context context, String url){
        // Any exception from the DownloadManager lookup is printed and treated as no record.
        IDownloadInfo downloadInfo = null;
        try {
            downloadInfo = DownloadManager.INSTANCE.getDownloadInfo(context, BaseDownloadInfo.class, url);
        }catch (Exception e){
            e.printStackTrace();
        }
        File f = null;
        // A file is returned only when the record has a non-null state, a non-empty path, and the
        // file exists with length above zero; the state's value itself is not checked.
        if (downloadInfo != null && downloadInfo.getState() != null && !TextUtils.isEmpty(downloadInfo.getFilePath())){
            f = new File(downloadInfo.getFilePath());
            if (!f.exists() || f.length() <= 0){
                f = null;
            }
        }
        return f;
    }
}
