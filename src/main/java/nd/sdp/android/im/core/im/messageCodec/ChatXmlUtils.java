/*
 * Pulls single values out of an XML string with a pull parser. The first element whose name
 * matches, ignoring case, supplies either a set of attribute values or its text. Both methods
 * parse the whole string again on each call, give up after 100 parser events, and return null on
 * empty input, no match, the cap, or a parse or IO error.
 */
package nd.sdp.android.im.core.im.messageCodec;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ChatXmlUtils {
    private ChatXmlUtils() {
    }

    /**
     * The result lines up with attributeName index by index, and an absent attribute leaves null
     * at its index. For example, names {"src","mime"} on <img src="a"/> give {"a", null}.
     */
    public static String[] getAttributeValueByTag(String content, String tagName, String[] attributeName) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(tagName)
                || attributeName == null || attributeName.length == 0) {
            return null;
        }

        int eventType = 0;
        int failureCount = 0;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            // The string is encoded to UTF-8 bytes and the parser is told UTF-8, so it decodes
            // with the same charset.
            InputStream inputStream = new ByteArrayInputStream(content.getBytes("UTF-8"));
            parser.setInput(inputStream, "UTF-8");
            eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Counts every event (start tags, text, end tags), not failures, so a tag that
                // appears only after more than 100 events is never found.
                if (++failureCount > 100) {
                    return null;
                }

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String eleName = parser.getName();
                        if (eleName.equalsIgnoreCase(tagName)) {
                            int length = attributeName.length;
                            String[] attributeValues = new String[attributeName.length];
                            for (int i = 0; i < length; ++i) {
                                attributeValues[i] = parser.getAttributeValue("", attributeName[i]);
                            }
                            return attributeValues;
                        }
                        break;

                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getValueByTag(String content, String tagName) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(tagName)) {
            return null;
        }

        int eventType = 0;
        int failureCount = 0;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            InputStream inputStream = new ByteArrayInputStream(content.getBytes("UTF-8"));
            parser.setInput(inputStream, "UTF-8");
            eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (++failureCount > 100) {
                    break;
                }

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String eleName = parser.getName();
                        if (eleName.equalsIgnoreCase(tagName)) {
                            // Returns only the event right after the start tag. For <a>x</a> that
                            // is "x"; for <a><b/></a> it is the child's start tag, whose getText
                            // is null.
                            parser.next();
                            return parser.getText();
                        }
                        break;

                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
