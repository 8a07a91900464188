package com.nd.android.weiboui.widget.hottop;

import android.content.Context;

/**
 * A top entry that is a post (top type 1): shown like the other entries, its first picture and
 * text, opening its address when clicked.
 */
public class HotTopWeiboView extends HotTopOtherView {

    public HotTopWeiboView(Context context) {
        super(context);
    }

    public static HotTopWeiboView createHotTopView(Context context) {
        return new HotTopWeiboView(context);
    }
}
