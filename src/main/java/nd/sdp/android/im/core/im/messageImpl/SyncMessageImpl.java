/*
 * Models a sync message that is not stored, asks for no receipt, stays out of conversations and
 * uses the CNF entity group. Its QoS flag is 1 by default and is lowered to 0 for offline
 * messages.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISyncMessage;

/**
 * 同步消息
 */
public class SyncMessageImpl extends SDPMessageImpl implements ISyncMessage {
	
	public static final String EVENT_NAME = "receive_customIMMessage";

	public SyncMessageImpl() {
		super();
		isSaveDb = false;//不保存DB
		isNeedFeedback = false;//不需要回执
        isNeedShowInConversation = false;
        // QoS 1 is the default; newInstance may lower it to 0.
        mQosFlag = 1;
        mEntityGroupType = EntityGroupType.CNF.getValue();//设置会话组为CNF
		contentType = ContentType.SYNC.getStringValue();
	}

	/**
	 * 创建同步消息实例
	 * @param pText 消息体
	 * @param pIsOffline  是否离线
	 */
	 public static SyncMessageImpl newInstance(String pText,boolean pIsOffline){
		 SyncMessageImpl syncMessage = new SyncMessageImpl();
		 syncMessage.setRawMessage(pText);
		 // Offline messages get QoS 0; online ones keep the constructor's 1.
		 if(pIsOffline){
	        	// 如果是离线消息，设置消息质量标志为0
	        	syncMessage.mQosFlag = 0; 
	        }
		 return syncMessage;
	 }
}
