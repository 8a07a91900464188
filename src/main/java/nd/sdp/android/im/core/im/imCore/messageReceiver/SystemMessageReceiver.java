/*
 * Picks a conversation for system messages from a JSON raw message. Only a non-empty cmd that
 * starts with NTF, sent by a sender that MessageEntity.getType recognizes, gets a one-to-one
 * conversation with that sender. A null or unparsable message, an empty cmd, an unrecognized
 * sender or any other cmd gives null.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageReceiver extends AbstractMessageReceiver{
	
	
	@Override
	protected boolean processBeforeGetConversation(final SDPMessageImpl message) {
		// System messages need no handling before the conversation lookup.
		return false;
	}

	@Override
	protected IConversation getConversation(final SDPMessageImpl message) {
		if (message == null || message.getRawMessage() == null){
			Logger.e("chatLog", "message null while processSystemMessage ");
			return null;
		}
		
		IConversation conversation = null;
		// 获取系统会话的命令类型
		String cmd = "";
		try {
			JSONObject jsonObject = new JSONObject(message.getRawMessage());
			// optString returns an empty string when cmd is absent, which the next check treats as
			// no conversation.
			cmd = jsonObject.optString("cmd");
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.e("chatLog", "message error while processSystemMessage ");
			return null;
		}
		
		if(TextUtils.isEmpty(cmd)){
			return null;
		}
		
		MessageEntity messageEntity = MessageEntity.getType(message.getSender(), false);
		
		if (messageEntity != null){
			if (cmd.startsWith("NTF")) {
				// Unlike the other receivers, no existing conversation is looked up first;
				// createNewConversation is called for every NTF command.
				conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().createNewConversation(message.getConversationId(),
																message.getSender(),
																EntityGroupType.P2P);
			}
			else{
				conversation = null;
			}
		}
		
		return conversation;
	}

}
