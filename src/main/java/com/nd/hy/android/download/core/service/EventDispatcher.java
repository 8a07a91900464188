/*
 * Builds and reads local broadcast events about download tasks. An instance fills one Bundle
 * through chained calls, each storing an event type under actionKey along with the task id and any
 * extra value. send then posts that Bundle in an Intent with a fixed action through
 * LocalBroadcastManager, so only receivers in the same process get it. The static methods serve
 * receivers: isDownloadEvent checks the action, and the rest read the same keys back from the
 * intent's extras.
 */
package com.nd.hy.android.download.core.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.hy.android.download.core.base.Events;
import com.nd.hy.android.download.core.data.model.DownloadStatus;

public class EventDispatcher implements Events {

    /**
     * Shared by all builder calls on this instance. A second call overwrites the event type and
     * the keys it sets, while keys set only by the earlier call remain, so one instance should
     * describe one event.
     */
    private Bundle mBundle = new Bundle();

    private EventDispatcher setTaskId(long taskId) {
        mBundle.putLong("actionTaskId", taskId);
        return this;
    }

    public EventDispatcher add(long taskId) {
        mBundle.putString("actionKey", "eventAdd");
        setTaskId(taskId);
        return this;
    }

    /**
     * Start stores progress under the same key as progress events, so getTaskProgress reads it for
     * both.
     */
    public EventDispatcher start(long taskId, int progress) {
        mBundle.putString("actionKey", "eventStart");
        mBundle.putInt("actionTaskProgress", progress);
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher prepared(long taskId) {
        mBundle.putString("actionKey", "eventPrepared");
        setTaskId(taskId);
        return this;
    }

    /**
     * The status is stored by enum name so getPauseStatus can rebuild it with valueOf, which means
     * pauseStatus must not be null here.
     */
    public EventDispatcher pause(long taskId, DownloadStatus pauseStatus) {
        mBundle.putString("actionKey", "eventPause");
        mBundle.putString("actionPauseStatus", pauseStatus.name());
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher error(long taskId, String errorMsg) {
        mBundle.putString("actionKey", "eventError");
        mBundle.putString("actionErrorMsg", errorMsg);
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher complete(long taskId) {
        mBundle.putString("actionKey", "eventCompleted");
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher progress(long taskId, int progress) {
        mBundle.putString("actionKey", "eventProgress");
        setTaskId(taskId);
        mBundle.putInt("actionTaskProgress", progress);
        return this;
    }

    public EventDispatcher waiting(long taskId) {
        mBundle.putString("actionKey", "eventWait");
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher speed(long taskId, long speed) {
        mBundle.putString("actionKey", "eventSpeed");
        setTaskId(taskId);
        mBundle.putLong("actionTaskSpeed", speed);
        return this;
    }

    public EventDispatcher delete(long taskId) {
        mBundle.putString("actionKey", "eventDeleted");
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher reDownload(long taskId) {
        mBundle.putString("actionKey", "eventReDownload");
        setTaskId(taskId);
        return this;
    }

    /**
     * May be called more than once; each call sends the bundle as it stands at that moment.
     */
    public void send(Context context) {
        Intent intent = new Intent("com.nd.hy.android.component.download.DownloadService");
        intent.putExtras(mBundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static boolean isDownloadEvent(Intent intent) {
        return intent != null && intent.getAction().equals("com.nd.hy.android.component.download.DownloadService");
    }

    /**
     * Returns null when the bundle has no actionKey, and in that case each of the is-checks below
     * throws a NullPointerException because it calls equals on that value.
     */
    public static String getEventType(Bundle bundle) {
        return bundle.getString("actionKey");
    }

    public static boolean isAdd(Bundle bundle) {
        return getEventType(bundle).equals("eventAdd");
    }

    public static boolean isStart(Bundle bundle) {
        return getEventType(bundle).equals("eventStart");
    }

    public static boolean isPrepared(Bundle bundle) {
        return getEventType(bundle).equals("eventPrepared");
    }

    public static boolean isPause(Bundle bundle) {
        return getEventType(bundle).equals("eventPause");
    }

    public static boolean isError(Bundle bundle) {
        return getEventType(bundle).equals("eventError");
    }

    public static boolean isCompleted(Bundle bundle) {
        return getEventType(bundle).equals("eventCompleted");
    }

    public static boolean isProgress(Bundle bundle) {
        return getEventType(bundle).equals("eventProgress");
    }

    public static boolean isWait(Bundle bundle) {
        return getEventType(bundle).equals("eventWait");
    }

    public static boolean isSpeed(Bundle bundle) {
        return getEventType(bundle).equals("eventSpeed");
    }

    public static boolean isDeleted(Bundle bundle) {
        return getEventType(bundle).equals("eventDeleted");
    }

    public static boolean isReDownload(Bundle bundle) {
        return getEventType(bundle).equals("eventReDownload");
    }

    /**
     * Missing values come back as defaults: -1 for task id and progress, 0 for speed, and null for
     * the error message.
     */
    public static long getTaskId(Bundle bundle) {
        return bundle.getLong("actionTaskId", -1L);
    }

    public static int getTaskProgress(Bundle bundle) {
        return bundle.getInt("actionTaskProgress", -1);
    }

    public static long getTaskSpeed(Bundle bundle) {
        return bundle.getLong("actionTaskSpeed", 0L);
    }

    public static String getErrorMessage(Bundle bundle) {
        return bundle.getString("actionErrorMsg");
    }

    /**
     * valueOf throws a NullPointerException when no status was stored, and an
     * IllegalArgumentException for a name that is not a DownloadStatus constant.
     */
    public static DownloadStatus getPauseStatus(Bundle bundle) {
        String status = bundle.getString("actionPauseStatus");
        return DownloadStatus.valueOf(status);
    }

}
