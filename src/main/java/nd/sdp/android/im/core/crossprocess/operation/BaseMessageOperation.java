/*
 * Base for operations that act on one message and need the message cache; a null message or a null
 * cache makes the constructor throw IllegalArgumentException.
 */
package nd.sdp.android.im.core.crossprocess.operation;

import android.content.Context;

import com.nd.sdp.core.aidl.IMessage;

import nd.sdp.android.im.core.im.imCore.codec.manager.ICacheOperator;

public abstract class BaseMessageOperation extends BaseOperation {

	protected ICacheOperator mCache = null;
	protected IMessage msg = null ;
	
	public BaseMessageOperation(Context pContext, ICacheOperator pCache,IMessage msg) {
		super(pContext);
		
		if (msg == null || pCache == null) {
			throw new IllegalArgumentException("");
		}
		
		this.msg = msg;
		mCache = pCache;
	}

}
