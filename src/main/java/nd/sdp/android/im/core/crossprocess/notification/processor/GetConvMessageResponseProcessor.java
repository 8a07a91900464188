/*
 * Turns a conversation-history response from the other process into a filtered message list and
 * publishes it through GetHistoryMessagePublishSubject. procNotification takes the conversation id
 * and parcelled messages from the bundle and passes them to onGetConvMessageResponse. That method
 * decodes each message, drops the kinds that are not shown, and collapses messages that share a
 * replace id. It then publishes a QueryHistoryResult with the surviving messages and the id range
 * of the raw batch. getExistReplaceMessage searches the list being built, so each replace-id check
 * only sees messages accepted earlier in the same batch.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.sdp.core.aidl.IConvMessage;
import com.nd.sdp.core.aidl.SDPConvMessage;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.crossprocess.notification.BaseNotificationProcessor;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.imCore.businessProcessor.BusinessProcessorFactory;
import nd.sdp.android.im.core.im.imCore.businessProcessor.IBusinessProcessor;
import nd.sdp.android.im.core.im.messageCodec.MessageDecoder;
import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.ModuleEventMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SyncMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;
import nd.sdp.android.im.core.im.publishSubject.GetHistoryMessagePublishSubject;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取会话消息的响应
 * 
 */
public class GetConvMessageResponseProcessor extends BaseNotificationProcessor {

	public GetConvMessageResponseProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

	/**
	 * 处理获取会话消息的返回
	 */
	@Override
	public void procNotification(Bundle bundle) {
		// A null bundle publishes nothing, so no history result is emitted for that response.
		if (bundle != null) {
			String strConvID = bundle.getString("CONV_ID");
			ArrayList<SDPConvMessage> mListMsg = bundle.getParcelableArrayList("MSGES");
			onGetConvMessageResponse(strConvID, mListMsg);
		}
	}


    public void onGetConvMessageResponse(String conversationId, ArrayList<SDPConvMessage> messages) {
        // An unknown conversation id is logged and dropped without publishing, so nothing receives
        // a result for it.
        ConversationImpl conversation = (ConversationImpl) IMSDKInstanceHolder.INSTANCE.getConversationManager()
                .getConversation(conversationId);
        if(conversation == null) {
            Logger.e("chatLog", "onGetConvMessageResponse can't find conversation:" + conversationId);
            return;
        }

        // A null or empty list still publishes a result so the query does not hang. It carries
        // only the conversation id and null messages; minMsgId and maxMsgId are never assigned
        // here.
        if(messages == null || messages.isEmpty()) {
            Logger.e("chatLog", "onGetConvMessageResponse success but no data response:" + conversationId);

            IConversation.QueryHistoryResult queryHistoryResult = new IConversation.QueryHistoryResult();
            queryHistoryResult.messages = null;
            queryHistoryResult.conversationId = conversationId;
            GetHistoryMessagePublishSubject.INSTANCE.onGetHistoryMessageResult(queryHistoryResult);
            return;
        }

        ArrayList<ISDPMessage> mMessageList = new ArrayList<>();

        // The group type is read once per batch and passed to every decode call.
        int groupType = conversation.getEntityGroupTypeValue();
        // The sentinels start inverted so the first message sets both bounds. Message ids 5, 9 and
        // 7 give a minimum of 5 and a maximum of 9.
        long maxMsgId = -1;
        long minMsgId = Long.MAX_VALUE;

        for(IConvMessage message : messages) {
            long msgId = message.getConvMsgID();
            long msgTime = message.getMsgTime();
            String senderId = message.getSendUid();
            String content = message.getContent();

            // The range is updated before any filtering, so it covers recalled, undecodable and
            // hidden messages too. If id 9 is recalled, maxMsgId is still 9 and the list can hold
            // fewer messages than the range suggests.
            maxMsgId = Math.max(maxMsgId, msgId);
            minMsgId = Math.min(minMsgId, msgId);

            //被撤回的消息过滤掉
            if(message.isRecall()) {
                continue;
            }

            // The decoder may return null, for example for content it cannot parse. Such messages
            // are skipped, but they have already counted toward the id range.
            SDPMessageImpl chatMessage = MessageDecoder.parseChatContent(content, senderId, msgId, msgTime,
                    0, conversationId, false, groupType);

            if(chatMessage == null) {
                continue;
            }

            //焚毁消息直接不缓存
            if (chatMessage.isBurn()) {
                continue;
            }

            //部分消息不显示。不存缓存
            if(chatMessage instanceof ControlMessageImpl) {
                ControlType controlType = ((ControlMessageImpl) chatMessage).getControlType();
                if(controlType != null && !controlType.isNeedShowInConversationList()) {
                    continue;
                }
            } else if(chatMessage instanceof TelMessageImpl) {
                continue;
            } else if(chatMessage instanceof SyncMessageImpl) {
                continue;
            } else if(chatMessage instanceof ModuleEventMessageImpl) {
                continue;
            } else if(chatMessage instanceof SystemMessageImpl) {
                // A system message is kept only if it has a notify type, a business processor for
                // that type, JSON raw content, and that processor's approval to show it in the UI.
                // Failing any of these checks skips the message.
                SystemMessageImpl pMessage = (SystemMessageImpl) chatMessage;
                SystemNotify mNotify = pMessage.getSystemNotify();

                if(mNotify == null) {
                    continue;
                }

                IBusinessProcessor mProcessor = BusinessProcessorFactory.instance.getBusinessProcessor(mNotify);
                if (mProcessor == null) {
                    continue;
                }

                JSONObject mJSONContent;
                try {
                    mJSONContent = new JSONObject(pMessage.getRawMessage());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Logger.e("chatLog", "system message content is not a json:" + pMessage.getRawMessage());
                    //内容不是JSON，不足以构造出一条有效的消息
                    continue;
                }

                if (!mProcessor.isNeedShowInUI(mNotify, mJSONContent)) {
                    continue;
                }
            }

            // This runs only on messages that passed every filter, just before the replace-id
            // deduplication.
            chatMessage.setIsSearch();

            //先处理replaceId
            ISDPMessage existMsg = getExistReplaceMessage(chatMessage.getReplaceId(), mMessageList);

            if(existMsg != null) {
                if(chatMessage.getMsgId() > existMsg.getMsgId()) {
                    mMessageList.remove(existMsg);
                } else {
                    continue;
                }
            }

            // Accepted messages are marked RECEIVED and appended in arrival order. A replacing
            // message goes to the end of the list, not to the slot of the one it replaced.
            chatMessage.setStatus(MessageStatus.RECEIVED);
            mMessageList.add(chatMessage);
        }

        // Unlike the empty-response path, this result carries the raw-batch id range. The message
        // list may be empty if every message was filtered out.
        IConversation.QueryHistoryResult queryHistoryResult = new IConversation.QueryHistoryResult();
        queryHistoryResult.minMsgId = minMsgId;
        queryHistoryResult.maxMsgId = maxMsgId;
        queryHistoryResult.messages = mMessageList;
        queryHistoryResult.conversationId = conversationId;
        GetHistoryMessagePublishSubject.INSTANCE.onGetHistoryMessageResult(queryHistoryResult);
    }

	/**
	 * 是否是单一线程执行。
	 */
	@Override
	public boolean isSingleThread() {
		// Tells the base class this processor runs single-threaded.
		return true;
	}

    /**
     * 从待插入的消息列表中查找存在的需要被替换的消息
     */
    private ISDPMessage getExistReplaceMessage(String replaceId, ArrayList<ISDPMessage> targetList) {
        // A null or empty replace id returns null at once, so messages without one are never
        // deduplicated.
        if(targetList == null || targetList.isEmpty() || TextUtils.isEmpty(replaceId)) {
            return null;
        }

        // This is a linear scan that returns the first match. The caller removes a match before
        // adding its replacement, so at most one message per replace id stays in the list.
        for(ISDPMessage message:targetList) {
            if(replaceId.equals(message.getReplaceId())) {
                return message;
            }
        }
        return null;
    }
}
