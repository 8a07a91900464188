/*
 * Base class for conversation extension data, identified by a key and tied to one conversation id.
 * Subclasses set mKey, choose whether removing the conversation deletes them, and may hook
 * doAfterUpdate.
 */
package nd.sdp.android.im.core.im.conversation;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt;

/**
 * 会话扩展信息的抽象实现类
 */
public abstract class AbstractConversationExt implements IConversationExt {

	/**
	 * 与该会话扩展信息关联的会话ID
	 */
	protected String mConversationId;

	/**
	 * 会话扩展信息的Key
	 */
	protected String mKey;

	/**
	 * 设置会话扩展信息关联的会话ID
	 * @param conversationId
	 */
	public void setConversationId(String conversationId){
		mConversationId = conversationId;
	}

	/**
	 * 检查当前对象的会话ID是否与传入对象的会话ID一致
	 * @param dbVersion
	 * @return 两者会话ID均不为空且相等时返回true，否则返回false
	 */
	protected boolean isSaveConversationIdTo(Object dbVersion){
		// The argument must be an AbstractConversationExt or the cast fails; if either id is null
		// the result is false, so two unbound extensions never match.
		return mConversationId != null
					&& ((AbstractConversationExt)dbVersion).mConversationId != null
							&& mConversationId.equals(((AbstractConversationExt)dbVersion).mConversationId);
	}

	/**
	 * Empty hook; subclasses override it to act after an update.
	 */
	protected void doAfterUpdate() {

	}

	/**
	 * 获取会话扩展信息的Key
	 * @return key
	 */
	@Override
	public String getKey() {
		return mKey;
	}

	public abstract boolean isNeedDeleteOnConversationRemoved();

	@Override
	public int hashCode() {
		// Without a conversation id only the key is hashed; getKey() must not return null here.
		if (null == mConversationId) {
			return getKey().hashCode();
		}
		return mConversationId.hashCode() + getKey().hashCode();
	}
}
