/*
 * Hands both directions to XmlParser: decode builds a SmileyMessageImpl from the string given its
 * class, and encode turns the message back into a string; no null checks happen here.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.SmileyMessageImpl;
import nd.sdp.android.im.core.utils.xmlUtils.XmlParser;

public class SmileyMessageParser implements IMessageParser<SmileyMessageImpl> {
    @Override
    public SmileyMessageImpl decodeMessage(String strMessage) {

        return XmlParser.decode(SmileyMessageImpl.class, strMessage);
    }

    @Override
    public String encodeMessage(SmileyMessageImpl message) {
        return XmlParser.encode(message);
    }
}
