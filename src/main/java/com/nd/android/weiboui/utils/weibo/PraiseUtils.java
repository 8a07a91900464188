package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.weiboui.R;

/**
 * What a praise changes on screen: the toast after the user praised or took it back, and the
 * praise mark of a post card.
 */
public class PraiseUtils {

    /** A higher new count is a praise given, a lower one a praise taken back; equal counts say nothing. */
    public static void showToastAfterPraise(Context context, int oldCount, int newCount) {
        if (context == null || oldCount == newCount) {
            return;
        }
        Toast.makeText(context, newCount > oldCount ? R.string.weibo_praise_success
                : R.string.weibo_praise_cancel, Toast.LENGTH_SHORT).show();
    }

    /** A post with praises shows the praise icon over its card, one without hides it. */
    public static void setTwBgAndIconByPraiseCount(int praiseCount, View container, ImageView ivPraiseIcon) {
        if (container != null) {
            container.setBackgroundResource(R.drawable.social_weibo_bg_picture_normal);
        }
        if (ivPraiseIcon != null) {
            ivPraiseIcon.setVisibility(praiseCount > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
