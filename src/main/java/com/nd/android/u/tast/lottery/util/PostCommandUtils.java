package com.nd.android.u.tast.lottery.util;

import android.app.Activity;

import com.nd.android.lottery.R;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;

/**
 * Posts a lottery screen's command; with checkFinishing the callback is dropped once the screen is
 * finishing. Without a network the callback fails at once.
 */
public class PostCommandUtils {

	public static <T> void postCommand(final Activity activity, Command<T> command, final CommandCallback<T> callback,
			boolean checkFinishing) {
		if (!CommUtil.judgeNetWorkStatus(activity)) {
			callback.onFail(new Exception(activity.getString(R.string.lot_network_error)));
			return;
		}
		if (!checkFinishing) {
			CommandHandler.postCommand(command, callback);
			return;
		}
		CommandHandler.postCommand(command, new CommandCallback<T>() {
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
	}
}
