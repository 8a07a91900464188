/*
 * After a successful login, records the server time as the working time, starts message completion
 * from that time, and syncs no-disturb settings.
 */
package nd.sdp.android.im.core.crossprocess.notification.processor;

import android.content.Context;
import android.os.Bundle;

import nd.sdp.android.im.core.crossprocess.notification.BaseNotificationProcessor;
import nd.sdp.android.im.core.im.imCore.codec.IMSGlobalVariable;
import nd.sdp.android.im.core.im.imCore.messageComplete.MessageCompleteManager;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

/**
 * 登录成功后 续传消息
 * 
 */
public class LoginSuccessProcessor extends BaseNotificationProcessor {

	public LoginSuccessProcessor(Context pContext, int pCode) {
		super(pContext, pCode);
	}

	@Override
	public void procNotification(Bundle bundle) {
		if (bundle != null) {
			// Bundle.getLong returns 0 for a missing key, so an absent server time reaches the
			// code below as 0. The point id is passed on but onLoginSuccess never uses it.
			long mPointID = bundle.getLong("POINT_ID");
			long mServerTime = bundle.getLong("SERVER_TIME");
			onLoginSuccess(mPointID, mServerTime);
		}
	}

    /**
     * The server time is written to global state first, then given to MessageCompleteManager as
     * the login time, then no-disturb settings are synced.
     */
    public void onLoginSuccess(long pointID, long lServerTime) {
        IMSGlobalVariable.getInstance().setCwrokTime(lServerTime);
		//开启消息补全
        MessageCompleteManager.INSTANCE.setLoginTime(lServerTime);
		//更新免打扰
        NoDisturbManager.INSTANCE.sync();
    }

}
