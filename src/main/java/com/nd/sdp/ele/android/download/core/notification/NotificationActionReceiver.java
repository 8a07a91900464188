/*
 * Handles taps and dismissals on download notifications. onReceive accepts four actions, copies
 * the intent extras, which carry taskId, into a Message, adds the action under "action", and hands
 * the Message to a static Handler. The Handler removes the notification, or pauses or starts the
 * task through DownloadManager. For open, it removes the notification and broadcasts a
 * NotifyOpenAction intent carrying the task id.
 */
package com.nd.sdp.ele.android.download.core.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nd.sdp.ele.android.download.core.DownloadManager;

public class NotificationActionReceiver extends BroadcastReceiver implements NotificationAction {
    /**
     * Handler() binds to the Looper of the thread that runs this class's static initialization.
     */
    private static Handler sActionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String action = getAction(msg.getData());
            if (action.equals("action_delete_intent")) {
                NotificationManager.getInstance().removeTask(getTaskId(msg.getData()));
            } else if (action.equals("action_pause")) {
                DownloadManager.getInstance().pause(getTaskId(msg.getData()));
            } else if (action.equals("action_start")) {
                DownloadManager.getInstance().start(getTaskId(msg.getData()));
            } else if (action.equals("action_open")) {
                NotificationManager.getInstance().removeTask(getTaskId(msg.getData()));
                Intent sendIntent = new Intent("com.nd.hy.android.component.download.NotifyOpenAction");
                sendIntent.putExtra("taskId", getTaskId(msg.getData()));
                DownloadManager.getInstance().getContext().sendBroadcast(sendIntent);
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action_delete_intent")
                || intent.getAction().equals("action_pause")
                || intent.getAction().equals("action_start")
                || intent.getAction().equals("action_open")) {
            sActionHandler.sendMessage(getMessage(intent));
        }
    }

    private static long getTaskId(Bundle bundle) {
        // Bundle.getLong returns 0 when the key is missing.
        return bundle.getLong("taskId");
    }

    private static String getAction(Bundle bundle) {
        return bundle.getString("action");
    }

    private Message getMessage(Intent intent) {
        Message message = Message.obtain();
        message.setData(intent.getExtras());
        // The action is copied into the data because handleMessage sees only the Message bundle,
        // not the intent.
        message.getData().putString("action", intent.getAction());
        return message;
    }
}
