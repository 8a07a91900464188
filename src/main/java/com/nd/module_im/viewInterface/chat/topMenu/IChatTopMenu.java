package com.nd.module_im.viewInterface.chat.topMenu;

import android.content.Context;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 某个具体的“聊天窗口的顶部菜单”的实现接口
 * 
 */
public interface IChatTopMenu {

    /**
     * 获取排序用的名称--sort__
     * 
     * @return 排序用的名称
     */
    String getSortName();

    /**
     * 获取菜单名
     * 
     * @param context
     *            上下文对象
     * @return 结果
     */
    String getName(Context context);

    /**
     * 获取会话类型---决定项目会在哪种会话显示该顶部菜单
     * 
     * @return 会话类型
     */
    MessageEntity getConvType();

    /**
     * 获取图标
     * 
     * @return 结果
     */
    int getICon();

    /**
     * 点击事件
     * 
     * @param context
     *            上下文对象
     * @param conv
     *            会话对象
     */
    void onClick(Context context, IConversation conv);
}
