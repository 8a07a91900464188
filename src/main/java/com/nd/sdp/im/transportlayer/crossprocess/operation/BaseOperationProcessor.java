/*
 * Base for operation processors: each instance is bound to one operation code and reaches the
 * message transport through the TransportLayerFactory singleton.
 */
package com.nd.sdp.im.transportlayer.crossprocess.operation;

import android.os.Bundle;

import com.nd.sdp.im.transportlayer.IMessageTransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;

public abstract class BaseOperationProcessor implements IOperationProcessor {
	/**
	 * Zero means no code; the processor factory rejects a processor whose code is 0.
	 */
	protected int nCode = 0;
	
	public BaseOperationProcessor(int pCode) {
		nCode = pCode;
	}

	public int getCode(){
		return nCode;
	}
	
	/**
	 * Looked up on every call rather than cached, so each call goes through
	 * TransportLayerFactory.getInstance().
	 */
	protected IMessageTransportOperator getMessageTransportOperator(){
		return TransportLayerFactory.getInstance().getMessageTransportOperator();
	}

	@Override
	public abstract void procRequest(Bundle bundle);
}
