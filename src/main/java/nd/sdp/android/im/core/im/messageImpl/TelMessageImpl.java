/*
 * Models a telephony signalling message sent point-to-point with QoS flag 1. It is not saved to
 * the database, needs no feedback and is not shown in the conversation. newInstance wraps the
 * content and lowers QoS to 0 for offline messages.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * Tel消息实现类
 */
public class TelMessageImpl extends SDPMessageImpl {
	public static final String EVENT_NAME = "receive_tel_message";
	
	public TelMessageImpl(){
		isSaveDb = false;
		isNeedFeedback = false;
		isNeedShowInConversation = false;
		mQosFlag = 1;
	    mEntityGroupType = EntityGroupType.P2P.getValue();
		contentType = ContentType.TEL.getStringValue();
	}
	

	/**
	 * 创建一个tel message
	 * @param pContent 消息内容
	 * @param pIsOffline 是否为离线消息，离线消息的qos为0
	 * @return tel消息
	 */
	public static TelMessageImpl newInstance(String pContent, boolean pIsOffline){
		TelMessageImpl message = new TelMessageImpl();
		message.setRawMessage(pContent);
		if(pIsOffline)
		{
			message.mQosFlag = 0;
		}
		return message;
	}
	
	
}
