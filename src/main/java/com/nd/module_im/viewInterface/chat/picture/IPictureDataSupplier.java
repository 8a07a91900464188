package com.nd.module_im.viewInterface.chat.picture;

import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;

/**
 * 用于提供用于组件展示的图片数据
 */
public interface IPictureDataSupplier {
    /**
     * 获取含有图片的消息
     * @return 含有图片的消息
     */
    List<PictureKeyMessage> getMessagesWithPicture();
}
