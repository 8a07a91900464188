/*
 * Applies a single partner read cursor to its one-to-one conversation, telling it which message
 * the partner last read and at what time.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.core.aidl.ConvReadCursor;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.crossprocess.notification.BaseNotificationProcessor;
import nd.sdp.android.im.core.im.conversation.ConversationImpl_P2P;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 对方已读消息通知
 * 
 */
public class PartnerReadCursorNotifyProcessor extends BaseNotificationProcessor {

	public PartnerReadCursorNotifyProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

	@Override
	public void procNotification(Bundle bundle) {
		if (bundle != null) {
			ConvReadCursor convReadCursor = bundle.getParcelable("PARTNER_READ_CURSOR");
            // The cursor is used without a null check, so a bundle lacking it throws here.
            String convId = convReadCursor.conversationId;
            IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(convId);
            // Group and unknown conversations ignore the cursor. Only ConversationImpl_P2P
            // receives the read position.
            if(conversation != null && (conversation instanceof ConversationImpl_P2P)) {
                ((ConversationImpl_P2P) conversation).notifyMessageBeRead(convReadCursor.lastReadMsgId, convReadCursor.time);
            }
		}
	}
}
