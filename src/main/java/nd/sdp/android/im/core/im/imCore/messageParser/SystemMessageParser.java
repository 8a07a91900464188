/*
 * Keeps system messages as raw text. Decoding returns null for null or empty input and otherwise
 * stores the string on a new SystemMessageImpl without parsing it. Encoding returns that raw
 * string, or an empty string for a null message.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

public class SystemMessageParser implements IMessageParser<SystemMessageImpl> {

    /**
     * 解析协议消息
     *
     * @param strMessage 协议消息
     * @return 解析后的消息对象
     */
    @Override
    public SystemMessageImpl decodeMessage(String strMessage) {
        if (TextUtils.isEmpty(strMessage)){
            return null;
        }
        SystemMessageImpl message = new SystemMessageImpl();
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
    public String encodeMessage(SystemMessageImpl message) {
        return message==null? "" : message.getRawMessage();
    }
}
