/*
 * Receives the broadcast fired when the user taps a notification posted by showNotification. It
 * checks off the main thread whether the app's process is in the foreground and, if not, starts
 * the package's launch activity in a new task.
 */
package com.nd.smartcan.appfactory.js;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.List;

public class AppFactoryJsNotificationBroadcastReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Launch the app when it is not in foreground
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... arg0) {
                // The process scan runs in doInBackground; onPostExecute then acts on the result
                // on the main thread.
                return isAppOnForeground(context);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (!result) {
                    Intent launchIntent = context.getPackageManager()
                            .getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
                    // NEW_TASK is required because the activity is started from a receiver
                    // context, not from an activity.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntent);
                }
            }
        }.execute();
    }

    /**
     * Returns true if our application is currently in foreground.
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as not in the foreground, which leads to the app being
        // launched.
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process named exactly like the package and marked IMPORTANCE_FOREGROUND
            // counts; any other importance level returns false.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
