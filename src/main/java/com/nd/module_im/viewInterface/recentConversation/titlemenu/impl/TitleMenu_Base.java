/*
 * Gives each title menu object its own integer id, taken from a shared counter when the object is
 * created.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import com.nd.module_im.viewInterface.recentConversation.titlemenu.ITitleMenu;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 标题菜单的基类：每个菜单对象有自己的标识（用作菜单项 id）
 */
public abstract class TitleMenu_Base implements ITitleMenu {
    /** 菜单项 id 从这里往上分配，避开布局里定义的 id */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(0x7f000000 - 0x10000);

    /**
     * The counter is atomic, so menus built on different threads still get distinct ids. The first
     * menu gets 0x7EFF0001.
     */
    private final int mId = NEXT_ID.incrementAndGet();

    @Override
    public int getId() {
        return mId;
    }
}
