/*
 * Abstract LinearLayout base for menus placed in the chat input area; subclasses react when the
 * menu area is shown or hidden.
 */
package com.nd.module_im.im.widget.chat_bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 放在聊天输入区的菜单视图（如公众号菜单）：菜单区显示、隐藏时得到通知
 */
public abstract class IBottomMenuView extends LinearLayout {

    public IBottomMenuView(Context context) {
        super(context);
    }

    public IBottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void onMenuAreaShow();

    public abstract void onMenuAreaHide();
}
