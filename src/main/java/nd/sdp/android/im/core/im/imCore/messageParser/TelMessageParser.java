/*
 * Keeps telephone messages as raw text. Decoding returns null for null or empty input and
 * otherwise stores the string on a new TelMessageImpl without parsing it. Encoding returns the
 * stored raw string, or an empty string when the message is null.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;

public class TelMessageParser implements IMessageParser<TelMessageImpl> {

    /**
     * 解析协议消息
     *
     * @param strMessage 协议消息
     * @return 解析后的消息对象
     */
    @Override
    public TelMessageImpl decodeMessage(String strMessage) {
        if (TextUtils.isEmpty(strMessage)){
            return null;
        }
        TelMessageImpl telMessage = new TelMessageImpl();
        telMessage.setRawMessage(strMessage);
        return telMessage;
    }

    /**
     * 编码成为协议消息
     *
     * @param message 消息对象
     * @return 消息对应的协议字符串
     */
    @Override
    public String encodeMessage(TelMessageImpl message) {
        return message==null? "" :message.getRawMessage();
    }
}
