/*
 * Base for notifications that point back to a message held in the shared message cache. A
 * BaseSdpMessage is read from the bundle under the "MSG" key, and its local id is used to look up
 * the full original message in the cache. onMessageSendResult saves the new status to the database
 * and dispatches a send event when the conversation exists. It also marks successful, saveable
 * messages as read. SyncMessageImpl and TelMessageImpl instances are skipped.
 */
package nd.sdp.android.im.core.crossprocess.notification;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.imCore.codec.manager.ICacheOperator;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SyncMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 抽象消息类型通知事件
 */
public abstract class BaseMessageNotificationProcessor extends BaseNotificationProcessor {

    public static final String TAG = "BaseMessageNotificationProcessor";
    //SDP消息缓存
    protected ICacheOperator mCache = null;

    /**
     * The cache is required because getOriginMessage reads from it for each notification. A null
     * cache fails at construction.
     */
    public BaseMessageNotificationProcessor(Context pContext, ICacheOperator pCache, int pCode) {
        super(pContext, pCode);

        if (pCache == null) {
            throw new IllegalArgumentException("Message Cache can not be null");
        }
        mCache = pCache;
    }

    private BaseSdpMessage getCarrierMessage(Bundle pBundle) {
        // A null bundle yields null. Otherwise the parcelable is cast to BaseSdpMessage, so a
        // different type under "MSG" throws ClassCastException.
        return pBundle == null ? null : (BaseSdpMessage) pBundle.getParcelable("MSG");
    }

    /**
     * 获取消息
     *
     * @return
     */
    public IMessage getOriginMessage(Bundle pBundle) {
        BaseSdpMessage carrier = getCarrierMessage(pBundle);
        if (carrier == null) {
            return null;
        }
        // The carrier only supplies the local id; the full message comes from the cache. A cache
        // miss is logged through the upload logger and returned as null.
        IMessage message = mCache.getCacheMessage(carrier.getLocalMsgID());
        if (message == null) {
            TransportLogUtils.UploadLogE(TAG, "Warnning!!! Can not find Origin Message, LocalMsgID:" + carrier.getLocalMsgID());
        }
        return message;
    }

    /**
     * 消息发送结果
     * @param originMsg
     * @param status
     */
    protected void onMessageSendResult(IMessage originMsg, MessageStatus status) {
        if (originMsg instanceof SDPMessageImpl) {
            if (originMsg instanceof SyncMessageImpl || originMsg instanceof TelMessageImpl) {
                return;
            }
            SDPMessageImpl message = (SDPMessageImpl) originMsg;
            //设置消息发送状态，并保存数据库
            message.setStatus(status);
            // The status is saved before the conversation lookup, so the database is updated even
            // when no conversation is found.
            MessageDbOperator.saveOrUpdate(message);
            //此处抛出消息发送成功或失败事件
            IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
            if (conversation != null) {
                MessageDispatcher.instance.onMessageSend(message, conversation);
                // Only SEND_SUCCESS messages that are saved to the database are marked read. For
                // example, a failed send still dispatches the event but marks nothing.
                if(message.getStatus() == MessageStatus.SEND_SUCCESS){
                    if(message.isSaveDb()){//能够存入数据库的消息内容，均是需要标记已读的消息
                        _IMManager.instance.getCoreOperator().markReadConvMessage(message);
                    }
                }
            }
        }
    }

}
