/*
 * Receives the response for a conversation's maximum read message id and ignores it:
 * procNotification leaves the bundle untouched and changes no state.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import nd.sdp.android.im.core.crossprocess.notification.BaseNotificationProcessor;

/**
 * 获取会话最大已读消息响应
 * 
 */
public class GetMaxReadConvMsgIDResponseProcessor extends BaseNotificationProcessor {

	public GetMaxReadConvMsgIDResponseProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

	/**
	 * 不做处理
	 */
	@Override
	public void procNotification(Bundle bundle) {
	}


}
