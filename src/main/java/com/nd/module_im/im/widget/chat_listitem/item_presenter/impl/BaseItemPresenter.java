/*
 * Presents the common parts of a chat message row: the sender name, the sending and failed
 * indicators, and avatar clicks. setData resolves the name asynchronously through the contact
 * cache and sets indicator visibility from the message status, and quit cancels a lookup still in
 * flight.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.IBaseItemPresenter;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscriber;
import rx.Subscription;

public class BaseItemPresenter implements IBaseItemPresenter {

    private View mView;
    protected Context mContext;

    /**
     * Holds the pending name lookup and is cleared when it completes or fails, so a non-null value
     * means a lookup may still be running.
     */
    protected Subscription mGetName;

    public BaseItemPresenter(@NonNull Context mContext, @NonNull View mView) {
        this.mView = mView;
        this.mContext = mContext;
    }

    @Override
    public void setData(ISDPMessage pMessage) {

        showName(pMessage);
        setMessageStatus(pMessage);
    }

    private void setMessageStatus(@NonNull ISDPMessage pMessage) {
        MessageStatus status = pMessage.getStatus();
        // Failed and forbidden sends both show the failure icon; success and received hide both
        // indicators; any other status leaves the views as they were.
        switch (status) {
            case SEND_SENDING: //发送中
                mView.setFailedSendVisibility(false);
                mView.setProgressBarVisibility(true);
                break;
            case SEND_FAIL:
            case SEND_FORBIDDEN:
                mView.setFailedSendVisibility(true);
                mView.setProgressBarVisibility(false);
                break;
            case SEND_SUCCESS:
            case RECEIVED:
                mView.setFailedSendVisibility(false);
                mView.setProgressBarVisibility(false);
                break;
            default:
                break;
        }
    }

    private void showName(ISDPMessage pMessage) {
        if (!MessageUtils.needShowName(pMessage)) {
            mView.setNameTextViewVisibility(false);
            return;
        } else {
            mView.setNameTextViewVisibility(true);
        }

        // Cancel the previous lookup first so a slow result for an earlier message cannot
        // overwrite the name of the one now bound.
        if (mGetName != null) {
            mGetName.unsubscribe();
        }
        final String uri = pMessage.getSender();
        ContactCacheType contactCacheType = CommonUtils.getContactCacheTypeFromUri(uri);
        mGetName = ContactCacheManager.getInstance().getDisplayName(contactCacheType, uri).subscribe(new Subscriber<CharSequence>() {
            @Override
            public void onCompleted() {
                mGetName = null;
            }

            @Override
            public void onError(Throwable e) {
                mGetName = null;
                mView.setName(uri);
            }

            @Override
            public void onNext(CharSequence charSequence) {
                // An empty display name falls back to the sender URI, just as a failed lookup does
                // in onError.
                String charS = uri;
                if (!TextUtils.isEmpty(charSequence)) {
                    charS = charSequence.toString();
                }
                mView.setName(charS);
            }
        });
    }

    @Override
    public void quit() {
        if (mGetName != null) {
            mGetName.unsubscribe();
        }
    }

    /**
     * Logs a statistics event whose label depends on whether the tapped view is the own-message
     * avatar, then hands the sender entity and URI to the avatar manager.
     */
    @Override
    public void headClick(ISDPMessage message, android.view.View view) {
        //统计点击头像
        if (view.getId() == R.id.iv_userhead_send) {
            EventAspect.triggerEvent("IM_talk_news", "我的主页");
        } else {
            EventAspect.triggerEvent("IM_talk_news", "TA的主页");
        }
        MessageEntity entity = MessageUtils.getMessageSenderEntity(message);
        AvatarManger.instance.clickAvatar(entity, message.getSender(), mContext);
    }

}
