/*
 * Long-press menu item that places an order from a one-to-one chat message. isEnable accepts
 * non-burn text or rich messages whose conversation resolves to a person rather than a group.
 * onClick then resolves the chatter's display name asynchronously and passes the chatter URI, that
 * name and the message's plain text to IMComponent.notifyPlaceErpOrder.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.IRichMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

import rx.Subscriber;

/**
 * 菜单项实现: 下单
 */
public class MenuItemAssign implements IChatListLongClickMenu {
    /**
     * Set by isEnable for every non-null, non-burn message, even ones it rejects; onClick uses
     * whichever was stored last.
     */
    private ISDPMessage mMessage;

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_assignment);
    }

    @Override
    public void onClick(final Context context) {
        // The display name is looked up asynchronously; the order is placed in onNext with that
        // name, or with the raw id when the lookup fails.
        if (mMessage != null){
            // Records an analytics event before any lookup, so it fires even if the conversation
            // is missing.
            EventAspect.triggerEvent("IM_talk_news", "下单");
            final IConversation conversation = _IMManager.instance.getConversation(mMessage.getConversationId());
            // Without a conversation there is no chatter to order for, and the click does nothing
            // further.
            if(conversation != null){
                ContactCacheType contactCacheType = ContactCacheType.USER;
                final String id = conversation.getChatterURI();
                // No scheduler is applied here, so the callbacks run on whatever thread the cache
                // observable emits on.
                ContactCacheManager.getInstance().getDisplayNameExceptKey(contactCacheType, id).subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        IMComponent.notifyPlaceErpOrder(context, id, id, MessageUtils.rich2Text(mMessage));
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        String uname = id;
                        if(!TextUtils.isEmpty(charSequence)){
                            uname = charSequence.toString();
                        }
                        // Rich content is reduced to plain text before it is handed to the order
                        // component.
                        String clean = MessageUtils.rich2Text(mMessage);
                        IMComponent.notifyPlaceErpOrder(context,conversation.getChatterURI(),uname,clean);
                    }
                });

            }
        }
    }

    @Override
    public boolean isEnable(ISDPMessage message) {
        boolean result = false;
        if(message != null && !message.isBurn()){
            mMessage = message;
            if(message instanceof ITextMessage || message instanceof IRichMessage){
                IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
                if(conversation != null){
                    // Group status feeds MessageEntity.getType, and only a PERSON entity enables
                    // the item; any other entity or a missing conversation leaves it disabled.
                    boolean isG = ConversationUtils.isGroupConversation(conversation);
                    MessageEntity entity = MessageEntity.getType( conversation.getChatterURI(), isG);
                    if(entity == MessageEntity.PERSON){
                        result = true;
                        mMessage = message;
                    }
                }
            }
        }
        return result;
    }
}
