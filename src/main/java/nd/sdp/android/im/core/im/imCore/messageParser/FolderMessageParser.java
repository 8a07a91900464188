/*
 * Handles folder messages, reusing the file message type and base class but with a folder XML
 * element whose encoding attribute takes the place of a file's mime type. Decoding marks the
 * message as a folder and reads the attributes into initData; encoding writes them back, first
 * trimming a trailing dot-encoding suffix from the name.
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

public class FolderMessageParser extends AbstractFileMessageParser {

	@Override
	protected void decodeFileMessage(FileMessageImpl message) throws Exception  {
		// setFolder runs before parsing, so the message is marked as a folder even when its
		// attributes then fail to parse.
		message.setFolder();
		String content = message.getRawMessage();
		String[] keys = {  "src" , "name" , "encoding","md5" , "size" };
		String[] key = keys;
		String[] result = ChatXmlUtils.getAttributeValueByTag(content, "folder", key);
		if (result == null || key.length != result.length) {
			throw new IMException( 0, "parse folder Message Faild " + content  );
		}
		// The encoding value is passed as the mime type, so an empty encoding falls back to the
		// name's extension inside initData.
		initData(result[0], result[1], result[2], result[3],result[4], message);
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
		String name = file.getName();
		long size = file.getFilesize();
		String encoding = file.getMimeType();
		// The suffix is stripped only when it ends the name and is not the whole name: report.zip
		// with encoding zip becomes report, while .zip is kept.
		if(name != null){
			int index = name.lastIndexOf("."+encoding);
			if(index > 0 && name.endsWith("."+encoding)){
				name = name.substring(0, index);
			}
		}
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {

			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", null);
			String[] keys = { "src", "name", "size", "encoding", "md5" };
			String[] values = {src, name ,String.valueOf(size) , encoding ,md5  };
			MessageParseHelper.injectAttributes(serializer, "folder", keys,values);

			serializer.endTag("", "folder");
			serializer.endDocument();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// As in the other encoders, serializer errors are only printed and the writer's current
		// content is returned.
		return MessageParseHelper.getString(writer);
	}

}
