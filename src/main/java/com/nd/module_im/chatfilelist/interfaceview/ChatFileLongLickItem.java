/*
 * One entry of the long-press dialog: a string resource title plus the action a subclass runs when
 * that entry is picked.
 */
package com.nd.module_im.chatfilelist.interfaceview;

/**
 * 文件列表长按菜单的一项：显示的文字及点击时做的事
 */
public abstract class ChatFileLongLickItem {
    private final int mTitleRes;

    public ChatFileLongLickItem(int titleRes) {
        mTitleRes = titleRes;
    }

    public int getTitleRes() {
        return mTitleRes;
    }

    public abstract void onClick();
}
