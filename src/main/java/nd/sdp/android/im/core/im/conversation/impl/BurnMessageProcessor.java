/*
 * Handles a burn-after-reading control message. It reads msg_time from the raw JSON, finds the
 * conversation's stored message with that time, and deletes it unless it is already flagged as
 * recalled.
 */
package nd.sdp.android.im.core.im.conversation.impl;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.interfaces.IControlMessageProcessor;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:处理阅后即焚信令的处理器
 */
public class BurnMessageProcessor implements IControlMessageProcessor {

    @Override
    public boolean processControlMessage(ISDPMessage pMessage, ConversationImpl conversation) {
        // Returns false only for null input. Every other path returns true, including a JSON parse
        // failure or no matching message.
        if (null == pMessage || conversation == null) {
            return false;
        }

        try {
            JSONObject rawObj = new JSONObject(pMessage.getRawMessage());
            // optLong yields 0 when msg_time is absent, so the lookup then searches for time 0.
            long msgTime = rawObj.optLong("msg_time");
            SDPMessageImpl message = MessageDbOperator.getMessageByTime(conversation.getConversationId(), msgTime);
            // Messages flagged RECALL_SUCCESS or RECALL_RECEIVED are left in place.
            if (message != null &&
                    (message.getRecallFlag() != RecallFlag.RECALL_SUCCESS.getValue()
                    && message.getRecallFlag() != RecallFlag.RECALL_RECEIVED.getValue())) {
                conversation.deleteMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }
}
