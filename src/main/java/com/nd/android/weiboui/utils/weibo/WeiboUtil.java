package com.nd.android.weiboui.utils.weibo;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.common.NoLineClickSpan;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.widget.weibo.ClickWeiboContentListener;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.weibo.GlobalSetting;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers of the microblog screens: posts' long text, links, times and sizes shown, picture
 * addresses, and reporting a post.
 */
public class WeiboUtil {
    /** Characters a post shows in the lists; the whole of a longer text goes with it as its article. */
    public static final int LONG_TWEET_LENGTH = 140;

    private static final String WEIBO_COMPONENT_ID = "com.nd.social.weibo";

    /** The list text of a post: a longer text cut to LONG_TWEET_LENGTH characters. */
    public static String processLongTweet(String content) {
        if (content == null || content.length() <= LONG_TWEET_LENGTH) {
            return content;
        }
        return content.substring(0, LONG_TWEET_LENGTH);
    }

    /** A post cut for the lists, whose whole text is its article. */
    public static boolean isLongWeibo(MicroblogInfoExt microblog) {
        return microblog != null && (microblog.isTruncated()
                || (!TextUtils.isEmpty(microblog.getArticle()) && !microblog.getArticle().equals(microblog.getContent())));
    }

    public static boolean isLocalMicroblog(MicroblogInfoExt microblog) {
        return UiBusinessHelper.checkIsLocalMicroblog(microblog);
    }

    /** The component's "retweetFunctionHide" setting off. */
    public static boolean isNeedForwardFunc() {
        ComponentBase weibo = AppFactory.instance().getComponent(WEIBO_COMPONENT_ID);
        return weibo == null || !weibo.getPropertyBool("retweetFunctionHide", false);
    }

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isValidCmpUrl(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase(Locale.US).startsWith("cmp://");
    }

    /** The address a post's picture is loaded from; the content service here needs nothing added to it. */
    public static String appendExtInfoAfterImageUrl(String url) {
        return url;
    }

    public static void displayImageByDentryId(String dentryId, CsManager.CS_FILE_SIZE size, ImageView imageView) {
        String url = appendExtInfoAfterImageUrl(CsManager.getDownCsUrlByRangeDen(dentryId, size));
        ImageLoader.getInstance().displayImage(url, imageView, GlobalSetting.getWeiboCacheOpt());
    }

    /** "just now", "5 minutes ago", then the date. */
    public static String format2HumanTime(Context context, long time) {
        long now = System.currentTimeMillis();
        if (now - time < DateUtils.MINUTE_IN_MILLIS) {
            return context.getString(R.string.weibo_time_just_now);
        }
        return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    /** A size in bytes as B, KB or MB. */
    public static String formatMediaSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", size / (1024f * 1024f));
    }

    public static void setGlanceView(Context context, TextView view, int glanceNum) {
        view.setText(context.getString(R.string.weibo_glance_num, glanceNum));
    }

    /** Reports the post to the service and tells the user how it went. */
    public static void report(final Activity activity, final String microblogId) {
        CommandHandler.postCommand(new RequestCommand<Object>() {
            @Override
            public Object execute() throws Exception {
                return MicroblogServiceFactory.INSTANCE.getMicroblogService().reportMicroblog(microblogId, 0, "",
                        GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
            }
        }, new CommandCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                ToastUtils.display(activity, R.string.weibo_report_success);
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.display(activity, R.string.weibo_report_failed);
            }
        });
    }

    private static final Pattern TOPIC_PATTERN = Pattern.compile("#[^#\\s]+#");
    private static final Pattern URL_PATTERN = Pattern.compile("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    /**
     * The post's text with its #topics# and links made clickable through the listener (the sizes
     * are those of the text the result is shown in).
     */
    public static SpannableString resolveAll(final Context context, String content, int textSize, int imageSize,
                                             final ClickWeiboContentListener listener) {
        SpannableString ss = new SpannableString(content == null ? "" : content);
        Matcher topic = TOPIC_PATTERN.matcher(ss);
        while (topic.find()) {
            final String name = topic.group().substring(1, topic.group().length() - 1);
            ss.setSpan(new NoLineClickSpan(name) {
                @Override
                public void onClick(View widget) {
                    listener.onClickTopic(context, mText);
                }
            }, topic.start(), topic.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Matcher url = URL_PATTERN.matcher(ss);
        while (url.find()) {
            ss.setSpan(new NoLineClickSpan(url.group()) {
                @Override
                public void onClick(View widget) {
                    listener.onClickUrl(context, mText);
                }
            }, url.start(), url.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
