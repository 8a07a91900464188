/*
 * Builds the top menu list for one kind of chat page, accepting extra menu entries and a sort
 * setting.
 */
package com.nd.module_im.viewInterface.chat.topMenu;

import java.util.List;

/**
 * 某类会话的聊天页顶部菜单：生成、添加与排序
 */
public interface IChatTopMenuFactory {
    List<IChatTopMenu> buildChatTopMenu();

    void addChatTopMenu(IChatTopMenu chatTopMenu);

    void setSort(String sort);
}
