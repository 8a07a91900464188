package com.nd.module_im.viewInterface.burn;

import nd.sdp.android.im.sdk.im.message.IMessageFactory;

import rx.functions.Action0;

/**
 * 阅后即焚物理模式管理
 */
public interface IBurnModeManager {

    /**
     * 是否是阅后即焚模式
     */
    boolean isBurn();

    /**
     * 转换阅读即焚模式
     */
    Action0 switchBurn();

    /**
     * 阅后即焚下消息生成
     */
    IMessageFactory getMessageFactory();
}
