/*
 * Reacts to an invalid-token notification by stopping IM on a newly started thread, so the
 * notifying caller is not held up; the bundle is unused.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import nd.sdp.android.im.core.crossprocess.notification.BaseNotificationProcessor;
import nd.sdp.android.im.sdk._IMManager;

/**
 * 令牌无效的结果处理
 */
public class TokenInvalidProcessor extends BaseNotificationProcessor{

	public TokenInvalidProcessor(Context pContext,int pCode) {
		super(pContext,pCode);
	}

	@Override
	public void procNotification(Bundle bundle) {
		new Thread(new Runnable() {
			public void run() {
				_IMManager.instance.stopIM();
			}
		}).start();
	}

}
