/*
 * Records how far one conversation has been read, under the key "RECEIPT": the latest read message
 * id and a read time. setMsgId only ever moves the id forward. After an update, doAfterUpdate
 * fires the conversation list change when the conversation is known. The extension stays when its
 * conversation is removed.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Receipt;

/**
 * @Description 已读回执扩展模型，会话删除时不随之删除
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConversationExt_Receipt extends AbstractConversationExt implements IConversationExt_Receipt{
    private static final String KEY_MSGID = "msgId";
    private static final String KEY_READ_TIME = "read_time";

	@JsonProperty(KEY_MSGID)
    @Transient
    @NonNull
	private long mMsgId;

	@JsonProperty(KEY_READ_TIME)
    @Transient
    @NonNull
	private long mReadTime;
	
	public ConversationExt_Receipt(){
		mKey = "RECEIPT";
	}

	@Override
	public boolean isValid() {
		// The id starts at 0, so the extension is invalid until setMsgId has stored a positive id.
		return mMsgId > 0;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o == null || !(o instanceof ConversationExt_Receipt) || !this.isSaveConversationIdTo(o)) {
		    result = false;
        } else {
            result = this.mMsgId == ((ConversationExt_Receipt) o).mMsgId;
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
        }
    }
	
	@Override
	public String toString() {
		return "ConversationExt_Receipt:id=" + mConversationId + ",msgId=" + mMsgId + ",readTime=" + mReadTime;
	}

	// 设置一个新的已读到的msgId
	public boolean setMsgId(@NonNull long msgId){
		boolean flag = false;
		//msgId不够新
		if (msgId <= mMsgId) {
			flag = false;
		} else {
			mMsgId = msgId;
			flag = true;
		}
		return flag;
	}

	@Override
	public long getMsgId(){
		return mMsgId;
	}

	@Override
	public long getReadTime() {
		return mReadTime;
	}

	/**
	 * The read time is set apart from setMsgId and is not compared in equals.
	 */
	public void setReadTime(@NonNull long time) {
		this.mReadTime = time;
	}

}
