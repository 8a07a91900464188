/*
 * Sends a delivery acknowledgement for one message to the core service. The message is wrapped in
 * a BaseSdpMessage, and for an SDPMessageImpl it is given operation and concrete types. It is then
 * delivered through startService under operation code 10025.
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
 * 消息确认的到达请求
 */
public class AckMessage extends BaseMessageOperation {

	public AckMessage(Context pContext, ICacheOperator pCache, IMessage msg) {
		super(pContext, pCache, msg);
	}

	@Override
	public void doRequest() {
		BaseSdpMessage sdpMessage = new BaseSdpMessage(msg);
		// Other IMessage types are sent without these two fields being set here.
		if(msg instanceof SDPMessageImpl){
			sdpMessage.setOperationType(IMTransportOperationType.SendAckMessage.getValue());
			sdpMessage.setConcreteMsgType(ConcreteMessageType.SDPMessageImpl.getValue());
		}
		// Unlike the recall, burn, max-read-ID and mark-read operations, this one does not add the
		// message to the cache.
		Intent in = genIntent();
		Bundle bundle = genBundle(10025);
		bundle.putParcelable("MSG", sdpMessage);
		in.putExtras(bundle);
		getContext().startService(in);
	}

}
