/*
 * Maps plain text messages one to one: the raw string becomes both the stored raw message and the
 * message text. Encoding returns the text rather than the raw message, so text changed after
 * decoding is what encodeMessage returns.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;

public class TextMessageParser implements IMessageParser<TextMessageImpl> {

    /**
     * 解析协议消息
     *
     * @param strMessage 协议消息
     * @return 解析后的消息对象
     */
    @Override
    public TextMessageImpl decodeMessage(String strMessage) {
        TextMessageImpl message = new TextMessageImpl();
        message.setRawMessage(strMessage);
        decodeText(message);
        return message;
    }

    /**
     * 编码成为协议消息
     *
     * @param message 消息对象
     * @return 消息对应的协议字符串
     */
    @Override
    public String encodeMessage(TextMessageImpl message) {
        return message == null? "" : message.getText();
    }

    /**
     * 设置消息的文本
     * @param message 消息对象
     */
    private void decodeText(TextMessageImpl message){
        String rawMessage = message.getRawMessage();

        // 原文直接作为文本
        message.setText( rawMessage );
    }

}
