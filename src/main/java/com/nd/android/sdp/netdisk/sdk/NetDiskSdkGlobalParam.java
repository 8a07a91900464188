/*
 * Static holder for the current user id and application Context, filled by NetDiskSdk.onLogin and
 * read across the SDK.
 */
package com.nd.android.sdp.netdisk.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

public final class NetDiskSdkGlobalParam {
	private static String mUri;
	private static Context mContext;

	public static void setUri(String pUri) {
		mUri = pUri;
	}

	/**
	 * When no id was set, looks up the uid of the current UCManager user and caches it. Returns an
	 * empty string, never null, when there is no user, and repeats the lookup on each call while
	 * the value stays empty.
	 */
	public static String getUri() {
		if (TextUtils.isEmpty(mUri)) {
			CurrentUser tCurrentUser = UCManager.getInstance().getCurrentUser();
			User tUser = null;
            if (tCurrentUser!= null) {
            	tUser = tCurrentUser.getUser();
            	if (tUser != null) {
            		mUri = String.valueOf(tUser.getUid());
            	}
            }
		}
		if (mUri == null) {
			mUri = "";
		}
		return mUri;
	}

	public static void setContext(Context pContext) {
		mContext = pContext;
	}

	public static Context getContext() {
		return mContext;
	}
}
