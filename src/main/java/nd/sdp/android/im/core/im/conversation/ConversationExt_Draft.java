/*
 * Holds the unsent draft text of one conversation and the time it was set, under the key "DRAFT".
 * addDraft stores a new draft only when the text really changes, and stamps it with server time.
 * initData restores stored values without stamping them. After an update, doAfterUpdate refreshes
 * the conversation list and UI. It also uses the draft time to order a conversation that has no
 * message time yet.
 */
package nd.sdp.android.im.core.im.conversation;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.imCore.codec.IMSGlobalVariable;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;

/**
 * 用来专门存储会话草稿的ConversationExt
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConversationExt_Draft extends AbstractConversationExt implements IConversationExt_Draft{
	private static final String KEY_DRAFT = "draft";

	/**
	 * 草稿内容
	 */
	@JsonProperty(KEY_DRAFT)
    @Transient
	private String mDraft;

    private static final String KEY_TIME = "time";

    @JsonProperty(KEY_TIME)
    @Transient
    private long mDraftTime;
	
	public ConversationExt_Draft() {
		this.mKey = "DRAFT";
	}
	
	@Override
	public boolean isValid() {
		// A null or empty draft makes the extension invalid.
		return !TextUtils.isEmpty(this.mDraft);
	}

	@Override
	public String getDraft() {
		return this.mDraft;
	}

     @Override
     public long getDraftTime() {
         return this.mDraftTime;
     }

	/**
	 * 设置草稿
	 * 
	 * @param draft
	 *            草稿,可以为空.
	 * @return 草稿是否发生了变化.
	 */
	@Override
	public boolean addDraft(String draft) {
		boolean flag = false;
		// Traces: "a"→"a" returns false; null→"" counts as empty to empty, so it returns false;
		// "a"→null stores null and returns true, since "a".equals(null) is false.
		if (mDraft == null || !mDraft.equals(draft)) {
            if (TextUtils.isEmpty(mDraft) && TextUtils.isEmpty(draft)) {
                //无草稿=>无草稿，不处理
            } else {
                mDraft = draft;
                // The server time moves into the upper 32 bits, so a server time of 5 gives 5 <<
                // 32 = 21474836480.
                mDraftTime = IMSGlobalVariable.getInstance().computeServertime() << 32;
                flag = true;
            }
		}
		return flag;
	}

    /**
     * 设置草稿
     * */
    public void initData(String draft, long time) {
        this.mDraft = draft;
        this.mDraftTime = time;
    }
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o == null || !(o instanceof ConversationExt_Draft) || !this.isSaveConversationIdTo(o)) {
		    result = false;
        } else if (this.mDraft != null) {
            // If this draft is null, the result stays false.
            result = this.mDraft.equals(((ConversationExt_Draft) o).mDraft);
        }
		
		return result;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean isNeedDeleteOnConversationRemoved() {
		return true;
	}

    @Override
    protected void doAfterUpdate() {
        // Nothing is done unless the conversation manager knows this conversation id. The casts
        // below require that conversation to be a ConversationImpl.
        IConversation converation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(mConversationId);
        if (converation != null) {
            IMSDKInstanceHolder.INSTANCE.getConversationManager().triggerChangeList();
            //控制会话列表排序：会话还没有lastMsgTime时，直接设成草稿时间
            MessageDispatcher.instance.dispatchRefreshUIMessage();
            // With no lastMsgTime, the draft time becomes the sort time. With no last message and
            // the draft now empty, the time is reset to 0. Each of these changes is saved to the
            // database.
            if (converation.getLastMsgTime() == 0){
                ((ConversationImpl)converation).getBean().setLastMsgTime(mDraftTime);
                ConversationDbOperator.saveOrUpdateConversation((ConversationImpl) converation);
            } else if (
                TextUtils.isEmpty(((ConversationImpl)converation).getBean().getLastMsgId()) &&//lastMsgId为空，且草稿也清除了，那么置回会话的lastMsgTime为0
                TextUtils.isEmpty(getDraft())
                )
            {
                ((ConversationImpl)converation).getBean().setLastMsgTime(0);
                ConversationDbOperator.saveOrUpdateConversation((ConversationImpl) converation);
            }
        }

    }

    @Override
    public String toString() {
        return "ConversationExt_Draft:" + "id=" + mConversationId + ",time=" + mDraftTime + ",draft=" +mDraft;
    }
}
