/*
 * A plain ViewPager subclass with no behaviour of its own; both constructors only pass through.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 第三方登录图标的分页容器，每页最多三个图标
 */
public class ThirdLoginViewPager extends ViewPager {

    public ThirdLoginViewPager(Context context) {
        super(context);
    }

    public ThirdLoginViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
