/*
 * Passes module event messages through unchanged: decoding wraps the raw string in a
 * ModuleEventMessageImpl, and encoding returns the stored raw string, or an empty string for a
 * null message.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.ModuleEventMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 *  模块化消息解析器
 */
public class ModuleEventMessageParser implements  IMessageParser{

    @Override
    public SDPMessageImpl decodeMessage(String strMessage) {
        ModuleEventMessageImpl moduleEventMessage = new ModuleEventMessageImpl();
        moduleEventMessage.setRawMessage(strMessage);
        return moduleEventMessage;
    }

    @Override
    public String encodeMessage(SDPMessageImpl message) {
        return message==null? "":message.getRawMessage();
    }
}
