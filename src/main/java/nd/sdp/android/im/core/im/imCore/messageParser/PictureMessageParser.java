/*
 * Converts picture messages between XML and PictureMessageImpl. Decoding uses ChatXmlUtils to pull
 * a fixed list of attributes from an img element, falling back to an image element. It then fills
 * a PictureFileImpl and links it both ways with the message. Encoding reads the original picture
 * file and writes a single img element whose attributes come from two parallel arrays. Decode
 * failures are logged and give null; encoding without a message or an original picture gives an
 * empty string.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;
import android.util.Xml;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.io.StringWriter;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.messageCodec.ChatXmlUtils;
import nd.sdp.android.im.core.im.messageCodec.MessageParseHelper;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.file.IPictureFile;

import org.xmlpull.v1.XmlSerializer;

public class PictureMessageParser implements IMessageParser<PictureMessageImpl> {
    /**
     * Attribute name of the full-image flag; it is written as the string true or false and read
     * back only when non-empty.
     */
    public static final String FULL_IMAGE = "fullimage";

    /**
     * 解析协议消息
     *
     * @param protocol 协议消息
     * @return 解析后的消息对象
     */
    @Override
    public PictureMessageImpl decodeMessage(String protocol) {
        if (TextUtils.isEmpty(protocol)){
            return null;
        }
        PictureMessageImpl pictureMessage = new PictureMessageImpl();
        pictureMessage.setRawMessage(protocol);
        try {
            decodePictureMessage(pictureMessage);
            return pictureMessage;
        } catch (Exception e){
            // Any failure, including the IMException thrown for missing attributes, is printed and
            // logged with the raw content, and decode returns null.
            e.printStackTrace();
            Logger.e("PictureMessageParser", "picture parser faild content " + protocol);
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
    public String encodeMessage(PictureMessageImpl message) {
        if (message == null) {
            return "";
        }
        // Only the original picture is encoded; without one the result is empty.
        IPictureFile file = message.getOriPicture();
        if(null == file){
            return "";
        }
        String src = file.getUrl();
        String md5 = file.getMd5();
        String mime = file.getMimeType();
        int width = file.getWidth();
        int height = file.getHeight();
        long size = file.getFilesize();
        String name = file.getName();
        String fullImage = file.isFullImage() ? "true" : "false";

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            if (null == src){
                // A missing URL is written as an empty src attribute.
                src="";
            }
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", null);
            // Names and values are matched by index, so both arrays must keep the same order and
            // length; for example, index 2 pairs width with String.valueOf(width).
            String[] name_array = { "src", "mime",
                                    "width", "height",
                                    "size", "name",
                                    "md5", FULL_IMAGE};
            String[] value_array = {src, mime, String.valueOf(width),
                                    String.valueOf(height), String.valueOf(size), name, md5, fullImage};
            MessageParseHelper.injectAttributes(serializer, "img",
                    name_array, value_array);
            // Closes the img element named in the injectAttributes call above.
            serializer.endTag("", "img");
            serializer.endDocument();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
        return MessageParseHelper.getString(writer);
    }

    private void decodePictureMessage(PictureMessageImpl message)
            throws Exception {
        String propertyString = message.getRawMessage();

        // The code below reads values by fixed index: 0 src, 1 type, 2 width, 3 height, 4 size, 6
        // name, 7 mime, 8 md5, 9 alt, 10 fullimage. This order must not change.
        String[] propertyName = { "src", "type", "width", "height", "size", "thumb", "name",
                "mime", "md5", "alt",
                FULL_IMAGE};
        String[] propertyValue = ChatXmlUtils.getAttributeValueByTag(propertyString, "img", propertyName);
        // A null result, or one whose length differs from the name list, counts as not found. The
        // image tag is tried next, and if that also fails the message is rejected.
        if (null == propertyValue || propertyName.length != propertyValue.length) {
            propertyValue = ChatXmlUtils.getAttributeValueByTag(propertyString, "image", propertyName);

            if (null == propertyValue || propertyName.length != propertyValue.length) {
                throw new IMException(0, "parse picture Message Faild "
                        + propertyString);
            }
        }

        PictureFileImpl file = new PictureFileImpl();
        int width= StringUtils.getInt(propertyValue[2]);
        int height = StringUtils.getInt(propertyValue[3]);

        String src = propertyValue[0];
        if (!TextUtils.isEmpty(src)) {
            file.setUrl(src);
        }
        // type wins over mime; for example, with type empty and mime image/png, the mime type
        // becomes image/png.
        if (TextUtils.isEmpty(propertyValue[1])) { // 没有type字段时使用mime字段
            file.setMimeType( propertyValue[7]); // mime
        } else {
            file.setMimeType(propertyValue[1]); // type
        }
        file.setWidth(width);
        file.setHeight(height);
        // Size is parsed as a long, while width and height are parsed as ints.
        file.setFilesize(StringUtils.getLong(propertyValue[4]));// size

        // 没有name字段时使用alt字段作为名字
        if(TextUtils.isEmpty(propertyValue[6])){
            file.setName( propertyValue[9] );// alt
        } else {
            file.setName(propertyValue[6]); // name
        }
        // The flag is set only when present, so the file otherwise keeps its own default.
        if(!TextUtils.isEmpty(propertyValue[10])){
            file.setIsFullImage( propertyValue[10] );// fullimage
        }

        file.setMd5( propertyValue[8]);
        // The file and the message hold references to each other.
        message.setFile(file);
        file.setMessage(message);
    }

}
