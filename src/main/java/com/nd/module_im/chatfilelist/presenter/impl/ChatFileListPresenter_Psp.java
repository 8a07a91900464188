/*
 * Presenter for the file list of a subscribed public account. It finds the conversation through
 * the public-number message entity, and every delete check returns false, so no file can be
 * deleted from here. Between onActivityCreate and onActivityDestroy it listens for subscription
 * changes and closes the view when the user unsubscribes from this account. Other subscription
 * events are received but ignored.
 */
package com.nd.module_im.chatfilelist.presenter.impl;

import android.content.Context;

import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.presenter.IChatFileListPresenter;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class ChatFileListPresenter_Psp extends ChatFileListPresenter_Base {

    // 订阅号状态监听
    private IOAStatusObserver mIOAStatusObserver = new IOAStatusObserver() {
        @Override
        public void onOfficialAccountSubed(OfficialAccountDetail oaDetail) {

        }

        @Override
        public void onOfficialAccountUnsubed(OfficialAccountDetail account) {
            // The account's psp id is compared with the presenter's contact id, so unsubscribing
            // from a different account leaves the view open.
            long pspid = account.getPsp_id();
            if (pspid == mContactId) {
                mView.finishView();
            }
        }

        @Override
        public void onOfficialAccountUnCollect(OfficialAccountDetail account) {

        }

        @Override
        public void onOfficialAccountChanged(OfficialAccountDetail account) {

        }

        @Override
        public void onOfficialAccountLogoChanged(OfficialAccountDetail account) {

        }

        @Override
        public void onOfficialAccountMenuChanged(OfficialAccountDetail account) {

        }

        @Override
        public void onOfficialAccountCanceled(long pspId) {

        }
    };

    public ChatFileListPresenter_Psp(Context context, IChatFileListPresenter.IView view) {
        super(context, view);
    }

    @Override
    public IConversation getConversation(long contactId) {
        // The conversation is looked up by the contact id as a string and may be null.
        IConversation conversation = MessageEntity.PUBLIC_NUMBER.getConversation("" + contactId);
        return conversation;
    }

    @Override
    protected boolean hasRightToDelete(FileInfo fileInfo) {
        // Returns false for every file, including null.
        return false;
    }

    @Override
    public void onActivityCreate(int chatType, long contactId, String conversationId) {
        // The observer is added after base setup and removed in onActivityDestroy, so unsubscribe
        // events close the view only between these two calls.
        super.onActivityCreate(chatType, contactId, conversationId);

        // 注册订阅号变化回调
        OAObserverManager.getInstance().addOAStatusObserver(mIOAStatusObserver);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // 注销订阅号回调
        OAObserverManager.getInstance().removeOAStatusObserver(mIOAStatusObserver);
    }
}
