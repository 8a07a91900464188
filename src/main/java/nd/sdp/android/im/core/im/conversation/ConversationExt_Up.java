/*
 * Stores when a conversation was pinned to the top, under the key "UP". The pin counts only while
 * the time is positive, so setting 0 unpins it. After an update, doAfterUpdate refreshes the
 * conversation list and UI when the conversation is known. The extension stays when its
 * conversation is removed.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;

/**
 * @Description 会话置顶扩展字段
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConversationExt_Up extends AbstractConversationExt implements IConversationExt_Up{
	private static final String KEY_TIME = "time";

	@JsonProperty(KEY_TIME)
    @Transient
    @NonNull
	private long mUpTime;

	public ConversationExt_Up(){
		mKey = "UP";
	}

	@Override
	public long getUpTime() {
		return mUpTime;
	}

	@Override
	public void setUpTime(long time) {
		mUpTime = time;
	}

	@Override
	public boolean isValid() {
		// A time of 0, the default, or a negative time means the conversation is not pinned.
		return mUpTime > 0;
	}
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o == null || !(o instanceof ConversationExt_Up) || !this.isSaveConversationIdTo(o)) {
		    result = false;
        } else {
            // Two instances with the same conversation are equal only when their pin times match
            // exactly.
            result = this.mUpTime == ((ConversationExt_Up) o).mUpTime;
        }
		
		return result;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean isNeedDeleteOnConversationRemoved() {
		return false;
	}

	@Override
    protected void doAfterUpdate() {
	    // 触发conversation变化事件
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(mConversationId);
        if(conversation != null){
            IMSDKInstanceHolder.INSTANCE.getConversationManager().triggerChangeList();
            // Both the list change and the UI refresh fire only when the conversation manager
            // knows this conversation id.
            MessageDispatcher.instance.dispatchRefreshUIMessage();
        }
    }
	
	@Override
	public String toString() {
		return "ConversationExt_Up:id=" + mConversationId + ",time=" + mUpTime;
	}
}
