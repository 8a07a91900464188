/*
 * Turns a raw chat payload into an SDPMessageImpl. The payload is an optional block of header
 * lines, then a blank line (CRLF CRLF), then the body; the header supplies content type, encoding,
 * receivers and a dispatch event name, with text and identity as defaults. After rejecting
 * remote/xml and messages whose receiver list leaves out the current user, it builds a dispatch
 * message when an event name is given. Otherwise it asks MessageParserFactory for a parser by
 * type, falling back to the unknown-type parser unless Support-Platform excludes Android. The
 * decoded message then receives header, type, encoding and the delivery data from the arguments.
 */
package nd.sdp.android.im.core.im.messageCodec;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imCore.messageParser.IMessageParser;
import nd.sdp.android.im.core.im.imCore.messageParser.MessageParserFactory;
import nd.sdp.android.im.core.im.imUtils.IMSDKMessageUtils;
import nd.sdp.android.im.core.im.messageImpl.DispatchMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ContentEncoding;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import org.json.JSONObject;

public final class MessageDecoder {
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String CONTENT_ENCODING = "Content-Encoding";
    public static final String CONTENT_RECEIVERS = "Content-Receivers";
    public static final String CONTENT_AT = "Content-At";
    public static final String EVENT_DISPATCH = "Event-Dispatch";
    public static final String SUPPORT_PLATFORM = "Support-Platform";

    public static final String LINE_SEPARATOR = "\r\n";

    private MessageDecoder() {
    }

    public static SDPMessageImpl parseChatContent(String content, String uid, long msgId, long msgTime, long inBoxMsgId, String convid, boolean dbStatus, int dbConvType) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(convid)) {
            return null;
        }

        String type = ContentType.TEXT.getStringValue();
        String encoding = ContentEncoding.IDENTITY.getValue();
        String receivers = null;
        String eventDispatchName = null;
        String messageContent;
        String messageHeader = null;
        Map<String, String> headerMap = null;
        // The header ends at the first empty line, i.e. two CRLFs in a row; with none, the whole
        // payload is body and the defaults apply.
        int positionCRLF_CRLF = content.indexOf(LINE_SEPARATOR + LINE_SEPARATOR);
        if (positionCRLF_CRLF < 0) {
            messageContent = content;
        } else {
            messageHeader = content.substring(0, positionCRLF_CRLF);
            // The 4 skips both CRLF pairs: "Content-Type: x\r\n\r\nhi" splits into header
            // "Content-Type: x" and body "hi".
            messageContent = content.substring(positionCRLF_CRLF + 4, content.length());
            headerMap = IMSDKMessageUtils.getHeaderMap(messageHeader);
            type = headerMap.get(CONTENT_TYPE);
            if (TextUtils.isEmpty(type)) {
                type = ContentType.TEXT.getStringValue();
            }
            encoding = headerMap.get(CONTENT_ENCODING);
            if (TextUtils.isEmpty(encoding)) {
                encoding = ContentEncoding.IDENTITY.getValue();
            }
            receivers = headerMap.get(CONTENT_RECEIVERS);
            String atText = headerMap.get(CONTENT_AT);
            eventDispatchName = headerMap.get(EVENT_DISPATCH);
        }

        if (!isValidContentType(type)) {
            return null;
        }

        if(!TextUtils.isEmpty(receivers)){
            // Wrapping both sides in commas makes the test match whole entries only. Receivers
            // "12,345" become ",12,345,", which does not contain ",34,", whereas a plain contains
            // would match "34".
            receivers = "," + receivers + ",";
            String uri = "," + IMSDKGlobalVariable.getCurrentUri() + ",";
            if(!receivers.contains(uri)){
                Logger.d("chatLog", "received a message but current user is not in the receivers" + content);
                return null;
            }
        }

        SDPMessageImpl instance = null;
        // An event name can only come from a header, so headerMap is set whenever this branch
        // runs.
        if (!TextUtils.isEmpty(eventDispatchName)) {
            instance = new DispatchMessageImpl(eventDispatchName, getHeaderJsonString(headerMap), messageContent);
        } else {
            IMessageParser decoder = MessageParserFactory.instance.getParser(type);
            if (decoder != null) {
                instance = decoder.decodeMessage(messageContent);
            } else {
                String supportPlatform = headerMap.get(SUPPORT_PLATFORM);
                // A Support-Platform value without "android" in any case, such as "ios,web", drops
                // unknown types. An absent value, or one like "Android,iOS", lets the unknown
                // parser try.
                if(!TextUtils.isEmpty(supportPlatform) && !supportPlatform.toLowerCase().contains("android")){
                    Logger.d("chatLog", "received a unknown message:" + content);
                    return null;
                }

                decoder = MessageParserFactory.instance.getParser(ContentType.UNKNOWN.getStringValue());
                if (decoder != null) {
                    instance = decoder.decodeMessage(messageContent);
                } else {
                    Logger.d("chatLog", "received a unknown message:" + content);
                    return null;
                }
            }
        }

        // A parser may return null; then null is returned and none of the metadata below is set.
        if (instance != null) {
            instance.setContentType(type);
            instance.setHeader(messageHeader);
            instance.setMessageEncoding(encoding);
            // uid becomes the sender, dbStatus the read flag, and dbConvType is mapped through
            // EntityGroupType.getType.
            initMessageData(instance, messageContent, uid, msgId, msgTime, EntityGroupType.getType(dbConvType), convid, inBoxMsgId, dbStatus);
        }

        return instance;
    }

    private static String getHeaderJsonString(Map<String, String> headerMap) {
        String result = null;
        try {
            // Each header entry is copied as a string value; any exception leaves the result null,
            // so the dispatch message gets a null header.
            JSONObject headerJsonObj = new JSONObject("{}");
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                headerJsonObj.put(entry.getKey(), entry.getValue());
            }
            result = headerJsonObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void initMessageData(SDPMessageImpl messageInstance, String rawMessage, String sender, long msgId, long msgTime, EntityGroupType convType, String convid, long inBoxMsgId, boolean dbStatus) {
        if (messageInstance != null) {
            messageInstance.setRawMessage(rawMessage);
            messageInstance.setEntityGroupType(convType);
            messageInstance.setConversationId(convid);
            messageInstance.setSender(sender);
            messageInstance.setTime(msgTime);
            messageInstance.setInBoxMsgId(inBoxMsgId);
            messageInstance.setRead(dbStatus);
            messageInstance.setMsgId(msgId);
        }
    }

    private static boolean isValidContentType(String type) {
        // 排除掉remote/xml类型的消息
        if (type == null || type.equalsIgnoreCase("remote/xml")) {
            return false;
        } else {
            return true;
        }
    }
}
