/*
 * Builds the XML for event messages. encodeMessage writes an event element holding name and
 * eventkey text children, in the layout shown in the class comment. decodeMessage returns null for
 * every input, so this type is only encoded here.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import nd.sdp.android.im.core.im.messageCodec.MessageParseHelper;
import nd.sdp.android.im.core.im.messageImpl.PspEventMessageImpl;

import org.xmlpull.v1.XmlSerializer;

public class PspEventMessageParser implements IMessageParser<PspEventMessageImpl> {

    public static final String EVENT = "event";
    public static final String NAME = "name";
    public static final String EVENT_KEY = "eventkey";
    /*
     * <event> <name>V_CLICK</name> <eventkey>123456</eventkey> </event>
     */

    @Override
    public PspEventMessageImpl decodeMessage(String strMessage) {
        return null;
    }

    @Override
    public String encodeMessage(PspEventMessageImpl message) {
        if(message==null){
            return "";
        }
        String name = message.getName();
        String eventkey= message.getEventKey();
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", null);

            serializer.startTag("", EVENT);
            // Both children are written whatever their values, unlike the link parser, which skips
            // empty fields.
            MessageParseHelper.injectText(serializer, NAME, name);
            MessageParseHelper.injectText(serializer, EVENT_KEY, eventkey);

            serializer.endTag("", EVENT);
            serializer.endDocument();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
        return MessageParseHelper.getString(writer);
    }

}
