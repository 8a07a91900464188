/*
 * Handles an expired-token notification by refreshing the token on a new thread, so
 * procNotification returns at once. When the refresh succeeds and a current user exists, IM is
 * started again. The bundle is not read.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

import nd.sdp.android.im.core.crossprocess.notification.BaseNotificationProcessor;
import nd.sdp.android.im.sdk._IMManager;

/**
 * 令牌过期的结果处理
 */
public class TokenExpiredProcessor extends BaseNotificationProcessor{
	
	public TokenExpiredProcessor(Context pContext,int pCode) {
		super(pContext,pCode);
	}
	
	@Override
	public void procNotification(Bundle bundle)
	{
		// 更新令牌
		new Thread(new Runnable() {
			public void run() {
				try {
					boolean bOK = UCManager.getInstance()
							.refreshToken();
					if (bOK) {
						// 令牌更新成功
						CurrentUser user = UCManager.getInstance()
								.getCurrentUser();
						// A successful refresh with no logged-in user does not restart IM.
						if (null != user) {
							// 重启IM
							_IMManager.instance.startIM();
						}
					}
				} catch (AccountException e) {
					// An account error is only printed: IM is not restarted and no retry is made.
					e.printStackTrace();
				}
			}
		}).start();
	}

}
