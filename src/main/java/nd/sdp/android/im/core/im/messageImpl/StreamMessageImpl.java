/*
 * Models a stream message holding a file name, a session field and an int type. The file name
 * getter never returns null.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.orm.frame.annotation.Transient;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IStreamMessage;

/**
 * 流消息
 * 
 * 
 */
public class StreamMessageImpl extends SDPMessageImpl implements IStreamMessage {

	@Transient
	private String mFileName;
	
	@Transient
	private String mSession;
	
	/**
	 * An int with no range check; setType stores any value as given.
	 */
	@Transient
	private int mType;

	public StreamMessageImpl() {
		super();
		contentType = ContentType.STREAM.getStringValue();
	}

	@Override
	public String getFileName() {
		// A file name that was never set reads as "".
		if (mFileName == null) {
			return "";
		}
		return mFileName;
	}

	@Override
	public int getType() {
		return mType;
	}

	/**
	 * 设置流文件名称
	 */
	public void setFileName(String pName) {
		mFileName = pName;
	}
	
	/**
	 * 设置类型
	 */
	public void setType(int pType) {
		mType = pType;
	}
	
	@Override
	public boolean equals(Object pObject) {
		// A message of another class is never equal; for matching classes the superclass decides.
		if (pObject == null || !(pObject instanceof StreamMessageImpl)) {
			return false;
		}
		return super.equals(pObject);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
