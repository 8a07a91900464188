/*
 * Converts between audio messages and a single audio XML element whose attributes carry the file's
 * url, duration, size, name, mime type and md5. Decoding reads those attributes by name through
 * ChatXmlUtils into a new AudioFileImpl linked to the message; encoding serializes the message's
 * audio file back into the same attributes with an XmlSerializer.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import nd.sdp.android.im.core.im.fileImpl.AudioFileImpl;
import nd.sdp.android.im.core.im.messageCodec.ChatXmlUtils;
import nd.sdp.android.im.core.im.messageCodec.MessageParseHelper;
import nd.sdp.android.im.core.im.messageImpl.AudioMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.im.file.IAudioFile;

import org.xmlpull.v1.XmlSerializer;

/**
 * 音频消息解析类
 */
public class AudioMessageParser implements IMessageParser<AudioMessageImpl> {

	private static final String AUDIO = "audio";

	@Override
	public AudioMessageImpl decodeMessage(String content) {
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		AudioMessageImpl message = new AudioMessageImpl();
		message.setRawMessage(content);
		// A false result means the audio tag or its attributes could not be read, so no message is
		// returned.
		boolean ret = decodeAudioMessage(message);
		if (!ret) {
			return null;
		}
		return message;
	}

	@Override
	public String encodeMessage(AudioMessageImpl audioMessage) {
		if (audioMessage == null) {
			return "";
		}
		IAudioFile file = audioMessage.getAudioFile();
		if (file == null) {
			return "";
		}
		String src = file.getUrl();
		String md5 = file.getMd5();
		int dura = file.getDuration();
		long size = file.getFilesize();
		String title = file.getName();
		String mime = file.getMimeType();
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {

			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", null);
			// Keys and values are paired by index, so both arrays must keep the same order;
			// duration and size are written as decimal strings.
			String[] keys = { "src", "dura", "size", "name", "md5", "mime" };
			String[] values = { src, String.valueOf(dura),
					String.valueOf(size), title, md5, mime };
			MessageParseHelper.injectAttributes(serializer, AUDIO, keys,
					values);

			// Closing the audio tag here relies on injectAttributes having opened a tag of the
			// same name.
			serializer.endTag("", AUDIO);
			serializer.endDocument();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Serializer errors are only printed, so the writer's contents at that point are returned
		// even after a failure.
		return MessageParseHelper.getString(writer);
	}

	private boolean decodeAudioMessage(AudioMessageImpl audioMessage) {
		String content = audioMessage.getRawMessage();
		// Indexes into result follow this key order, not the encoding order: 0 src, 1 dura, 2
		// size, 3 name, 4 mime, 5 md5.
		String[] keys = {  "src" , "dura" , "size" , "name" , "mime" , "md5" };
		String[] key = keys;
		String[] result = ChatXmlUtils.getAttributeValueByTag(content, AUDIO, key);
		// A null result, or one whose length differs from the key count, counts as a parse
		// failure.
		if (result == null || key.length != result.length) {
			return false;
		}
		AudioFileImpl audio =  new AudioFileImpl();
		audio.setUrl(result[0]);
		audio.setName(result[3]);
		audioMessage.setFile(audio);
		audio.setDuration(StringUtils.getInt(result[1]));
		audio.setFilesize(StringUtils.getLong(result[2]));
		audio.setMimeType(result[4]);
		audio.setMd5(result[5]);
		audio.setMessage(audioMessage);
		return true;
	}

}
