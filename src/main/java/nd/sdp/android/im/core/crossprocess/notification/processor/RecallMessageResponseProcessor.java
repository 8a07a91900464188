/*
 * Handles the reply to a recall request. The original message and the error text from the bundle
 * go to the shared recall-response handler, and the message is then deleted from the cache.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.core.aidl.IMessage;

import nd.sdp.android.im.core.crossprocess.notification.BaseRecallMsgNotificationProcessor;
import nd.sdp.android.im.core.im.imCore.codec.manager.ICacheOperator;

/**
 * 撤回消息返回
 */
public class RecallMessageResponseProcessor extends BaseRecallMsgNotificationProcessor{

	public RecallMessageResponseProcessor(Context pContext,
			ICacheOperator pCache, int pCode) {
		super(pContext,pCache,pCode);
	}

	@Override
	public void procNotification(Bundle bundle) {
		// A null bundle is ignored, so neither the handler nor the cache is touched.
		if (bundle != null) {
			IMessage originMsg = getOriginMessage(bundle);
			// If the key is absent, getString yields null, and that null is passed on as the error
			// text.
			String strErrorMsg = bundle.getString("ERR_MSG");
			onRecallMessageResponse(originMsg, strErrorMsg);
			mCache.delCacheMessage(originMsg);
		}
	}

}
