package com.nd.module_collections.ui.widget.microblog_click;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.smartcan.appfactory.AppFactory;

import java.util.regex.Matcher;

import com.nd.module_collections.ui.utils.UrlUtils;

/**
 * A mention of a user in favorite text ({@code <m uid="123">@name</m>}); a tap opens the user's
 * page. getUrl gives the mention as written, which copying puts back in place of the shown name.
 */
public class MicroblogAtClickableSpan extends ClickableSpan {
    public static final String USER_PAGE = "cmp://com.nd.sdp.uc_component/userinfo?uid=";

    private final Context mContext;
    private final String mUrl;

    public MicroblogAtClickableSpan(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void onClick(View widget) {
        Matcher m = UrlUtils.MICROBLOG_AT.matcher(mUrl);
        if (m.matches()) {
            AppFactory.instance().goPage(mContext, USER_PAGE + m.group(1));
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
