package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 会话实体
 */
@Table(name = ConversationBean.TABLE_NAME , execAfterTableCreated="CREATE INDEX index_name ON conversation (local_conversationId)")
public class ConversationBean {
	public static final String TABLE_NAME = "conversation";

	public static final String COLUMN_CONVERSATION_ID = "conversationId";
	public static final String COLUMN_CONTACT_ID = "contactId";
	public static final String COLUMN_ENTITY_GROUP_ID = "entityGroupId";
	public static final String COLUMN_ENTITY_GROUP_TYPE = "entityGroupType";
	public static final String COLUMN_LAST_MSG_ID = "lastMsgId";
	public static final String COLUMN_LOCAL_CONVERSATION_ID = "local_conversationId";
	public static final String COLUMN_TIME = "time";
	public static final String COLUMN_UNREAD_COUNT = "unReadCount";

	@Column(column = COLUMN_CONTACT_ID)
	@NotNull
	private String mContactId;

	/**
	 * 会话ID： 服务器生成
	 */
	@Column(column = COLUMN_CONVERSATION_ID)
	private String mConversationId;
	/**
	 * 群字段
	 */
	@Column(column = COLUMN_ENTITY_GROUP_ID)
	private String mEntityGroupId;
	/**
	 * 群字段
	 */
	@Column(column = COLUMN_ENTITY_GROUP_TYPE)
	private int mEntityGroupValue;
	@Column(column = COLUMN_LAST_MSG_ID)
	private String mLastMsgId;
	/**
	 * 主键： Value = entityGroupType + "_" + contactId
	 */
	@Column(column = COLUMN_LOCAL_CONVERSATION_ID)
	@Id
	@NoAutoIncrement
	@NotNull
	private String mLocalConversationId;
	/**
	 * 会话时间用最后一条消息的时间
	 */
	@Column(column = COLUMN_TIME)
	private long mLastMsgTime = 0L;
	/**
	 * 未读消息数量
	 */
	@Column(column = COLUMN_UNREAD_COUNT)
	private int mUnreadCount = 0;

	/**
	 * Not a column, so the ORM does not store it. Only setUnreadCount and addUnreadCount emit to
	 * it. The no-arg constructor path does not emit.
	 */
	private PublishSubject<Integer> mUnreadCountSubject = PublishSubject.create();

	public ConversationBean() {

	}
	
	public ConversationBean(String pConversationId, @NonNull String pEntityGroupId, @NonNull EntityGroupType pgEntityGroupType) {
		// The null checks run at runtime, because @NonNull alone does not stop null callers.
		if(pEntityGroupId == null || pgEntityGroupType == null){
			throw new IllegalArgumentException("contactId or entityGroupType can't be null");
		}
		mConversationId = pConversationId;
		mContactId = pEntityGroupId;
		mEntityGroupValue = pgEntityGroupType.getValue();

		// Primary key is the group type value, "_", then the contact id. Type 1 with contact "abc"
		// gives "1_abc". The conversation id is not part of it, so it may be null.
		mLocalConversationId = mEntityGroupValue + "_" + mContactId;
	}

	public String getContactId() {
		return mContactId;
	}

	public void setContactId(String pContactId) {
		this.mContactId = pContactId;
	}

	public int getEntityGroupValue() {
		return mEntityGroupValue;
	}

	public String getConversationId() {
		return mConversationId;
	}

	public void setConversationId(String pConversationId) {
		mConversationId = pConversationId;
	}

	public void setEntityGroupId(String pEntityGroupId) {
		mEntityGroupId = pEntityGroupId;
	}

	public int getUnreadCount() {
		return mUnreadCount;
	}

	public void setUnreadCount(int unReadCount) {
		this.mUnreadCount = unReadCount;
		// Every call emits to subscribers, even when the count did not change.
		mUnreadCountSubject.onNext(unReadCount);
	}
	
	public void addUnreadCount(int unReadCount) {
		// No bounds check. A negative argument lowers the count and can take it below zero.
		this.mUnreadCount += unReadCount;
		mUnreadCountSubject.onNext(mUnreadCount);
	}

	public long getLastMsgTime() {
		return mLastMsgTime;
	}

	public void setLastMsgTime(long lastMsgTime) {
		this.mLastMsgTime = lastMsgTime;
	}

	public void setLastMsgId(String pLastMsgId) {
		mLastMsgId = pLastMsgId;
	}

	public String getLocalConversationId() {
		return mLocalConversationId;
	}
	
	public String getLastMsgId() {
		return mLastMsgId;
	}

	@Override
	public String toString() {
		return "[ConversationBean:contactId=" + mContactId + ",conversationId=" + mConversationId
				+ ",entityGroupId=" + mEntityGroupId + ",entityGroupType="
				+ mEntityGroupValue + ",lastMsgId=" + mLastMsgId
				+ ",local_conversationId=" + mLocalConversationId + ",time="
				+ mLastMsgTime + ",unReadCount=" + mUnreadCount + "]";
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof ConversationBean)) {
			return false;
		}
		// Throws NullPointerException when this bean has no local id, which happens when it was
		// built with the no-arg constructor and not yet loaded.
		return mLocalConversationId.equals(((ConversationBean) o).getLocalConversationId());
	}
	
	@Override
	public int hashCode() {
		if (mLocalConversationId == null) {
			// Falls back to identity hashing when there is no local id, consistent with equals
			// only once the id is set.
			return super.hashCode();
		}

		return mLocalConversationId.hashCode() * 13;
	}

	public Observable<Integer> getUnreadCoundObservable(){
		// First emits the count held at subscribe time, then live changes. PublishSubject does not
		// replay, so changes between building the Observable and subscribing are lost.
		return Observable.merge(Observable.just(mUnreadCount), mUnreadCountSubject.asObservable());
	}
}
