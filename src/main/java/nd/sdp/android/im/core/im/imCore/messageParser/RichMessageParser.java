/*
 * Carries rich messages as raw text. Decoding stores the input string, null or empty included, on
 * a new RichMessageImpl without inspecting it. Encoding returns that stored string, or an empty
 * string for a null message.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.RichMessageImpl;

public class RichMessageParser implements IMessageParser<RichMessageImpl> {

    /**
     * 解析协议消息
     *
     * @param strMessage 协议消息
     * @return 解析后的消息对象
     */
    @Override
    public RichMessageImpl decodeMessage(String strMessage) {
        RichMessageImpl richMessage = new RichMessageImpl();
        richMessage.setRawMessage(strMessage);
        return richMessage;
    }

    /**
     * 编码成为协议消息
     *
     * @param message 消息对象
     * @return 消息对应的协议字符串
     */
    @Override
    public String encodeMessage(RichMessageImpl message) {
        return message==null? "" : message.getRawMessage();
    }
}
