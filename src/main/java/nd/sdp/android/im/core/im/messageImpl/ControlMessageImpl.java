/*
 * Represents control messages such as typing, shaking, recall and burn commands. The type comes
 * either from newInstance or from the cmd field of JSON raw text. That type decides whether the
 * message is saved, needs feedback and is shown in the conversation list, and which QoS flag it
 * uses.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IControlMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlMessageImpl extends SDPMessageImpl implements
		IControlMessage {
	private static final String TYPING = "TYPING";
	private static final String SHAKE_WINDOW = "SHAKE_WINDOW";
	private static final String RECALL_MESSAGE = "RECALL_MESSAGE";
	private static final String BURN = "BURN_AFTER_READ";
	@Transient
	private ControlType mType;
	
	public ControlMessageImpl() {
		isSaveDb = false;
		isNeedFeedback = false;
		isNeedShowInConversation = false;
		mQosFlag = 1;
		contentType = ContentType.CONTROL.getStringValue();
	}

	@Override
	public ControlType getControlType() {
		return mType;
	}

	public static IControlMessage newInstance(ControlType type) {
		ControlMessageImpl cmsg = new ControlMessageImpl();
		// A null type yields a control message with the constructor defaults and no control type.
		if(type != null) {
			cmsg.mType = type;
			cmsg.isNeedShowInConversation = type.isNeedShowInConversationList();
			if(type == ControlType.SHAKING) {
				cmsg.isSaveDb = true;
				cmsg.isNeedFeedback = true;
				// Shaking is the one type that is stored, acknowledged and sent with QoS flag 0.
				cmsg.mQosFlag = 0;
			} else if(type == ControlType.TYPING) {
				cmsg.isNeedCacheOnEmptyConversationId = false;
			}
		}
		return cmsg;
	}

	@Override
	public void setRawMessage(String rawMessage) {
		super.setRawMessage(rawMessage);
		if(rawMessage != null) {
			JSONObject content;
			try {
				content = new JSONObject(rawMessage);
				// optString yields an empty string when cmd is missing; that matches no command
				// and leaves mType as it was.
				String s = content.optString("cmd");
				if(s.equalsIgnoreCase(TYPING)) {
					mType = ControlType.TYPING;
				} else if(s.equalsIgnoreCase(SHAKE_WINDOW)) {
					mType = ControlType.SHAKING;
				} else if (s.equalsIgnoreCase(RECALL_MESSAGE)) {
					mType = ControlType.RECALL_MESSAGE;
				} else if(s.equalsIgnoreCase(BURN)) {
					mType = ControlType.BURN;
				}
				// Only the show flag and, for shaking, the save flag follow the parsed type;
				// feedback and QoS keep their current values.
				if(mType != null) {
					isNeedShowInConversation = mType.isNeedShowInConversationList();
					if(mType == ControlType.SHAKING) {
						isSaveDb = true;
					}
				}
			} catch (JSONException e) {
				// Bad JSON is only printed; super.setRawMessage has already stored the text.
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean equals(Object o) {
		return (o != null && o instanceof ControlMessageImpl) ? super.equals(o) : false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
