/*
 * Serializable key-value holder for a message header. Only the value has a setter here; the key is
 * read-only from outside.
 */
package nd.sdp.android.im.core.im.messageImpl.messageHeader;

import java.io.Serializable;

public class BaseMessageHeader implements Serializable {
	
	/**属性值*/
	protected String mValue;
	
	/**对象键值*/
	protected String mKey;

	public void setValue(String pValue) {
		this.mValue = pValue;
	}

	public String getKey() {
		return mKey;
	}

}
