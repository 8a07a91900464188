/*
 * Holds messages of an unrecognised type. It starts with the UNKNOWN content type and replaces it
 * with any non-null incoming type.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;

public class UnknownMessageImpl extends SDPMessageImpl{

	public UnknownMessageImpl(){
		contentType = ContentType.UNKNOWN.getStringValue();
	}
	
	@Override
	public void setContentType(String pContentType) {
		if(pContentType != null){
			contentType = pContentType;
		}
	}
	
}
