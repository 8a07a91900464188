/*
 * Keeps messages of unrecognised types as raw text: decoding wraps any input, null included, in an
 * UnknownMessageImpl. encodeMessage returns null for every message, where the other parsers return
 * an empty string for a null message.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.UnknownMessageImpl;

public class UnknownMessageParser implements IMessageParser<UnknownMessageImpl> {

    /**
     * 解析协议消息
     *
     * @param strMessage 协议消息
     * @return 解析后的消息对象
     */
    @Override
    public UnknownMessageImpl decodeMessage(String strMessage) {
        UnknownMessageImpl message = new UnknownMessageImpl();
        message.setRawMessage(strMessage);
        return message;
    }

    /**
     * 编码成为协议消息
     *
     * @param message 消息对象
     * @return 消息对应的协议字符串
     */
    @Override
    public String encodeMessage(UnknownMessageImpl message) {
        return null;
    }
}
