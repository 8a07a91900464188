/*
 * Resolves conversations for public-account messages. Before the lookup, an offline message whose
 * account is missing from the local account table is handled and stops there. It is acked into the
 * inbox once public-number synchronization has finished and put in the unknown-message pool before
 * that. The conversation lookup returns an existing conversation, or creates a one-to-one
 * conversation addressed to the account's uri when the account is known, or to the sender for
 * online messages. Self-sent messages without a conversation are acked and dropped.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.core.agent.AgentUserManager;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationSynchronize;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messagePool.UnknownContactProcessor;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;

public class PspMessageReceiver extends AbstractMessageReceiver {

    @Override
    protected boolean processBeforeGetConversation(final SDPMessageImpl message) {
        // Online messages skip this check and always go on to getConversation.
        if (message != null && message.getMessageOrigin() != MessageOrigin.ONLINE) {
            String conversationId = message.getConversationId();
            OfficialAccountDetail officialAccountDetail = MyOfficialAccounts.INSTANCE.dbGetOfficialAccountByConvID(conversationId);
            if (officialAccountDetail == null) {

                IConversationSynchronize synchronizeInterface = IMSDKInstanceHolder.INSTANCE.getConversationSynchronizeFactory().getSynchronizeInterface(MessageEntity.PUBLIC_NUMBER);
                if (synchronizeInterface != null
                        && synchronizeInterface.isSynchronizeFinished()) {
                    //全量同步完成后，该消息为离线通道来的消息，收件箱存在的消息，且会话不存在无法会话管理器中，直接丢弃
                    IMSDKMessageUtils.ackAndAddToInbox(message);
                } else {
                    //全量同步未完成
                    IMSDKInstanceHolder.INSTANCE.getUnknownMessagePool().addMessage(message);
                }
                // Returning true also makes the base class ack and add the message to the inbox,
                // after the acknowledgement or pooling here.
                return true;
            }
        }
        return false;
    }

    @Override
    protected IConversation getConversation(SDPMessageImpl message) {
        if (message == null) {
            return null;
        }
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(message.getConversationId());
        if (conversation != null) {
            return conversation;
        }
        // A self-sent message cannot create a conversation here; it is acked into the inbox and
        // null is returned.
        if (message.isFromSelf()) {
            Logger.e("fetalError", "received a psp message from self but had no local conversation");
            IMSDKMessageUtils.ackAndAddToInbox(message);
            return null;
        }

        String sender = message.getSender();
        String conversationId = message.getConversationId();
        OfficialAccountDetail officialAccountDetail = MyOfficialAccounts.INSTANCE.dbGetOfficialAccountByConvID(conversationId);
        if (officialAccountDetail != null) {
            // With a known account, the conversation's other party is the account uri, not the
            // message sender.
            conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().createNewConversation(conversationId, "" + officialAccountDetail.getUri(), EntityGroupType.P2P);
        } else {
            if (message.getMessageOrigin() == MessageOrigin.ONLINE) {
                // For an online message from an unknown account, account info is requested for the
                // sender's agent when one is registered, and the conversation is created anyway
                // with the sender as the other party.
                AgentUser agentUser = AgentUserManager.getAgentUser(sender);
                if (agentUser != null) {
                    UnknownContactProcessor.INSTANCE.doRequestPspInfo(agentUser.getAgent());
                }

                conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().createNewConversation(
                        conversationId,
                        sender,
                        EntityGroupType.P2P);
            } else {
                // An offline message from an unknown account follows the same rule as
                // processBeforeGetConversation: acked once synchronization has finished, pooled
                // before that, and null is returned.
                IConversationSynchronize synchronizeInterface = IMSDKInstanceHolder.INSTANCE.getConversationSynchronizeFactory().getSynchronizeInterface(MessageEntity.PUBLIC_NUMBER);
                if (synchronizeInterface != null
                        && synchronizeInterface.isSynchronizeFinished()) {
                    //全量同步完成后，该消息为离线通道来的消息，收件箱存在的消息，且会话不存在无法会话管理器中，直接丢弃
                    IMSDKMessageUtils.ackAndAddToInbox(message);
                } else {
                    //全量同步未完成
                    IMSDKInstanceHolder.INSTANCE.getUnknownMessagePool().addMessage(message);
                }
                return null;
            }
        }

        return conversation;
    }

}
