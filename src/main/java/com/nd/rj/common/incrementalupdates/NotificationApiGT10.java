/*
 * Shows download progress in the notification area. init stores the application context, title and
 * icon, and on API 26 and above it creates a low-importance channel. Each update then builds a
 * fresh notification with the same title and icon under the caller's notifyId. init must run
 * first; until then the manager is null, and update and cancel do nothing.
 */
package com.nd.rj.common.incrementalupdates;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.nd.rj.common.incrementalupdates.interfaces.NotificationInterface;

/**
 * 下载进度通知（API 11及以上，Notification.Builder）
 */
public class NotificationApiGT10 implements NotificationInterface {
    private static final String CHANNEL_ID = "inc_upgrade";

    private Context mContext;
    private NotificationManager mManager;
    private String mTitle;
    private int mIcon;

    @Override
    public void init(Context context, String title, int iconResId) {
        // The application context keeps this object from holding on to an Activity.
        mContext = context.getApplicationContext();
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mTitle = title;
        mIcon = iconResId;
        // Channels exist only from API 26, where a notification posted without a channel is not
        // shown.
        if (Build.VERSION.SDK_INT >= 26 && mManager != null) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
        }
    }

    private Notification.Builder builder(String text) {
        Notification.Builder b = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(mContext, CHANNEL_ID)
                : new Notification.Builder(mContext);
        // setOnlyAlertOnce keeps repeated updates under one id from sounding or vibrating again.
        return b.setContentTitle(mTitle).setContentText(text).setSmallIcon(mIcon).setOnlyAlertOnce(true);
    }

    @Override
    public void simpleUpdate(String text, int notifyId) {
        if (mManager != null) {
            mManager.notify(notifyId, builder(text).build());
        }
    }

    @Override
    public void updateProgress(String text, int notifyId, long total, long done) {
        if (mManager != null) {
            // Progress is scaled to a fixed range of 0 to 1000 because the platform takes ints.
            // For example, done 3,000,000 of total 12,000,000 gives 250. A total of 0 or less
            // shows an indeterminate bar at 0.
            int max = 1000;
            int cur = total > 0 ? (int) (done * max / total) : 0;
            // Ongoing keeps the progress notification from being swiped away until cancel is
            // called.
            mManager.notify(notifyId, builder(text).setProgress(max, cur, total <= 0).setOngoing(true).build());
        }
    }

    @Override
    public void cancel(int notifyId) {
        if (mManager != null) {
            mManager.cancel(notifyId);
        }
    }
}
