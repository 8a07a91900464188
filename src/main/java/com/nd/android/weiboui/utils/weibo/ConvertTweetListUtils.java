package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.text.SpannableString;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.widget.weibo.ClickWeiboContentListener;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

/**
 * Readies posts for the lists: each post's (and its forwarded post's) text as the clickable span
 * the cards show.
 */
public class ConvertTweetListUtils {

    public static void convertTopicList(List<MicroblogInfoExt> list, boolean isList, int textSize) {
        if (list == null) {
            return;
        }
        for (MicroblogInfoExt microblog : list) {
            convertTopic(microblog, isList, textSize);
        }
    }

    /** Sets the post's and its root post's text span; in a list a long text is cut to the list length. */
    public static void convertTopic(MicroblogInfoExt microblog, boolean isList, int textSize) {
        if (microblog == null) {
            return;
        }
        microblog.setContentSS(resolve(microblog, isList, false, textSize));
        MicroblogInfoExt root = microblog.getMicroblogRootExt();
        if (root != null) {
            root.setContentSS(resolve(root, isList, true, textSize));
        }
    }

    public static MicroblogScope getMicroblogScope(MicroblogInfoExt microblog) {
        return microblog == null ? null : microblog.createMicroblogScope();
    }

    private static SpannableString resolve(MicroblogInfoExt microblog, boolean isList, boolean isRoot, int textSize) {
        Context context = AppFactory.instance().getApplicationContext();
        String content = UiBusinessHelper.getMicroblogContent(context, microblog, !isList, isRoot);
        if (isList) {
            content = WeiboUtil.processLongTweet(content);
        }
        ClickWeiboContentListener listener = new ClickWeiboContentListener();
        listener.setMicroblogScope(getMicroblogScope(microblog));
        return WeiboUtil.resolveAll(context, content, textSize, textSize, listener);
    }
}
