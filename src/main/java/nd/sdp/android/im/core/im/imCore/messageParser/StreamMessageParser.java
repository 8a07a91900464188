/*
 * Recognises one kind of stream message. Its stream element must carry both session and action
 * attributes, the action must be sender_close in any case, and close_reason must be 1. Any other
 * stream message decodes to null. A matching message also records a file name and a type: 0 for a
 * file element, 1 for a folder element. Encoding returns the raw string unchanged.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.messageCodec.ChatXmlUtils;
import nd.sdp.android.im.core.im.messageImpl.StreamMessageImpl;

public class StreamMessageParser implements IMessageParser<StreamMessageImpl> {
    private static final String STREAM = "stream";
    private static final String SESSION = "session";
    private static final String ACTION = "action";
    private static final String CLOSE_REASON = "close_reason";
    private static final String FINISH = "1";
    private static final String SENDER_CLOSE = "sender_close";

    /**
     * 解析协议消息
     *
     * @param strMessage 协议消息
     * @return 解析后的消息对象
     */
    @Override
    public StreamMessageImpl decodeMessage(String strMessage) {
        if(TextUtils.isEmpty(strMessage)){
            return null;
        }
        StreamMessageImpl message = new StreamMessageImpl();
        message.setRawMessage(strMessage);
        // Returns the same message object when it matches, or null.
        return decodeMessage(message);
    }

    /**
     * 编码成为协议消息
     *
     * @param message 消息对象
     * @return 消息对应的协议字符串
     */
    @Override
    public String encodeMessage(StreamMessageImpl message) {
        return message == null ? "" : message.getRawMessage();
    }

    private StreamMessageImpl decodeMessage(StreamMessageImpl message) {
        String raw = message.getRawMessage();
        String[] name_array = { SESSION, ACTION };
        String[] value_array = ChatXmlUtils.getAttributeValueByTag(raw, STREAM, name_array);
        // A null result or a wrong count means the session and action attributes were not both
        // found.
        if (null == value_array || name_array.length != value_array.length) {
            /*流消息应该包含sessionId和action字段，如果没有，返回null*/
            return null;
        } else {
            if (value_array[0] == null || value_array[1] == null) {
                return null;
            }
        }

        String finish = ChatXmlUtils.getValueByTag(raw, CLOSE_REASON);
        // For example, action SENDER_CLOSE with close_reason 1 passes; close_reason 0 or any other
        // action returns null.
        if (null == finish || !FINISH.equals(finish) || !SENDER_CLOSE.equalsIgnoreCase(value_array[1])) {
            return null;
        }
        // Defaults to type 0 and an empty name when neither a file nor a folder name is found.
        int type = 0;
        String fileOrFolderName = "";
        String[] name_file = { "name" };
        String[] value_file = ChatXmlUtils.getAttributeValueByTag(raw, "file", name_file);
        // The file element is checked first, so when both are present the file's name is used and
        // type stays 0.
        if (null != value_file && value_file.length > 0) {
            fileOrFolderName = value_file[0];
        } else {
            value_file = ChatXmlUtils.getAttributeValueByTag(raw, "folder", name_file);
            if (null != value_file && value_file.length > 0) {
                fileOrFolderName = value_file[0];
                type = 1;
            }
        }
        message.setType(type);
        message.setFileName(fileOrFolderName);
        return message;
    }
}
