/*
 * Handles a token-unavailable notification by waiting one second on a new thread and then starting
 * IM again, with no account check.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import nd.sdp.android.im.core.crossprocess.notification.BaseNotificationProcessor;
import nd.sdp.android.im.sdk._IMManager;

/**
 * 令牌不可用的结果处理
 */
public class TokenUnavailableProcessor extends BaseNotificationProcessor{
	
	public TokenUnavailableProcessor(Context pContext,int pCode) {
		super(pContext,pCode);
	}
	
	@Override
	public void procNotification(Bundle bundle) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// If the sleep is interrupted or startIM throws, the exception is printed and
					// the thread ends with no retry.
					Thread.sleep(1000);
					_IMManager.instance.startIM();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

}
