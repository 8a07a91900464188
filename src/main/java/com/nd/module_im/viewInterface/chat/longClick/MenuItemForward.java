/*
 * Decides whether a long-pressed chat message can be forwarded and, when the item is chosen, opens
 * contact selection to forward it. isEnable records the message in mMessage, so onClick acts on
 * whichever message was last passed to isEnable. Before forwarding, getMessage turns a
 * multi-article message into a link message built from its first article. All instances compare
 * equal to each other, so a menu list that checks contains keeps at most one of them.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;

import nd.sdp.android.im.core.im.messageImpl.SmileyMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ArticleItem;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 *  长按菜单的"转发"选项
 */
public class MenuItemForward implements IChatListLongClickMenu {
    /**
     * isEnable sets this before most of its checks, so it holds the last message examined even
     * when forwarding was refused.
     */
    private ISDPMessage mMessage;

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_forward);
    }

    @Override
    public void onClick(Context context) {
        // The contact picker is started from an Activity, so a non-Activity context does nothing.
        // getMessage can also yield null for an article message with no items.
        if (!(context instanceof Activity)) {
            return;
        }
        ISDPMessage message = getMessage();
        if (message == null) {
            return;
        }

        EventAspect.triggerEvent("IM_talk_news", "\u8f6c\u53d1");

        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        SelectContactManager.startSelectContactActivityByForward(activity, message);
    }

    /**
     *
     * @param message : 当前操作的消息
     * @return : 菜单是否可见
     */
    @Override
    public boolean isEnable(ISDPMessage message) {
        if (message == null){
            return false;
        }
        if (message.isBurn()) {
            return false;
        }
        mMessage = message;
        
        String msgType = message.getContentType();
        ContentType contentType = ContentType.getTypeByString(msgType);
        
        
        //系统消息不支持转发
        if ((contentType == ContentType.SYSTEM ) || (contentType == ContentType.SYSTEM_P2P)){
            return false;
        }
        

        // Only messages that finished sending or were received qualify; pending and failed
        // messages are refused.
        if ((mMessage.getStatus() != MessageStatus.SEND_SUCCESS )
             && (mMessage.getStatus() != MessageStatus.RECEIVED) ) {
            return false;
        }
        
        //BoxMessage不支持转发
        if (mMessage instanceof IBoxMessage){
            return false;
        }
        
        //controlMessage不支持转发
        if (mMessage instanceof IControlMessage){
            return false;
        }
        
        // Smiley messages use their own forwardable flag instead of the default true.
        if(mMessage instanceof SmileyMessageImpl){
            return ((SmileyMessageImpl) mMessage).isForwardable();
        }
        
        return true;
    }

    /**
	 * 判断当前的类是否被认为相等
	 * @param o :被该判断的对象
	 * @return : 是否相等
	 */
	@Override
	public boolean equals(Object o) {
		// Any two MenuItemForward objects are equal, which matches hashCode below because it
		// depends only on the class name. Other objects fall back to the inherited comparison.
		if (o == null || !(o instanceof MenuItemForward)) {
			return super.equals(o);
		}
		
		return true;
	}
    
    @Override
    public int hashCode() {
    	return this.getClass().getName().hashCode();
    }
    
    /**
     * Returns null when no message was recorded or when an article message has no items. Other
     * message types are returned unchanged.
     */
    public ISDPMessage getMessage() {
        ISDPMessage msg = null;
        if (mMessage != null) {
            if (mMessage instanceof IArticleMessage) { // 多图文消息取第一项，转成链接消息
                IArticleMessage articleMessage = (IArticleMessage) mMessage;
                ArrayList<ArticleItem> items = articleMessage.getItems();
                if (items != null && !items.isEmpty()) {
                    ArticleItem item = items.get(0);
                    String desc = item.summary;
                    String title = item.title;

                    // When the first article has no summary, its title becomes the description and
                    // the title is dropped. For example, title "News" with an empty summary gives
                    // description "News" and a null title.
                    if (TextUtils.isEmpty(desc)) {
                        desc = item.title;
                        title = null;
                    }

                    // The article href is passed as both link arguments.
                    msg = MessageFactory.createLinkMessage(item.href, item.href, item.pictureFile, title, desc, null);
                }
            } else {
                msg = mMessage;
            }
        }

        return msg;
    }
}
