/*
 * Models a rich text message whose display content is its raw message text, returned unchanged.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IRichMessage;

/**
 * 富文本消息体
 */
public class RichMessageImpl extends SDPMessageImpl implements IRichMessage {

	public RichMessageImpl() {
		super();
		contentType = ContentType.RICH.getStringValue();
	}

	@Override
	public String getDisplayContent() {
		return this.rawMessage;
	}
}
