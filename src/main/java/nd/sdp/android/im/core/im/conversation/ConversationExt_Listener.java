/*
 * Marks the current user as a listener of one conversation, under the key "LISTENER". The flag is
 * an int that counts only when it equals 1. equals compares the flag once the conversation-id
 * check passes.
 */
package nd.sdp.android.im.core.im.conversation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Listener;

/**
 * 表示当前用户是会话的聆听者
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConversationExt_Listener extends AbstractConversationExt implements IConversationExt_Listener {
	private static final String KEY_LISTENER = "listener";

	@JsonProperty(KEY_LISTENER)
    @Transient
	private int mListener;
	
	public ConversationExt_Listener(){
		mKey = "LISTENER";
	}

	@Override
	public boolean isValid() {
		return mListener == 1;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o == null || !(o instanceof ConversationExt_Listener) || !this.isSaveConversationIdTo(o)) {
		    result = false;
        } else {
            result = this.mListener == ((ConversationExt_Listener) o).mListener;
        }
		
		return result;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean isNeedDeleteOnConversationRemoved() {
		// The extension is removed together with its conversation.
		return true;
	}
	
	@Override
	public String toString() {
		return this.getClass().getName() + ":id=" + mConversationId + ",value=" + mListener;
	}

	@Override
	public boolean isListener() {
		return mListener == 1;
	}

	public void setListener() {
		mListener = 1;
	}
}
