/*
 * Posts a command through CommandHandler only when the device has a network connection. Otherwise
 * it fails the callback immediately with a CmdException that holds the network-unavailable text
 * and no status or error info.
 */
package com.nd.android.socialshare.utils;

import android.app.Activity;

import com.nd.android.socialshare.R;
import com.nd.android.socialshare.exception.CmdException;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;

public class PostCommandUtils {
	public static <T> void postCommand(final Activity activity, Command<T> request, final CommandCallback<T> callback, boolean isNeedCheckActivityFinish){
		// A null activity returns silently, and the callback is never called.
		if(activity != null){
			if (NetworkUtil.isNetworkConnected(activity.getApplicationContext())) {
				if(isNeedCheckActivityFinish){
					// The wrapper drops both success and failure once the activity is finishing.
					CommandHandler.postCommand(request, new CommandCallback<T>() {

						@Override
						public void onSuccess(T result) {
							if (!activity.isFinishing()) {
								callback.onSuccess(result);
							}
						}

						@Override
						public void onFail(Exception e) {
							if (!activity.isFinishing()) {
								callback.onFail(e);
							}
						}
					});
				}else{
					CommandHandler.postCommand(request, callback);
				}
			}else{
				// This failure is delivered on the calling thread, before postCommand returns.
				callback.onFail(new CmdException(activity.getString(R.string.share_network_unavailable), null, null, null));
			}
		}
	}
}
