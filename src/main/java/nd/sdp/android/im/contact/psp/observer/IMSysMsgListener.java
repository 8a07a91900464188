/*
 * Singleton dispatcher observer that reacts to system messages about official-account subscribe,
 * collect and unsubscribe. It reads psp.psp_id from the raw JSON and then does the rest on an
 * RxJava io worker. For an unsubscribe, it deletes the local record and tells OAObserverManager
 * observers. For subscribe and collect, it refreshes the account from the network through
 * OfficialAccountWrapper. The other observer callbacks do nothing, and no message arrives until
 * regIMSysMsgObserver has been called.
 */
package nd.sdp.android.im.contact.psp.observer;

import org.json.JSONObject;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.core.OAComFactory;
import nd.sdp.android.im.contact.psp.core.OfficialAccountOperator;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IIMObserver;

import rx.schedulers.Schedulers;
import rx.functions.Action0;

/**
 * IM系统消息中公众号的通知（订阅、收藏、取消订阅）：更新本地公众号并告知观察者
 */
public final class IMSysMsgListener implements IIMObserver {

    private static final IMSysMsgListener INSTANCE = new IMSysMsgListener();

    private IMSysMsgListener() {

    }

    public static IMSysMsgListener getInstance() {
        return INSTANCE;
    }

    /**
     * Removing before adding means a repeated call does not register this listener a second time.
     */
    public void regIMSysMsgObserver() {
        MessageDispatcher.instance.removeIMObserver(this);
        MessageDispatcher.instance.addIMObserver(this);
    }

    @Override
    public void onMessageReceived(ISDPMessage message) {
        if (!(message instanceof SystemMessageImpl)) {
            return;
        }
        final SystemNotify notify = ((SystemMessageImpl) message).getSystemNotify();
        // Only these three official-account notifications pass; any other system notify, like any
        // non-system message above, is dropped.
        if (notify != SystemNotify.PSP_SUBSCRIBE_VALUE && notify != SystemNotify.PSP_COLLECT_VALUE
                && notify != SystemNotify.PSP_UNSUBSCRIBE_VALUE) {
            return;
        }
        JSONObject psp;
        try {
            // Malformed raw JSON ends the handling silently; a missing psp object yields null and
            // is dropped below.
            psp = new JSONObject(((SystemMessageImpl) message).getRawMessage()).optJSONObject("psp");
        } catch (Exception e) {
            return;
        }
        if (psp == null) {
            return;
        }
        // optLong yields 0 when psp_id is absent or not numeric, and that 0 is still passed on to
        // the database or network step.
        final long pspId = psp.optLong("psp_id");
        // 网络与数据库操作不在主线程做
        Schedulers.io().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                try {
                    if (notify == SystemNotify.PSP_UNSUBSCRIBE_VALUE) {
                        OfficialAccountOperator oper = OAComFactory.getPspOperator(
                                IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
                        // The record is read before it is deleted so observers still receive its
                        // details; if no local record existed, nobody is notified.
                        OfficialAccountDetail old = oper.dbGetOfficialAccountInfo(pspId);
                        oper.dbDeleteOfficialAccountInfo(pspId);
                        if (old != null) {
                            OAObserverManager.getInstance().notifyOfficialAccountUnSubed(old);
                        }
                    } else {
                        // Subscribe and collect both re-fetch the account from the network rather
                        // than using the message payload.
                        OfficialAccountWrapper.updatePspInfoFromNet(pspId);
                    }
                } catch (Exception e) {
                    // Failures in the background work are only printed and never reach observers.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onMessageSend(ISDPMessage message) {
    }

    @Override
    public void onMessageDeleted(ISDPMessage message, String conversationId) {
    }

    @Override
    public void onMessageRecalled(ISDPMessage message) {
    }

    @Override
    public void onForceOffLine() {
    }

    @Override
    public void onIMConnectionStatusChanged(IMConnectionStatus status) {
    }
}
