/*
 * Posts a command to the command handler. When asked, it wraps the caller's callback so that
 * success or failure is passed on only while the activity is not finishing.
 */
package com.nd.android.weiboui.utils.common;

import android.app.Activity;

import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;

/**
 * Runs a screen's command in the background; its answer is dropped once the screen is closing
 * when asked to.
 */
public class PostCommandUtils {
    public static <T> void postCommand(final Activity activity, Command<T> request, final CommandCallback<T> callback,
                                       boolean isNeedCheckActivityFinish) {
        // With a null activity the command is never posted and the callback never runs.
        if (activity == null) {
            return;
        }
        if (!isNeedCheckActivityFinish) {
            CommandHandler.postCommand(request, callback);
            return;
        }
        // The check runs when the answer arrives, not when posting, so a screen that started
        // closing in between gets neither onSuccess nor onFail.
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
    }
}
