/*
 * Handles file messages as a single file XML element. Decoding pulls the src, name, mime, md5 and
 * size attributes and passes them to the base class's initData; encoding writes the file's fields
 * back as attributes, adding a compressed attribute.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import nd.sdp.android.im.core.im.messageCodec.ChatXmlUtils;
import nd.sdp.android.im.core.im.messageCodec.MessageParseHelper;
import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.file.ISDPFile;

import org.xmlpull.v1.XmlSerializer;

/**
 * 文件消息
 */
public class FileMessageParser extends AbstractFileMessageParser {

	@Override
	protected void decodeFileMessage(FileMessageImpl fileMessage)throws Exception {
		String content = fileMessage.getRawMessage();
		String[] keys = {"src", "name", "mime", "md5", "size"};
		String[] key = keys;
		// Values come back in key order, matching initData's src, name, mime type, md5 and size
		// parameters; a null or short result throws, which the base decodeMessage turns into null.
		String[] result = ChatXmlUtils.getAttributeValueByTag(content, "file", key);
		if (result == null || key.length != result.length) {
			throw new IMException( 0, "parse File Message Faild " + content  );
		}
		initData(result[0], result[1], result[2], result[3],result[4], fileMessage);
	}

	@Override
	public String encodeMessage(FileMessageImpl fileMessage) {
		if(fileMessage == null){
			return "";
		}
		ISDPFile file =fileMessage.getFile();
		if(file ==null){
			return "";
		}
		String src = file.getUrl();
		String md5 = file.getMd5();
		String title = file.getName();
		long size = file.getFilesize();
		String mime= file.getMimeType();
		// compressed is always written as an empty string.
		String compressed = "";
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {

			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", null);
			// Keys and values are paired by index, with the long size written as a decimal string.
			String[] keys = { "src", "name", "size", "compressed", "md5", "mime" };
			String[] values = {src, title ,String.valueOf(size) , compressed ,md5,mime  };
			MessageParseHelper.injectAttributes(serializer, "file", keys,values);

			serializer.endTag("", "file");
			serializer.endDocument();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Serializer exceptions are only printed, so whatever was written before a failure is
		// still returned.
		return MessageParseHelper.getString(writer);

		
	}

}
