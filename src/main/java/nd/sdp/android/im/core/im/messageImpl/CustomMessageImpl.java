/*
 * Holds a free-form message whose content type, content encoding, type and processing module name
 * are all set by the caller, starting from the content type custom.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.message.ICustomMessage;

public class CustomMessageImpl extends SDPMessageImpl implements
		ICustomMessage {
	@Transient
	private String mText;
	@Transient
	private String mType;
	@Transient
	private String mProcessModule;

	public CustomMessageImpl() {
		contentType = "custom";
	}
	
	public String getText() {
		return mText;
	}
	public void setText(String text) {
		mText = text;
	}

	public String getType() {
		return mType;
	}
	public void setType(String type) {
		mType = type;
	}

	public static CustomMessageImpl newInstance(String rawMessage, String type) {
		// A null raw message becomes empty text; the text goes into mText and the type into mType,
		// and the inherited rawMessage is not set here.
		String message = rawMessage == null? "" : rawMessage;
		CustomMessageImpl sdpMessage = new CustomMessageImpl();
		sdpMessage.setText(message);
		sdpMessage.setType(type);
		return sdpMessage;
	}
	
	public void setContentEncoding(String contentEncoding) {
		this.mContentEncoding = contentEncoding;
	}
	
	@Override
	public void setContentType(String anyType) {
		// Any string is accepted, replacing the custom default set by the constructor.
		this.contentType = anyType;
	}

	public void setProcessModule(String processModuleName) {
		this.mProcessModule = processModuleName;
	}

	public String getProcessModule() {
		return mProcessModule;
	}

	@Override
	public boolean equals(Object o) {
		return (o != null && o instanceof CustomMessageImpl) ? super.equals(o) : false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

}
