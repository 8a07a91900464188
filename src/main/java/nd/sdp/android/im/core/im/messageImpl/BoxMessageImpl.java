/*
 * Represents a box message with a display style and a replace id; instances decoded from raw text
 * come from the parser registered for the box content type.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.im.imCore.messageParser.IMessageParser;
import nd.sdp.android.im.core.im.imCore.messageParser.MessageParserFactory;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class BoxMessageImpl extends SDPMessageImpl implements
		IBoxMessage {
	private IBoxMessage.BoxDisplay mDisplayInBubble;
	@Transient
	private boolean mIsNeedReplaceTime = true;

	public BoxMessageImpl() {
		contentType = ContentType.BOX.getStringValue();
	}
	
	public static ISDPMessage newInstance(String rawMessage) {
		IMessageParser parser = MessageParserFactory.instance.getParser(ContentType.BOX.getStringValue());
		// Returns whatever the parser decodes, typed as ISDPMessage rather than BoxMessageImpl.
		return parser.decodeMessage(rawMessage);
	}

	public void setReplaceId(String replaceId) {
		this.replaceId = replaceId;		
	}

	public void setDisplayStyle(IBoxMessage.BoxDisplay displayStyle) {
		this.mDisplayInBubble = displayStyle;
	}

	@Override
	public IBoxMessage.BoxDisplay getDisplayStyle() {
		return this.mDisplayInBubble;
	}

	public boolean isIsNeedReplaceTime() {
		return mIsNeedReplaceTime;
	}

	public void setIsNeedReplaceTime(boolean isNeedReplaceTime) {
		this.mIsNeedReplaceTime = isNeedReplaceTime;
	}

	@Override
	public boolean equals(Object o) {
		// Unlike the sibling classes, no class check is made first; equality is left wholly to
		// SDPMessageImpl.
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
