package com.nd.android.u.tast.lottery.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.accountclient.core.User;

/**
 * Users' names for the lottery lists: the cached name at once, else the name fetched from the user
 * service in the background and handed to the callback (with the uid and the row's data id).
 */
public class UserNameLoader {

	public interface FetchNameCallback {
		void afterFetchName(String name, long uid, long dataId);
	}

	private static final UserNameLoader INSTANCE = new UserNameLoader();

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static UserNameLoader get() {
		return INSTANCE;
	}

	/** the cached name, else the uid while the name is fetched */
	public String load(final long uid, final long dataId, final FetchNameCallback callback) {
		User cached = User.getUserInfoFromCache(uid);
		if (cached != null && cached.getNickName() != null) {
			return cached.getNickName();
		}
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final User user = User.getUserDetailFromCache(uid, "");
				final String name = user != null ? user.getNickName() : null;
				if (name != null && callback != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.afterFetchName(name, uid, dataId);
						}
					});
				}
			}
		});
		return String.valueOf(uid);
	}
}
