/*
 * Models an event message carrying a name and an event key. It is neither stored nor shown in a
 * conversation, and it is created already read. Setting the name also sets the search text, so
 * both stay in step.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IEventMessage;

/**
 * 事件消息（点新或PSP 消息）
 * 
 * 
 */
public class PspEventMessageImpl extends SDPMessageImpl implements IEventMessage {

	@Transient
	private String mName;
	
	@Transient
	private String mEventKey;

	public PspEventMessageImpl() {
		super();
		isSaveDb = false;
		isNeedShowInConversation = false;
		contentType = ContentType.PSP_EVENT.getStringValue();
	}

	@Override
	public String getName() {
		return mName;
	}
	
	@Override
	public String getEventKey() {
		return mEventKey;
	}

	/**
	 * 设置事件键值
	 */
	public void setEventKey(String pEventKey) {
		mEventKey = pEventKey;
	}

	/**
	 * 设置事件名称
	 */
	public void setName(String pName) {
		mName = pName;
		// searchText mirrors the name, so renaming through this setter also changes what a search
		// matches.
		searchText = pName;
	}

	public static PspEventMessageImpl newInstance(String pName, String pEventKey) {
		// A null name becomes "", so the name and the search text are never null. The event key is
		// stored as given and may be null.
		if (pName == null) {
			pName = "";
		}
		PspEventMessageImpl message = new PspEventMessageImpl();
		message.setName(pName);
		message.setEventKey(pEventKey);
		message.setRead(true);
		return message;
	}

	@Override
	public boolean equals(Object pObject) {
		// Only another PspEventMessageImpl can be equal; the superclass decides the rest.
		if (pObject == null || !(pObject instanceof PspEventMessageImpl)) {
			return false;
		}
		return super.equals(pObject);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
