/*
 * Looks up a user's display name in the background and hands it to a callback on the caller's
 * thread. get lazily creates one shared loader whose executor runs the lookups. load returns the
 * uid as decimal text at once, and the name arrives later through a Handler made in load.
 */
package com.nd.android.backpacksystem.helper;

import android.os.Handler;
import android.os.Message;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UserNameLoader {

	private static UserNameLoader loaderInstance = null;

	private ThreadPoolExecutor executor = null;

	private static final int MSG_NAME_FETCHED = 1101;

	private UserNameLoader() {
		BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
		// With an unbounded queue the pool never grows past its single core thread, so lookups run
		// one at a time in submission order.
		this.executor = new ThreadPoolExecutor(1, 5, 10, TimeUnit.SECONDS, queue);
	}

	public static synchronized UserNameLoader get() {
		if (loaderInstance == null) {
			loaderInstance = new UserNameLoader();
		}
		return loaderInstance;
	}

	public String load(final long uid, final int dataId, final FetchNameCallback imageCallback) {

		// Built on the thread that calls load, which must have a Looper; afterFetchName runs
		// there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (message.what == MSG_NAME_FETCHED) {
					imageCallback.afterFetchName((String) message.obj, uid, dataId);
				}
			}
		};
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					User.getUserInfo(uid, "nickname", false, new IDataRetrieveListener() {

						@Override
						public void onCacheDataRetrieve(Object obj, boolean isExpired) {
							// Cached and server results both pass through handleUser, so the
							// callback can fire twice for one call.
							handleUser((User) obj);
						}

						public void handleUser(User user) {
							if (user != null) {
								String name = UserHelper.getUserDisplayName(user);
								// Null or blank names are dropped, and then the callback never
								// fires.
								if (name != null && !"".equals(name.trim())) {
									handler.sendMessage(handler.obtainMessage(MSG_NAME_FETCHED, name));
								}
							}
						}

						@Override
						public void onServerDataRetrieve(Object obj) {
							handleUser((User) obj);
						}

						@Override
						public void done() {
						}

						@Override
						public void onException(Exception paramException) {
							paramException.printStackTrace();

						}

						@Override
						public Handler getCallBackLooperHandler() {
							return null;
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		return Long.toString(uid);
	}

	public interface FetchNameCallback {
		/**
		 * The first argument receives the display name.
		 */
		public void afterFetchName(String imagePath, long uid, int dataId);
	}

}
