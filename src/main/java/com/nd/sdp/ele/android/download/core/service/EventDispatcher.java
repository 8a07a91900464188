/*
 * Builds one download event as a Bundle. Each instance method puts the event type under EVENT_KEY,
 * the task id and that kind's extras, then returns this for chaining. send wraps the Bundle in an
 * ACTION_FILTER Intent and broadcasts it according to Config.SERVICE_TYPE. The static side reads
 * received Bundles back through isDownloadEvent, the is-type tests and the typed getters, which
 * must use the same keys the builders write. Calling two builders on one instance leaves the later
 * type with both sets of extras.
 */
package com.nd.sdp.ele.android.download.core.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.ele.android.download.core.base.Config;
import com.nd.sdp.ele.android.download.core.base.Events;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.service.proxy.DownloadServiceProvider;

/**
 * 构建一个下载事件（Bundle）并按下载服务的运行方式广播；静态方法读取收到的事件
 */
public class EventDispatcher implements Events {

    private final Bundle mBundle = new Bundle();

    private EventDispatcher event(String type, long taskId) {
        // Overwrites any earlier type and id, so the last builder call decides the event.
        mBundle.putString(EVENT_KEY, type);
        mBundle.putLong(EVENT_EXTRA_TASK_ID, taskId);
        return this;
    }

    public EventDispatcher add(long taskId) {
        return event(EVENT_ADD, taskId);
    }

    public EventDispatcher start(long taskId, int progress) {
        mBundle.putInt(EVENT_EXTRA_TASK_PROGRESS, progress);
        return event(EVENT_START, taskId);
    }

    public EventDispatcher prepared(long taskId) {
        return event(EVENT_PREPARED, taskId);
    }

    public EventDispatcher pause(long taskId, DownloadStatus pauseStatus) {
        // Stored by enum name; getPauseStatus turns it back with valueOf, so that name is what
        // both sides must share.
        mBundle.putString(EVENT_EXTRA_PAUSE_STATUS, pauseStatus.name());
        return event(EVENT_PAUSE, taskId);
    }

    public EventDispatcher error(long taskId, String errorMsg) {
        mBundle.putString(EVENT_EXTRA_ERROR_MSG, errorMsg);
        return event(EVENT_ERROR, taskId);
    }

    public EventDispatcher complete(long taskId) {
        return event(EVENT_COMPLETED, taskId);
    }

    public EventDispatcher progress(long taskId, int progress, long fileSize) {
        // Progress is the int passed in, and the task's file size goes along in the same Bundle.
        mBundle.putInt(EVENT_EXTRA_TASK_PROGRESS, progress);
        mBundle.putLong(EVENT_EXTRA_TASK_FILE_SIZE, fileSize);
        return event(EVENT_PROGRESS, taskId);
    }

    public EventDispatcher waiting(long taskId) {
        return event(EVENT_WAIT, taskId);
    }

    public EventDispatcher speed(long taskId, long speed) {
        mBundle.putLong(EVENT_EXTRA_TASK_SPEED, speed);
        return event(EVENT_SPEED, taskId);
    }

    public EventDispatcher delete(long taskId) {
        return event(EVENT_DELETED, taskId);
    }

    public EventDispatcher reDownload(long taskId) {
        return event(EVENT_REDOWNLOAD, taskId);
    }

    /**
     * 以服务的运行方式（本进程或独立进程）广播此事件
     */
    @SuppressWarnings("deprecation")
    public void send(Context context) {
        // The Bundle's extras are put into the Intent, and DownloadServiceProvider delivers it
        // according to Config.SERVICE_TYPE.
        Intent intent = new Intent(ACTION_FILTER);
        intent.putExtras(mBundle);
        DownloadServiceProvider.sendBroadcast(Config.SERVICE_TYPE, context, intent);
    }

    @SuppressWarnings("deprecation")
    public static boolean isDownloadEvent(Context context, Intent intent) {
        // Requires a matching action, a non-null extras Bundle and a non-null event type.
        return intent != null && ACTION_FILTER.equals(intent.getAction()) && intent.getExtras() != null
                && intent.getExtras().getString(EVENT_KEY) != null;
    }

    public static String getEventType(Bundle bundle) {
        return bundle == null ? null : bundle.getString(EVENT_KEY);
    }

    private static boolean is(Bundle bundle, String type) {
        // Calling equals on the constant means a null bundle or a missing type simply gives false.
        return type.equals(getEventType(bundle));
    }

    public static boolean isAdd(Bundle bundle) {
        return is(bundle, EVENT_ADD);
    }

    public static boolean isStart(Bundle bundle) {
        return is(bundle, EVENT_START);
    }

    public static boolean isPrepared(Bundle bundle) {
        return is(bundle, EVENT_PREPARED);
    }

    public static boolean isPause(Bundle bundle) {
        return is(bundle, EVENT_PAUSE);
    }

    public static boolean isError(Bundle bundle) {
        return is(bundle, EVENT_ERROR);
    }

    public static boolean isCompleted(Bundle bundle) {
        return is(bundle, EVENT_COMPLETED);
    }

    public static boolean isProgress(Bundle bundle) {
        return is(bundle, EVENT_PROGRESS);
    }

    public static boolean isWait(Bundle bundle) {
        return is(bundle, EVENT_WAIT);
    }

    public static boolean isSpeed(Bundle bundle) {
        return is(bundle, EVENT_SPEED);
    }

    public static boolean isDeleted(Bundle bundle) {
        return is(bundle, EVENT_DELETED);
    }

    public static boolean isReDownload(Bundle bundle) {
        return is(bundle, EVENT_REDOWNLOAD);
    }

    public static long getTaskId(Bundle bundle) {
        // Unlike getEventType, these getters expect a non-null bundle. A missing key gives
        // Bundle's default: 0 for the numbers and null for the error message.
        return bundle.getLong(EVENT_EXTRA_TASK_ID);
    }

    public static int getTaskProgress(Bundle bundle) {
        return bundle.getInt(EVENT_EXTRA_TASK_PROGRESS);
    }

    public static long getTaskSpeed(Bundle bundle) {
        return bundle.getLong(EVENT_EXTRA_TASK_SPEED);
    }

    public static long getTaskFileSize(Bundle bundle) {
        return bundle.getLong(EVENT_EXTRA_TASK_FILE_SIZE);
    }

    public static String getErrorMessage(Bundle bundle) {
        return bundle.getString(EVENT_EXTRA_ERROR_MSG);
    }

    public static DownloadStatus getPauseStatus(Bundle bundle) {
        String status = bundle.getString(EVENT_EXTRA_PAUSE_STATUS);
        // A missing extra gives null, and a name not in DownloadStatus makes valueOf throw
        // IllegalArgumentException.
        return status == null ? null : DownloadStatus.valueOf(status);
    }
}
