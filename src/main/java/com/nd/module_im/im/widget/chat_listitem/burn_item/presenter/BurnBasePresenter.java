/*
 * Shared burn presenter logic: setData subscribes to the conversation burner's remaining-time
 * stream and pushes each value to the view's countdown, then, for received messages only, calls
 * setInitStatus, which subclasses override. The burner helpers look up the conversation on each
 * call and act only for point-to-point conversations; for others they do nothing or return false.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.presenter;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.conversation.IMessageBurner;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 阅后即焚消息类型的公共设置方法类
 */
public class BurnBasePresenter implements IBurnBasePresenter {
    private IBurnBasePresenter.View mView;
    /**
     * At most one live subscription; it is replaced on every setData.
     */
    private Subscription mSubscription;

    public BurnBasePresenter(IBurnBasePresenter.View view) {
        this.mView = view;
    }

    @Override
    public void setData(ISDPMessage msg) {
        // Unsubscribing first stops ticks from a previously bound message from reaching the view
        // once it is rebound.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        IConversation ic = _IMManager.instance.getConversation(msg.getConversationId());
        if (null != ic && ic instanceof IConversation_P2P) {
            IMessageBurner burner = ((IConversation_P2P) ic).getMessageBurner();
            Observable<Integer> remainTimeObservable = burner.getRemainTimeObservable(msg.getLocalMsgID());
            // With no stream for this message, no countdown updates arrive and the countdown text
            // is left as it was.
            if (remainTimeObservable != null) {
                mSubscription = remainTimeObservable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                mView.setCountDown(integer);
                            }
                        });
            }
        }
        // Messages from self never run setInitStatus, so their icon and countdown visibility is
        // not set here.
        if (!msg.isFromSelf()) {
            setInitStatus(msg);
        }
    }

    public void setInitStatus(ISDPMessage msg) {
        // Base rule: a burning message shows the countdown, any other shows the burn icon.
        if (getIsBurnMessage(msg)) {
            showMessage();
        } else {
            showTip();
        }
    }

    protected void showTip() {
        mView.setBurnIconVisib(true);
        mView.setCountDownViewVisib(false);
    }

    protected void showMessage() {
        mView.setBurnIconVisib(false);
        mView.setCountDownViewVisib(true);
    }

    public void burnMessage(ISDPMessage msg) {
        IConversation conversation = _IMManager.instance.getConversation(msg.getConversationId());
        if (conversation instanceof IConversation_P2P) {
            IMessageBurner messageBurner = ((IConversation_P2P) conversation).getMessageBurner();
            messageBurner.startTiming(msg.getLocalMsgID());
            // Reading the remaining time right after startTiming lets the countdown show a value
            // before the stream's next tick.
            int remainTime = messageBurner.getRemainTime(msg.getLocalMsgID());
            mView.setCountDown(remainTime);
        }
    }

    public void stopBurn(ISDPMessage msg) {
        IConversation conversation = _IMManager.instance.getConversation(msg.getConversationId());
        if (conversation instanceof IConversation_P2P) {
            IMessageBurner messageBurner = ((IConversation_P2P) conversation).getMessageBurner();
            messageBurner.stopTiming(msg.getLocalMsgID());
        }
    }

    public boolean getIsBurnMessage(ISDPMessage msg) {
        IConversation ic = _IMManager.instance.getConversation(msg.getConversationId());
        if (ic instanceof IConversation_P2P) {
            IMessageBurner messageBurner = ((IConversation_P2P) ic).getMessageBurner();
            return messageBurner.isBurning(msg.getLocalMsgID());
        }
        // Also returned when the conversation is missing, since null fails the instanceof check.
        return false;
    }

}
