/*
 * Posts a command through CommandHandler on behalf of an Activity, failing at once when there is
 * no network. When ifCheckFinishing is set, the callback is wrapped so that results arriving after
 * the activity starts finishing are dropped.
 */
package com.nd.android.store.util;

import android.app.Activity;
import android.content.Context;

import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.exception.CmdException;
import com.nd.android.store.exception.ErrorCode;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;

public class PostCommandUtils {

    public static <T> void postCommand(final Activity activity, Command<T> command, final CmdCallback<T> callback, final boolean ifCheckFinishing) {
        // A null activity returns silently, and the callback never fires.
        if (activity == null) {
            return;
        }

        Context context = activity.getApplicationContext();
        // Without network, callback.onFail runs synchronously with a localized message and
        // APP_NO_NETWORK. The callback must therefore be non-null.
        if (!NetworkUtil.isNetworkConnected(context)) {
            callback.onFail(new CmdException(activity.getString(R.string.store_network_unavailable), null, null, ErrorCode.APP_NO_NETWORK));
            return;
        }

        if (ifCheckFinishing) {
            // The wrapper keeps a reference to the activity until the command completes.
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
        } else {
            // Passed unwrapped, so it is called even after the activity has finished.
            CommandHandler.postCommand(command, callback);
        }
    }



}
