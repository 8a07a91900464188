/*
 * Converts video chat messages between an XML string and VideoMessageImpl. Encoding writes a div
 * holding an optional picture element for the first frame and an optional video element, through
 * MessageParseHelper. Decoding goes through the public string overload, which sets up a relaxed
 * UTF-8 pull parser and, at each div start tag, hands the parser to the private overload that
 * reads image/img and video attributes until the closing div. Both loops give up after more than
 * 100 events with an IMException, and decodeMessage turns that into a null result.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;

import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoThumb;
import nd.sdp.android.im.core.im.messageCodec.MessageParseHelper;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.exception.IMException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class VideoMessageParser implements IMessageParser<VideoMessageImpl> {
	
	private static final String DIV = "div";
	
	private static final String VIDEO = "video";
	
	/**
	 * Returns null for an empty string or when parsing throws IMException; an IO error inside
	 * parsing is only printed, so the message can come back with the thumb or file left unset.
	 */
	@Override
	public VideoMessageImpl decodeMessage(final String message) {
		VideoMessageImpl videoMessage = null;
		if(TextUtils.isEmpty(message)) {
			return videoMessage;
		}
		
		videoMessage = new VideoMessageImpl();
		// The raw text is stored before parsing because both error paths put getRawMessage() into
		// their IMException text.
		videoMessage.setRawMessage(message);
		try {
			parseVideoMessage(message,videoMessage);
		} catch (IMException e) {
			e.printStackTrace();
			videoMessage = null;
		}
		
		return videoMessage;
	}
	
	@Override
	public String encodeMessage(VideoMessageImpl message) {
		String messageString = "";
		if (message == null) {
			return messageString;
		}
		
		XmlSerializer serial = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serial.setOutput(writer);
			serial.startDocument("UTF-8", null);
			serial.startTag("", DIV);
			if(message.getThumb() != null) {
				// The thumb is written before the video; the decoder accepts either order because
				// it matches each element by tag name.
				MessageParseHelper.injectPicture(serial, message.getThumb());// 视频首帧
			}
			/** 视频 */
			if(message.getVideoFile() != null) {
				MessageParseHelper.injectVideo(serial, message.getVideoFile());
			}
			serial.endTag("", DIV);
			serial.endDocument();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		messageString = MessageParseHelper.getString(writer);
		
		return messageString;
	}
	

    /**
     * Expects the parser to sit on a div start tag and leaves it on the matching div END_TAG,
     * which is the only exit besides an exception. Every event counts toward the limit, including
     * text and end tags. For example, a div holding an img and a video with whitespace between
     * them takes about six events, far under 101.
     */
    private static void parseVideoMessage(XmlPullParser parser, VideoMessageImpl videoMessage) throws XmlPullParserException, IOException, IMException {

        int eventType = parser.next();
        String tagName = parser.getName();
        int deadLoopCount = 0;// 防止死循环
        while (!(eventType == XmlPullParser.END_TAG && tagName.equals(DIV))) {
        	deadLoopCount++;
        	if(deadLoopCount > 100) {// 计数
        		throw new IMException(0, "dead loop:" + videoMessage.getRawMessage());
        	}

        	// Only start tags are read; text events have a null name and end tags carry no
        	// attributes.
        	if (tagName != null && eventType != XmlPullParser.END_TAG) {// 不是结束标签
        		// Both image and img are taken as the first frame. Numeric attributes go through
        		// StringUtils.getInt; string attributes stay null when absent.
        		if (tagName.equals("image") || tagName.equals("img")) {// 视频首帧
        			VideoThumb fileImpl = new VideoThumb();
        			fileImpl.setUrl(parser.getAttributeValue("", "src"));
        			fileImpl.setMimeType(parser.getAttributeValue("", "mime"));
        			fileImpl.setWidth(StringUtils.getInt(parser.getAttributeValue("", "width")));
        			fileImpl.setHeight(StringUtils.getInt(parser.getAttributeValue("", "height")));
        			fileImpl.setFilesize(StringUtils.getInt(parser.getAttributeValue("", "size")));
        			fileImpl.setName(parser.getAttributeValue("", "alt"));
        			fileImpl.setMd5(parser.getAttributeValue("", "md5"));
        			// The thumb and the message are linked both ways, so a later thumb in the same
        			// div replaces an earlier one.
        			videoMessage.setThumb(fileImpl);
        			fileImpl.setMessage(videoMessage);
        		} else if (tagName.equals(VIDEO)) {// 视频
        			VideoFileImpl videoFile = new VideoFileImpl();
        			videoFile.setUrl(parser.getAttributeValue("", "src"));
        			videoFile.setMimeType(parser.getAttributeValue("", "mime"));
        			// The duration is read from the attribute named dura.
        			videoFile.setDuration(StringUtils.getInt(parser.getAttributeValue("", "dura")));
        			videoFile.setFilesize(StringUtils.getInt(parser.getAttributeValue("", "size")));
        			videoFile.setEncoding(parser.getAttributeValue("", "encoding"));

        			videoFile.setWidth(StringUtils.getInt(parser.getAttributeValue("", "width")));
        			videoFile.setHeight(StringUtils.getInt(parser.getAttributeValue("", "height")));
        			videoFile.setMd5(parser.getAttributeValue("", "md5"));

        			// The video goes into setFile while the encoder reads it back through
        			// getVideoFile.
        			videoMessage.setFile(videoFile);
        			videoFile.setMessage(videoMessage);

        		}
        	}
        	// The name is read again after each advance because the loop condition tests the name
        	// of the current event.
        	eventType = parser.next();
        	tagName = parser.getName();
        }

    }
    
    /**
     * An empty message or null target is a silent no-op; XML errors and the event limit reach the
     * caller as IMException, while IO errors are printed and swallowed.
     */
    public void parseVideoMessage(final String message, VideoMessageImpl videoMessage) throws IMException {
		// An empty message or null target makes this a silent no-op.
		if (TextUtils.isEmpty(message) || videoMessage == null) {
			return;
		}
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			// Relaxed mode lets the pull parser accept markup that is not strict XML, such as
			// unquoted attributes.
			parser.setFeature(Xml.FEATURE_RELAXED, true);
			// The bytes and the parser input both use UTF-8, so non-ASCII text survives the round
			// trip.
			ByteArrayInputStream inputStream = new ByteArrayInputStream(message.getBytes("UTF-8"));
			parser.setInput(inputStream, "UTF-8");
			
			int eventType = parser.getEventType();
			// 防止解析中出现异常导致死循环
			int deadLoopCount = 0;
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				deadLoopCount++;
				// This counter is separate from the one in the private overload, so one div may
				// use up to 100 events there while also adding to this count.
				if(deadLoopCount > 100) {
					throw new IMException(0, "dead loop:" + videoMessage.getRawMessage());
				}
				switch (eventType) {
				case XmlPullParser.START_TAG://标签
					String txt = parser.getName();
					// The start tag is matched case-insensitively here, but the inner loop only
					// ends on an END_TAG named exactly div.
					if (txt != null && txt.equalsIgnoreCase(DIV)) {
						parseVideoMessage(parser, videoMessage);
					}
					break;
				default:
					break;
				}
				
				// After the inner parse returns, the parser is on the div end tag, so this advance
				// moves past that div.
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			throw new IMException(0, "parse error:" + videoMessage.getRawMessage());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}
