/*
 * Treats sync messages as opaque text. Decoding wraps whatever string arrives, null included, in a
 * new SyncMessageImpl. Encoding returns the stored raw string, or an empty string when the message
 * is null.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.SyncMessageImpl;

public class SyncMessageParser implements IMessageParser<SyncMessageImpl> {

    /**
     * 解析协议消息
     *
     * @param strMessage 协议消息
     * @return 解析后的消息对象
     */
    @Override
    public SyncMessageImpl decodeMessage(String strMessage) {
        SyncMessageImpl syncMessage = new SyncMessageImpl();
        syncMessage.setRawMessage(strMessage);
        return syncMessage;
    }

    /**
     * 编码成为协议消息
     *
     * @param message 消息对象
     * @return 消息对应的协议字符串
     */
    @Override
    public String encodeMessage(SyncMessageImpl message) {
        return message==null? "":message.getRawMessage();
    }
}
