/*
 * Static helpers that write message XML through an XmlSerializer supplied by the caller: plain
 * text elements, img and video elements built from file objects, and opening tags with attributes.
 * The caller sets the serializer's output, for example a StringWriter, and getString later returns
 * that text without the UTF-8 declaration. injectText, injectPicture and injectVideo close their
 * element. injectAttribute and injectAttributes leave the tag open so children can follow, and the
 * caller must call endTag with the same tag afterwards.
 */
package nd.sdp.android.im.core.im.messageCodec;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringWriter;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;

import org.xmlpull.v1.XmlSerializer;

public final class MessageParseHelper {
    private MessageParseHelper() {
    }

    /**
     * Shared tag and attribute names, written with an empty namespace throughout.
     */
    public static final String FILE = "file";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String MD5 = "md5";
    public static final String SIZE = "size";
    public static final String IMG = "img";
    public static final String SRC = "src";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String AUDIO = "audio";
    public static final String DURA = "dura";
    public static final String VIDEO = "video";
    public static final String IMAGE = "image";
    public static final String FOLDER = "folder";
    public static final String THUMB = "thumb";
    public static final String COMPRESSED = "compressed";
    public static final String MIME = "mime";
    public static final String ALT = "alt";
    public static final String ENCODING = "encoding";

    /**
     * Must match the serializer's declaration character for character; one written with other
     * quotes or spacing is not removed by getString.
     */
    public static final String UTF8_HEAD = "<?xml version='1.0' encoding='UTF-8' ?>";

    /**
     * The serializer escapes markup characters in the value, so text such as "a<b" stays content
     * and does not become a tag.
     */
    public static void injectText(XmlSerializer serializer, String key, String value) throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag("", key);
        serializer.text(value);
        serializer.endTag("", key);
    }

    /**
     * src, mime, alt (from the file name) and md5 are written only when non-empty. width, height
     * and size are always written, whatever their value.
     */
    public static void injectPicture(XmlSerializer serializer, IPictureFile oriPicture) throws IllegalArgumentException, IllegalStateException, IOException {
        String src = oriPicture.getUrl();
        String md5 = oriPicture.getMd5();
        String type = oriPicture.getMimeType();
        int width = oriPicture.getWidth();
        int height = oriPicture.getHeight();
        long size = oriPicture.getFilesize();
        String name = oriPicture.getName();

        serializer.startTag("", IMG);
        if (!TextUtils.isEmpty(src)) {
            serializer.attribute("", SRC, src);
        }

        if (!TextUtils.isEmpty(type)) {
            serializer.attribute("", MIME, type);
        }

        // Numbers go out as decimal strings, e.g. a width of 640 becomes width="640".
        serializer.attribute("", WIDTH, String.valueOf(width));
        serializer.attribute("", HEIGHT, String.valueOf(height));
        serializer.attribute("", SIZE, String.valueOf(size));
        if (!TextUtils.isEmpty(name)) {
            serializer.attribute("", ALT, name);
        }

        if (!TextUtils.isEmpty(md5)) {
            serializer.attribute("", MD5, md5);
        }
        serializer.endTag("", IMG);
    }

    /**
     * Like injectPicture, but with no alt attribute. It adds encoding when non-empty and always
     * writes dura, taken from getDuration.
     */
    public static void injectVideo(XmlSerializer serializer, IVideoFile video) throws IllegalArgumentException, IllegalStateException, IOException {
        String src = video.getUrl();
        String md5 = video.getMd5();
        String type = video.getMimeType();
        int width = video.getWidth();
        int height = video.getHeight();
        long size = video.getFilesize();
        String encoding = video.getEncoding();
        long duration = video.getDuration();
        serializer.startTag("", VIDEO);
        if (!TextUtils.isEmpty(src)) {
            serializer.attribute("", SRC, src);
        }

        if (!TextUtils.isEmpty(type)) {
            serializer.attribute("", MIME, type);
        }

        serializer.attribute("", WIDTH, String.valueOf(width));
        serializer.attribute("", HEIGHT, String.valueOf(height));
        serializer.attribute("", SIZE, String.valueOf(size));

        if (!TextUtils.isEmpty(md5)) {
            serializer.attribute("", MD5, md5);
        }

        if (!TextUtils.isEmpty(encoding)) {
            serializer.attribute("", ENCODING, encoding);
        }

        serializer.attribute("", DURA, String.valueOf(duration));
        serializer.endTag("", VIDEO);
    }

    public static String getString(StringWriter writer) {
        String result = "";
        if (writer != null) {
            // Removes every occurrence of the declaration; a null writer yields an empty string,
            // not null.
            result = writer.toString().replace(UTF8_HEAD, "");
        }
        return result;
    }

    /**
     * The start tag stays open, so further attributes or children can follow before the caller's
     * endTag.
     */
    public static void injectAttribute(XmlSerializer serializer, String tag, String attributeName, String attributeValue) throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag("", tag);
        serializer.attribute("", attributeName, attributeValue);
    }

    /**
     * The arrays are read as parallel pairs, so attributeValues must be at least as long as
     * attributeNames. Names {"a","b"} with values {"1",null} write only a="1".
     */
    public static void injectAttributes(XmlSerializer serializer, String tag, String[] attributeNames, String[] attributeValues) throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag("", tag);
        int arrayLength = attributeNames.length;
        for(int i = 0; i < arrayLength; ++i){
            // Pairs where either the name or the value is null are skipped instead of being passed
            // to the serializer.
            if(attributeNames[i] != null && attributeValues[i] != null)
                serializer.attribute("", attributeNames[i], attributeValues[i]);
        }
    }
}
