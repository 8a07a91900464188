/*
 * Converts an arrived IArriveMessage into an SDPMessageImpl for subclasses that handle arrival
 * notifications. Messages that are null, or owned by someone other than the current user, are
 * dropped. The content is decoded with MessageDecoder. If decoding fails, the inbox id is still
 * acked so the message is acknowledged. A decoded message is marked received and takes its origin
 * and transport fields from the carrier.
 */
package nd.sdp.android.im.core.crossprocess.notification;

import android.content.Context;

import com.nd.sdp.core.aidl.IArriveMessage;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMAckPoster;
import nd.sdp.android.im.core.im.messageCodec.MessageDecoder;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;

/**
 * Description:抽象消息到达通知事件处理
 */
public abstract class BaseArriveMsgNotificationProcessor extends BaseNotificationProcessor {

    public BaseArriveMsgNotificationProcessor(Context context, int code) {
        super(context, code);
    }

    /**
     * 将IArriveMessage转成其对应的消息类型
     *
     * @param msg
     * @return
     * @see SDPMessageImpl
     */
    protected SDPMessageImpl castMessage(IArriveMessage msg, MessageOrigin origin) {
        if (msg == null) {
            return null;
        }
        // A message whose owner uid differs from the current uid is dropped without an ack.
        if(msg.getOwnerUid() != IMSDKGlobalVariable.getCurrentUid()){
            return null;
        }
        //转换消息
        SDPMessageImpl message = MessageDecoder.parseChatContent(msg.getContent(), msg.getSenderUri(), msg.getMsgId(),
                msg.getTime(), msg.getInboxMsgId(), msg.getConversationId(), msg.isRead(), msg.getConvType());

        if (message == null) {
            //解析失败时，直接用收件箱ID回执该消息
            Logger.d("chatLog", "castMessage error:" + msg.getInboxMsgId() + "," + msg.toString());
            // A bare SDPMessageImpl with only the time and inbox id is acked. Null is returned so
            // that callers skip this message.
            SDPMessageImpl ackMessage = new SDPMessageImpl();
            ackMessage.setTime(msg.getTime());
            ackMessage.setInBoxMsgId(msg.getInboxMsgId());
            IMAckPoster.INSTANCE.ackMessage(ackMessage);
            return null;
        }
        // A recall receipt is flagged RECALL_RECEIVED before the common fields are copied.
        if (msg.isRecall()) {//如果是撤回消息回执，则特殊设置
            message.setRecallFlag(RecallFlag.RECALL_RECEIVED.getValue());
        }
        message.setPlatformType(msg.getPlatformType());
        message.setMessageOrigin(origin);
        // Status is always set to RECEIVED. The carrier's read flag goes to the decoder separately
        // and does not affect this status.
        message.setStatus(MessageStatus.RECEIVED);
        message.setMsgSeq(msg.getMsgSeq());
        message.setIsListen(msg.isListen());
        message.setQosFlag(msg.getQosFlag());

        return message;
    }

}
