/*
 * Turns the new-version and new-tab-count extras of a broadcast into Handler messages, so the code
 * that owns the handler reacts on the handler's thread.
 */
package com.nd.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 将新版本和新tab数量的广播转发给handler
 */
public class NewVersionBroadcastReceiver extends BroadcastReceiver {

    public static final String BROADCAST_ACTION = "com.nd.ui.broadcast.newversion";
    public static final String BROADCAST_NEWVERSION = "newversion";
    public final static String BROADCAST_NEWTABNUM = "newtabnum";

    Handler handler ;

    /**
     * The handler may be null, and then every broadcast is ignored.
     */
    public NewVersionBroadcastReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isNewVersion = intent.getBooleanExtra(BROADCAST_NEWVERSION, false);
        if (isNewVersion && handler!=null){
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }

        // Both checks run on the same intent, so one broadcast can post both a what=1 and a what=6
        // message. A count of 0, or a missing extra, posts nothing.
        int isNewTabNum = intent.getIntExtra(BROADCAST_NEWTABNUM, 0);
        if (isNewTabNum > 0 && handler!=null){
            Message msg = new Message();
            msg.what = 6;
            msg.arg1 = isNewTabNum;
            handler.sendMessage(msg);
        }
    }
}
