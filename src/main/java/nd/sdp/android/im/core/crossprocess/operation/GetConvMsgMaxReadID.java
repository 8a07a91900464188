/*
 * Requests the highest read message ID, taking the conversation from the given message. The
 * message is wrapped and, if it is an SDPMessageImpl, typed as SendGetMaxReadConvMessageID. It is
 * then cached and sent under operation code 10027.
 */
package nd.sdp.android.im.core.crossprocess.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.core.IMTransportOperationType;
import com.nd.sdp.core.aidl.BaseSdpMessage;
import com.nd.sdp.core.aidl.IMessage;

import nd.sdp.android.im.core.crossprocess.enumConst.ConcreteMessageType;
import nd.sdp.android.im.core.im.imCore.codec.manager.ICacheOperator;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * 获取会话对应的最大已读消息
 *
 */
public class GetConvMsgMaxReadID extends BaseMessageOperation {

	public GetConvMsgMaxReadID(Context pContext, ICacheOperator pCache, IMessage msg) {
		super(pContext, pCache, msg);
	}

	@Override
	public void doRequest() {
		BaseSdpMessage sdpMessage = new BaseSdpMessage(msg);
		if(msg instanceof SDPMessageImpl){
			sdpMessage.setOperationType(IMTransportOperationType.SendGetMaxReadConvMessageID.getValue());
			sdpMessage.setConcreteMsgType(ConcreteMessageType.SDPMessageImpl.getValue());
		}
		// 添加到缓存
		mCache.addCacheMessage(msg);
		// Caching comes before startService, so the message is already in the cache when the
		// service receives the request.
		Intent in = genIntent();
		Bundle bundle = genBundle(10027);
		bundle.putParcelable("MSG", sdpMessage);
		in.putExtras(bundle);
		getContext().startService(in);
	}

}
