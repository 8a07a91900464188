/*
 * Long-press menu item that copies the plain text of a text or rich message to the clipboard.
 * isEnable stores the message and accepts it only when its plain-text form is non-empty. onClick
 * converts the stored message again and puts the result on the primary clip.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MenuItemCopy implements IChatListLongClickMenu {
    /**
     * Set by isEnable for every non-null, non-burn message.
     */
    private ISDPMessage mMessage;
    
    /**
     * 获取显示菜单的文字
     * 
     * @return 显示菜单的文字
     */
    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_copy);
    }

    /**
     * 响应菜单项点击事件
     */
    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_talk_news", "复制");
        // Uses the application context for the clipboard service; the copy replaces the current
        // primary clip.
        ClipboardManager cm = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String clean = MessageUtils.rich2Text(mMessage);
        ClipData clipData = ClipData.newPlainText("chat", clean);//创建ClipData对象
        cm.setPrimaryClip(clipData);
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
        if(message != null && !message.isBurn()) {
            mMessage = message;
            String contentType = message.getContentType();
            ContentType type = ContentType.getTypeByString(contentType);
            // A null content type leaves the item disabled.
            if (type != null) {
                switch (type) {
                    case TEXT:
                    case RICH:
                        // Text or rich messages whose plain text is empty are not offered copying.
                        String clean = MessageUtils.rich2Text(mMessage);
                        if(!TextUtils.isEmpty(clean)){
                            result = true;
                        }
                        break;
                    default:
                        result = false;
                }
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // All MenuItemCopy instances are equal, matching the class-name hashCode, so hash-based
        // collections keep one.
        if(o == null || !(o instanceof MenuItemCopy)){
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
