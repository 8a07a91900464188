/*
 * Handles a token-timestamp failure on a new thread. It asks the account manager to update the
 * server time. When that succeeds and a user is logged in, IM is started again.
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
 * 令牌校验时间戳无效的结果处理
 */
public class TokenInvalidTimeStampProcessor extends BaseNotificationProcessor{

	public TokenInvalidTimeStampProcessor(Context pContext,int pCode) {
		super(pContext,pCode);
	}

	@Override
	public void procNotification(Bundle bundle) {
		//进行时间戳校验
		new Thread(new Runnable() {
			public void run() {
				try {
					// A false result ends the thread without restarting IM.
					boolean bOK = UCManager.getInstance().updateServerTime();
					if (bOK) {
						CurrentUser user =UCManager.getInstance().getCurrentUser();
						if (null != user) {
							_IMManager.instance.startIM();
						}
					}
				} catch (AccountException e) {
					// Account errors are printed and swallowed on the worker thread, so
					// procNotification's caller does not see them.
					e.printStackTrace();
				}
			}
		}).start();
	}

}
