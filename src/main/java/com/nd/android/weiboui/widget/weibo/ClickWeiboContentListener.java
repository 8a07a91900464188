package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;

/**
 * Clicks on the parts of a post's text: a #topic# opens the topic's posts in the post's scope, a
 * link opens the web page.
 */
public class ClickWeiboContentListener {

    private MicroblogScope mMicroblogScope;

    public void setMicroblogScope(MicroblogScope scope) {
        mMicroblogScope = scope;
    }

    public void onClickTopic(Context context, String topic) {
        WeiboActivityUtils.toHashTagsListActivity(context, topic, mMicroblogScope);
    }

    public void onClickUrl(Context context, String url) {
        WeiboActivityUtils.toWebviewActivity(context, url);
    }
}
