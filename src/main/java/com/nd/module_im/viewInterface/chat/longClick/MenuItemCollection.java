/*
 * Long-press menu item that saves a message to the user's collection. isEnable accepts non-burn
 * text, picture, audio, file, article, link and video messages that were sent successfully or
 * received. It excludes pictures without an original URL and smiley pictures, and stores the
 * message for onClick. onClick sends video messages to ChatCollectionMessageManager2 and all
 * others to ChatCollectionMessageManager.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ChatCollectionMessageManager;
import com.nd.module_im.im.util.ChatCollectionMessageManager2;

import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MenuItemCollection implements IChatListLongClickMenu {
    /**
     * Stored by isEnable for any non-null, non-burn message, before the type and status checks.
     */
    private ISDPMessage mMessage;
    
    /**
     * 获取显示菜单的文字
     * 
     * @return 显示菜单的文字
     */
    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_collection);
    }

    /**
     * 响应菜单项点击事件
     */
    @Override
    public void onClick(Context context) {
        if (context == null) {
            return;
        }
        if (mMessage != null) {
            // Only the video path is guarded: its failure is printed and shown as a collect-failed
            // toast, while exceptions from the other manager propagate to the caller.
            if(mMessage instanceof VideoMessageImpl) {
                try {
                    ChatCollectionMessageManager2.INSTANCE.saveToCollection(context, mMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.display(context, R.string.im_chat_msg_collect_failed);
                }
            } else{
                ChatCollectionMessageManager.INSTANCE.saveToCollection(context,mMessage);
            }
        }
    }

    /**
     * 判断此菜单项对某个消息是否可用
     *  @param message 消息
     *
     * @return 是否应该是菜单项
     */
    @Override
    public boolean isEnable(ISDPMessage message) {
        boolean result = false;
        if(message != null && !message.isBurn()){
            mMessage = message;
            String contentType = message.getContentType();
            ContentType type = ContentType.getTypeByString(contentType);
            // Both conditions must hold: an accepted type alone is not enough unless the status is
            // SEND_SUCCESS or RECEIVED.
            if ((type == ContentType.TEXT || type == ContentType.PICTURE
                    || type == ContentType.AUDIO
                    || type == ContentType.FILE
                    || type == ContentType.ARTICLE
                    || type == ContentType.LINK
                    || type == ContentType.VIDEO)
                    && (mMessage.getStatus() == MessageStatus.SEND_SUCCESS
                    || mMessage.getStatus() == MessageStatus.RECEIVED)) {
                if(message instanceof IPictureMessage){
                    IPictureMessage pictureMessage = (IPictureMessage) message;
                    ISDPFile sdpFile = pictureMessage.getOriPicture();
                    if(sdpFile == null){
                        return  false;
                    }
                    String uri = sdpFile.getUrl();
                    if (TextUtils.isEmpty(uri) || uri.startsWith("smiley://")){
                        result = false;
                    }else{
                        result = true;
                    }
                }else{
                    result = true;
                }
            }
        }
        return  result;
    }

    @Override
    public boolean equals(Object o) {
        // Every MenuItemCollection equals every other regardless of the stored message. hashCode
        // below uses the class name, so equal instances hash alike and a hash-based collection
        // keeps only one of them.
        if(o == null || !(o instanceof MenuItemCollection)){
            return super.equals(o);
        }else{
            return true;
        }
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
