/*
 * Sends a mark-read request built from one conversation message. For an SDPMessageImpl, one
 * setTypeInfo call sets both the operation and concrete types. The message is then cached and sent
 * under operation code 10026.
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
 * 标记会话消息为已读
 */
public class MarkReadConvMessage extends BaseMessageOperation {

	public MarkReadConvMessage(Context pContext, ICacheOperator pCache, IMessage msg) {
		super(pContext, pCache, msg);
	}

	@Override
	public void doRequest() {
		BaseSdpMessage sdpMessage = new BaseSdpMessage(msg);
		if(msg instanceof SDPMessageImpl){
			sdpMessage.setTypeInfo(IMTransportOperationType.SendMarkReadConvMessage.getValue(), ConcreteMessageType.SDPMessageImpl.getValue());
		}
		// 添加到缓存
		mCache.addCacheMessage(msg);
		// As in the other cached operations, the cache entry is added before startService is
		// called.
		Intent in = genIntent();
		Bundle bundle = genBundle(10026);
		bundle.putParcelable("MSG", sdpMessage);
		in.putExtras(bundle);
		getContext().startService(in);
	}

}
