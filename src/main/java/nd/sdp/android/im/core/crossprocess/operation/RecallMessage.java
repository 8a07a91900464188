/*
 * Sends a recall request for one message. The message is wrapped and, if it is an SDPMessageImpl,
 * marked with the recall operation type. It is then cached and sent under operation code 10021.
 * The recall response and failure processors delete an original message from the cache when they
 * handle a reply.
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
 * 撤回消息
 */
public class RecallMessage extends BaseMessageOperation {

	public RecallMessage(Context pContext, ICacheOperator pCache, IMessage msg){
		super(pContext, pCache, msg);
	}

	@Override
	public void doRequest() {
		BaseSdpMessage sdpMessage = new BaseSdpMessage(msg);
		if(msg instanceof SDPMessageImpl){
			sdpMessage.setOperationType(IMTransportOperationType.SendRecallMessage.getValue());
			sdpMessage.setConcreteMsgType(ConcreteMessageType.SDPMessageImpl.getValue());
		}
		// 添加到缓存
		mCache.addCacheMessage(msg);
		// The message is cached before the Intent starts, so the entry exists before the service
		// can answer the recall.
		Intent in = genIntent();
		Bundle bundle = genBundle(10021);
		bundle.putParcelable("MSG", sdpMessage);
		in.putExtras(bundle);
		getContext().startService(in);
	}

}
