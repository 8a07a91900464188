/*
 * Returns the logged-in user's uid, or 0 when any step of the account lookup throws.
 */
package com.nd.module_emotionmall.sdk.util;

import com.nd.smartcan.accountclient.UCManager;

public final class ImUtil {
	private ImUtil(){

	}

	public static long getCurrentUid(){
		long uid = 0l;
		try {
			uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
		} catch (Exception e) {
			e.printStackTrace();
        }

		return uid;
	}

}
