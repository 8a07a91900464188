package com.nd.rj.common.incrementalupdates.interfaces;

import android.content.Context;

/**
 * Stand-in for the incremental-update SDK's NotificationInterface: the status-bar notification of
 * an upgrade download.
 */
public interface NotificationInterface {
    void init(Context context, String title, int iconResId);

    void simpleUpdate(String text, int notifyId);

    void updateProgress(String text, int notifyId, long total, long done);

    void cancel(int notifyId);
}
