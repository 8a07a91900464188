package com.nd.module_im.viewInterface.chat.chatListItem;

import android.support.annotation.NonNull;
import android.view.View;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息基础View接口
 *
 */
public interface IChatListItem {


    /**
     * 设置要显示的消息，构造的时候要用此方法初始化
     *
     * @param iSdpMessage 要显示的消息
     */
    void setData(@NonNull ISDPMessage iSdpMessage);

    /**
     * 获取显示的消息
     *
     */
    ISDPMessage getData();

    /**
     * 获取view对象
     *
     * @return view对象
     */
    View getView();

    /**
     * 设置长按监听器
     *
     * @param longClickListener 长按监听器
     */
    void setLongClickListener(View.OnLongClickListener longClickListener);

    /**
     * 当此view不会被使用时的回调方法
     */
    void destroy();

    /**
     * 设置头像长按事件
     *
     * @param chatItemHeadLongClick 长按监听器
     */
    void setChatItemHeadLongClick(IChatItemHeadLongClick chatItemHeadLongClick);
}
