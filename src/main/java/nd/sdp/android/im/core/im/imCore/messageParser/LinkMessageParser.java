/*
 * Converts link messages between an XML string and LinkMessageImpl. Decoding feeds the string's
 * UTF-8 bytes to a relaxed pull parser. The outer parseLinkMessage scans for a link start tag,
 * reads its data-href and pc-href attributes, and hands the same parser to the inner overload,
 * which reads child elements until the link end tag. Encoding writes a link element with the two
 * URLs as attributes and title, summary, from and the picture as children, skipping any that are
 * empty. Both parse loops throw IMException after 100 events, which decodeMessage catches and
 * turns into null.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.messageCodec.MessageParseHelper;
import nd.sdp.android.im.core.im.messageImpl.LinkMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.exception.IMException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class LinkMessageParser implements IMessageParser<LinkMessageImpl> {
    public static final String LINK = "link";
    public static final String TITLE = "title";
    public static final String SUMMARY = "summary";
    public static final String FROM = "from";
    public static final String IMG = "img";
    /**
     * Attribute key for the link URL; encodeMessage writes it and the outer parse reads it back,
     * so both sides must use the same key.
     */
    public static final String HREF = "data-href";
    public static final String PC_HREF = "pc-href";


    /**
     * 解析协议消息
     *
     * @param strMessage 协议消息
     * @return 解析后的消息对象
     */
    @Override
    public LinkMessageImpl decodeMessage(String strMessage) {
        //如果协议为空，直接返回null
        if(TextUtils.isEmpty(strMessage)){
            // Null or empty input gives null without building a message.
            return null;
        }
        LinkMessageImpl message = new LinkMessageImpl();
        // The raw text is stored before parsing so the dead-loop exception text can include it.
        message.setRawMessage(strMessage);
        try {
            parseLinkMessage(strMessage,message);
            return message;
        } catch (Exception e) {
            // Any parse failure, including the 100-event guard, ends here, and the caller gets
            // null rather than a half-filled message.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 编码成为协议消息
     *
     * @param message 消息对象
     * @return 消息对应的协议字符串
     */
    @Override
    public String encodeMessage(LinkMessageImpl message) {
        if (message == null) {
            // A null message encodes to an empty string, not to null.
            return "";
        }

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", null);

            serializer.startTag("", LINK);

            final String href = message.getUrl();
            // Empty URLs are left out, so decoding such output gets null from getAttributeValue
            // for that attribute.
            if (!TextUtils.isEmpty(href)) {
                serializer.attribute("", HREF, href);
            }
            final String pcHref = message.getPcUrl();
            if(!TextUtils.isEmpty(pcHref)){
                serializer.attribute("", PC_HREF,pcHref);
            }

            String title = message.getTitle();
            if(!TextUtils.isEmpty(title)) {
                MessageParseHelper.injectText(serializer, TITLE, title);
            }

            String summary = message.getSummary();
            if(!TextUtils.isEmpty(summary)) {
                MessageParseHelper.injectText(serializer, SUMMARY, summary);
            }

            String from = message.getFrom();
            if(!TextUtils.isEmpty(from)) {
                MessageParseHelper.injectText(serializer, FROM, message.getFrom());
            }

            // The picture is read back on decode only if its element is named img or image.
            if (message.getPictureFile() != null) {
                MessageParseHelper.injectPicture(serializer, message.getPictureFile());
            }

            serializer.endTag("", LINK);
            serializer.endDocument();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
        return MessageParseHelper.getString(writer);
    }


    /**
     * Reads the children of an open link element from the shared parser. For a title, summary or
     * from start tag it steps one event forward and takes that event's text. An empty element such
     * as <title></title> therefore gives the end tag's text, which is null. An img or image start
     * tag becomes a PictureFileImpl built from its attributes; a later picture replaces an earlier
     * one.
     */
    private void parseLinkMessage(XmlPullParser pullParser, LinkMessageImpl message) throws Exception {
        int loop = 0;
        int eventType = pullParser.next();
        String name = pullParser.getName();

        // The || short-circuits on every event that is not an end tag, so name.equals is only
        // reached for end tags, whose name is set.
        while (eventType != XmlPullParser.END_TAG || !name.equals(LINK)) {
            // Every event counts, including whitespace text between children; a link body longer
            // than 100 events throws.
            if (++loop > 100) {
                throw new IMException(0, "dead loop:" + message.getRawMessage());
            }

            if (name != null && eventType != XmlPullParser.END_TAG) {
                if (name.equals(TITLE)) {
                    pullParser.next();
                    message.setTitle(pullParser.getText());
                } else if (name.equals("image") || name.equals(IMG)) {
                    PictureFileImpl file = new PictureFileImpl();
                    file.setWidth(StringUtils.getInt(pullParser.getAttributeValue("", "width")));
                    file.setUrl(pullParser.getAttributeValue("", "src"));
                    file.setMd5(pullParser.getAttributeValue("", "md5"));
                    file.setName(pullParser.getAttributeValue("", "alt"));
                    file.setHeight(StringUtils.getInt(pullParser.getAttributeValue("", "height")));
                    file.setFilesize(StringUtils.getInt(pullParser.getAttributeValue("", "size")));

                    String mimeType = pullParser.getAttributeValue("", "mime");
                    file.setMimeType(mimeType);
                    message.setPictureFile(file);
                } else if (name.equals(SUMMARY)) {
                    pullParser.next();
                    message.setSummary(pullParser.getText());
                } else if (name.equals(FROM)) {
                    pullParser.next();
                    message.setFrom(pullParser.getText());
                }
            }//end if
            // Moves past the current event, or past the text just read for title, summary or from.
            eventType = pullParser.next();
            name = pullParser.getName();
        }//end while
    }

    //解析收到的文本
    private void parseLinkMessage(String cmd, LinkMessageImpl lmi) throws Exception {
        if(TextUtils.isEmpty(cmd) || lmi == null){
            return;
        }
        int loop = 0;
        XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
        // Relaxed mode lets the Android parser accept loosely formed XML instead of failing on it.
        pullParser.setFeature(Xml.FEATURE_RELAXED, true);
        // The bytes and the parser input are both declared UTF-8, so the encoding matches.
        InputStream inStream = new ByteArrayInputStream(cmd.getBytes("UTF-8"));
        pullParser.setInput(inStream, "UTF-8");
        int eventType = pullParser.getEventType();
        String name;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            // Only the events this loop sees are counted; events consumed inside the overload fall
            // under that method's own limit.
            if (++loop > 100) {
                throw new IMException(0, "dead loop:" + lmi.getRawMessage());
            }

            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // nothing
                    break;
                case XmlPullParser.START_TAG:
                    name = pullParser.getName();
                    if (name == null) {
                        break;
                    }
                    if (name.equalsIgnoreCase(LINK)) {
                        lmi.setUrl(pullParser.getAttributeValue("", HREF));
                        lmi.setPcUrl(pullParser.getAttributeValue("", PC_HREF));

                        parseLinkMessage(pullParser, lmi);
                    }

                    break;
                default:
                    break;
            }

            eventType = pullParser.next();
        }//end while
    }//end parseLinkMessage
}
