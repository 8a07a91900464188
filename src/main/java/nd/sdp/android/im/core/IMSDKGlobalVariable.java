/*
 * Keeps the current user id and the application context in static fields for the IM core. The uid
 * is fetched lazily from the account client and cached, and the uid string and default database
 * name are derived from it.
 */
package nd.sdp.android.im.core;

import android.content.Context;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;

import java.security.NoSuchAlgorithmException;

import nd.sdp.android.im.core.utils.MD5ArithmeticUtils;

public final class IMSDKGlobalVariable{

    private static long sUid;

    private static Context sContext;

    private IMSDKGlobalVariable(){
    }

	/**
	 * 获得当前UID
	 */
	public static long getCurrentUid() {
		// Zero means not yet known, so each call retries the lookup until a nonzero uid is cached;
		// setUid(0) forces a new lookup.
		if (sUid == 0) {
			try{
				CurrentUser user = UCManager.getInstance().getCurrentUser();
				if(user != null){
					User currentUser = user.getUser();
					if(currentUser != null){
						sUid = currentUser.getUid();
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return sUid;
	}

	/**
	 * 获得当前UID的字符串形式
	 */
	public static String getCurrentUri() {
		return "" + getCurrentUid();
	}

	/**
	 * 获取Application context
	 */
	public static Context getContext() {
		return sContext == null ? AppFactory.instance().getApplicationContext() : sContext;
	}

	public static void setUid(long uid) {
		sUid = uid;
	}

	public static void setContext(Context content) {
		// Only the first non-null context is kept; later calls are ignored.
		if(sContext == null){
			sContext = content;
		}
	}

	/**
	 * 获取默认的数据库名
	 */
	public static String getDefaultDbName(){
		String uri = getCurrentUri();
		try {
			// If MD5 is unavailable, the name falls back to the plain uid string, for example
			// "12345".
			uri = MD5ArithmeticUtils.getMd5(uri);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return uri;
	}
}
