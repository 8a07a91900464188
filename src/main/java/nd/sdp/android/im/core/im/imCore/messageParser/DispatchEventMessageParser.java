/*
 * Dispatch messages are never built from text here: decodeMessage returns null for every input,
 * while encoding returns the stored raw message, or an empty string for a null message.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.DispatchMessageImpl;

public class DispatchEventMessageParser implements
		IMessageParser<DispatchMessageImpl> {

	public DispatchEventMessageParser(){

	}
	@Override
	public DispatchMessageImpl decodeMessage(String content) {
		return null;
	}

	@Override
	public String encodeMessage(DispatchMessageImpl imMessage) {
		if(imMessage == null){
			return "";
		}
		return imMessage.getRawMessage();
	}

}
