/*
 * Shared decode path for file-like messages: decodeMessage wraps the raw text in a
 * FileMessageImpl, hands it to the subclass's decodeFileMessage, and turns any exception into a
 * logged null result. Subclasses extract attributes and call initData, which builds the
 * SDPFileImpl and links file and message to each other.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.imUtils.IMFileUtils;
import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;
import nd.sdp.android.im.core.utils.StringUtils;

/**
 * 消息解析器基类
 * 
 */
abstract class AbstractFileMessageParser implements IMessageParser<FileMessageImpl>{

	@Override
	public FileMessageImpl decodeMessage(String content) {
		// Empty or null content returns null before any message object is created.
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		FileMessageImpl message = new FileMessageImpl();
		message.setRawMessage(content);
		try {
			decodeFileMessage(message);
			return message;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("AbstractFileMessageParser", "file parser faild content " + content);
			return null;
		}
	}


	/**
	 * The size arrives as text and is parsed with StringUtils.getLong; a blank mime type falls
	 * back to IMFileUtils.getExtensionName applied to the file name.
	 */
	protected void initData(String src,String name, String mimeType,String md5,String size,FileMessageImpl fileMessage) {
		SDPFileImpl file = new SDPFileImpl();
		file.setUrl(src);
		file.setName(name);
		if(TextUtils.isEmpty(mimeType)){
			file.setMimeType(IMFileUtils.getExtensionName(name));
		}else{
			file.setMimeType(mimeType);
		}
		fileMessage.setFile(file);
		file.setFilesize(StringUtils.getLong(size));
		file.setMd5(md5);
		file.setMessage(fileMessage);
	}

	protected abstract void decodeFileMessage(FileMessageImpl message) throws Exception;

}
