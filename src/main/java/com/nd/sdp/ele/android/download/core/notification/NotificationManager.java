/*
 * Shows one system notification per tracked download task and keeps it in step with the task's
 * state. init builds the singleton, which registers a listener on DownloadManager. The map's keys
 * are the tracked task ids, and a null value means the task is tracked but has no current builder.
 * addTask starts tracking and shows a notification for the task's stored state, and each listener
 * callback rebuilds or updates the notification, for tracked tasks only. removeTask, clear and
 * dispose stop tracking. Notification ids and PendingIntent request codes are the task id narrowed
 * to int, and taps and dismissals go to NotificationActionReceiver.
 */
package com.nd.sdp.ele.android.download.core.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.nd.sdp.ele.android.download.core.DownloadListener;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.ErrorType;
import com.nd.sdp.ele.android.download.core.R;
import com.nd.sdp.ele.android.download.core.SimpleDownloadListener;
import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationManager {
    private static final String TAG = NotificationManager.class.getSimpleName();
    /**
     * Set only by init; getInstance throws until then.
     */
    private static NotificationManager sInstance = null;
    private Context mContext;

    /**
     * System notification service taken from the Context given to init.
     */
    private android.app.NotificationManager mNotificationManager;
    /**
     * Map<taskId,NotificationCompat.Builder>
     */
    private final Map<Long, NotificationCompat.Builder> mNotificationHashMap = new HashMap<>();

    /**
     * Updates the notifications of tracked tasks on download events
     */
    private DownloadListener mDownloadListener = new SimpleDownloadListener() {
        @Override
        public void onStart(long taskId, int progress) {
            super.onStart(taskId, progress);
            // Each state callback acts only for tracked ids and replaces the whole notification
            // with one for the new state.
            if (mNotificationHashMap.containsKey(taskId)) {
                makeProgressNotification(taskId);
            }
        }

        @Override
        public void onProgress(long taskId, int progress) {
            super.onProgress(taskId, progress);
            if (mNotificationHashMap.containsKey(taskId)) {
                NotificationCompat.Builder notification = mNotificationHashMap.get(taskId);
                if (notification != null) {
                    // A progress of 0 leaves the bar as it was. Otherwise 42 becomes a determinate
                    // bar at 42 of 100, reposted under the same id so it replaces the old
                    // notification.
                    if (progress != 0) {
                        notification.setProgress(100, progress, false);
                    }
                    mNotificationManager.notify(Long.valueOf(taskId).intValue(),
                            notification.build());
                } else {
                    // A tracked task without a builder, such as one just added or cancelled, gets
                    // a full downloading notification instead.
                    makeProgressNotification(taskId);
                }
            }
        }

        @Override
        public void onWait(long taskId) {
            super.onWait(taskId);
            if (mNotificationHashMap.containsKey(taskId)) {
                makeWaitingNotification(taskId);
            }
        }

        @Override
        public void onPause(long taskId, DownloadStatus status) {
            super.onPause(taskId, status);
            if (mNotificationHashMap.containsKey(taskId)) {
                makePauseNotification(taskId);
            }
        }

        @Override
        public void onComplete(long taskId) {
            super.onComplete(taskId);
            if (mNotificationHashMap.containsKey(taskId)) {
                makeCompleteNotification(taskId);
            }
        }

        @Override
        public void onError(long taskId, ErrorType errorType) {
            super.onError(taskId, errorType);
            if (mNotificationHashMap.containsKey(taskId)) {
                makeErrorNotification(taskId);
            }
        }

        @Override
        public void onDeleted(long taskId) {
            super.onDeleted(taskId);
            // Deletion stops tracking whether or not the task was tracked.
            removeTask(taskId);
        }
    };

    /**
     * @param context context
     */
    private NotificationManager(Context context) {
        this.mContext = context;
        mNotificationManager = (android.app.NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The listener stays registered until dispose removes it.
        DownloadManager.getInstance().addDownloadListener(mDownloadListener);
    }

    /**
     * @return NotificationManager
     */
    public static NotificationManager getInstance() {
        if (sInstance == null) {
            throw new RuntimeException(
                    "NotificationManager hasn't been initialized! Pls call init() method at first.");
        }
        return sInstance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        // A later init with another Context is ignored with a warning; a disposed instance is
        // replaced.
        if (sInstance == null || sInstance.mContext == null) {
            sInstance = new NotificationManager(context);
        } else {
            Logger.getLogger().warn(TAG, "NotificationManager has already been initialized.");
        }
    }

    /**
     * dispose
     */
    public void dispose() {
        // clear must run before the service is nulled, since removeTask cancels through it.
        clear();
        DownloadManager.getInstance().removeDownloadListener(mDownloadListener);
        mNotificationManager = null;
        mContext = null;
    }

    /**
     * 增加下载任务(出现在通知栏)
     *
     * @param taskId 任务id
     */
    public void addTask(long taskId) {
        if (!mNotificationHashMap.containsKey(taskId)) {
            // The null entry marks the task as tracked before any notification exists, so listener
            // callbacks act on it from now on; a second addTask for the same id does nothing.
            mNotificationHashMap.put(taskId, null);
            //初始化的时候显示notification
            DownloadTask task = DownloadTaskDao.getTask(taskId);
            if (task != null) {
                if (task.isPause()) {
                    makePauseNotification(task.getTaskId());
                } else if (task.isWaiting()) {
                    makeWaitingNotification(task.getTaskId());
                } else if (task.isCompleted()) {
                    makeCompleteNotification(task.getTaskId());
                } else if (task.isError()) {
                    makeErrorNotification(task.getTaskId());
                } else if (task.isRunning()) {
                    makeProgressNotification(task.getTaskId());
                } else {
                    // Other statuses get no notification but the task remains tracked.
                    Logger.getLogger().debug(TAG, "make notification failed, task(" + task.getTaskId()
                            + ") status is " + task.getStatus());
                }
            }
        }
    }

    /**
     * 取消通知
     *
     * @param taskId 任务id
     */
    public void cancelTask(long taskId) {
        if (mNotificationHashMap.containsKey(taskId)) {
            // The id stays in the map with a null builder, so later callbacks still rebuild its
            // notification.
            mNotificationManager.cancel(Long.valueOf(taskId).intValue());
            mNotificationHashMap.put(taskId, null);
        }
    }

    /**
     * 移除任务
     *
     * @param taskId 任务id
     */
    public void removeTask(long taskId) {
        mNotificationManager.cancel(Long.valueOf(taskId).intValue());
        // Removing the key stops all listener updates for this task.
        mNotificationHashMap.remove(taskId);
    }

    /**
     * 清除所有通知
     */
    public void clear() {
        // removeTask changes the map, so iterate over a copy of the keys
        for (Long key : new ArrayList<>(mNotificationHashMap.keySet())) {
            removeTask(key);
        }
    }

    /**
     * 创建一个正在下载的通知
     *
     * @param taskId 任务id
     */
    private void makeProgressNotification(long taskId) {
        // Only the downloading notification is ongoing, so the user cannot swipe it away; tapping
        // it sends action_pause.
        makeSimpleActionNotification(taskId, R.drawable.ele_dl_ic_notify_downloading,
                R.string.ele_dl_notify_downloading,
                R.string.ele_dl_notify_action_text_pause, "action_pause", true);
    }

    /**
     * 创建一个等待下载的通知
     *
     * @param taskId 任务id
     */
    private void makeWaitingNotification(long taskId) {
        // Tapping a waiting task's notification pauses it, as with the downloading one.
        makeSimpleActionNotification(taskId, R.drawable.ele_dl_ic_notify_waiting,
                R.string.ele_dl_notify_waiting,
                R.string.ele_dl_notify_action_text_pause, "action_pause", false);
    }

    /**
     * 创建一个暂停下载的通知
     *
     * @param taskId 任务id
     */
    private void makePauseNotification(long taskId) {
        // Tapping a paused task's notification starts it again.
        makeSimpleActionNotification(taskId, R.drawable.ele_dl_ic_notify_pause,
                R.string.ele_dl_notify_pause,
                R.string.ele_dl_notify_action_text_start, "action_start", false);
    }

    /**
     * 创建一个下载完成的通知
     *
     * @param taskId 任务id
     */
    private void makeCompleteNotification(long taskId) {
        // Tapping the completed notification sends action_open, which the receiver turns into a
        // NotifyOpenAction broadcast.
        makeSimpleActionNotification(taskId, R.drawable.ele_dl_ic_notify_complete,
                R.string.ele_dl_notify_complete_title,
                R.string.ele_dl_notify_action_text_open, "action_open", false);
    }

    /**
     * 创建一个下载出错的通知
     *
     * @param taskId 任务id
     */
    private void makeErrorNotification(long taskId) {
        // The retry label maps to action_start, the same action that resumes a paused task.
        makeSimpleActionNotification(taskId, R.drawable.ele_dl_ic_notify_error,
                R.string.ele_dl_notify_failed_title,
                R.string.ele_dl_notify_action_text_retry, "action_start", false);
    }


    /**
     * 创建单一有操作Notification
     *
     * @param taskId          taskId
     * @param smallIconResId  small icon resource
     * @param titleResId      title string resource
     * @param actionResId     content text resource
     * @param action          action sent when the notification is clicked
     * @param mustosPrecesses whether the notification is ongoing
     */
    private void makeSimpleActionNotification(long taskId,
                                              int smallIconResId,
                                              int titleResId,
                                              int actionResId,
                                              String action,
                                              boolean mustosPrecesses) {
        // Cancelling first removes the shown notification and resets the stored builder to null
        // before the new one is built.
        cancelTask(taskId);

        DownloadTask task = DownloadTaskDao.getTask(taskId);
        // The title resource is formatted with the task title as its argument. Dismissing the
        // notification sends action_delete_intent, which makes the receiver call removeTask.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(smallIconResId)
                .setContentTitle(getString(titleResId, task.getTitle()))
                .setContentText(getString(actionResId))
                .setOngoing(mustosPrecesses)
                .setContentIntent(getActionPendingIntent(action, taskId))
                .setDeleteIntent(getActionPendingIntent("action_delete_intent", taskId));
        // An indeterminate bar with the stored progress is added only when the task reports itself
        // as both downloading and paused.
        if (task.isDownloading() && task.isPause()) {
            builder.setProgress(100, task.getProgress(), true);
        }

        Notification notification = builder.build();
        mNotificationManager.notify(Long.valueOf(taskId).intValue(), notification);
        // Storing the builder lets onProgress update the bar without rebuilding the notification.
        mNotificationHashMap.put(taskId, builder);
    }

    /**
     * 获取Resource中的文本
     *
     * @param resId resId
     * @return text
     */
    private String getString(int resId, Object... objects) {
        // Extra arguments fill the resource's format placeholders, as the task title does in the
        // notification title.
        return mContext.getResources().getString(resId, objects);
    }

    /**
     * 获取点击资源意图
     *
     * @param action action
     * @param taskId id
     * @return PendingIntent
     */
    private PendingIntent getActionPendingIntent(String action, long taskId) {
        // The explicit class targets NotificationActionReceiver, whose onReceive copies this
        // action and the taskId extra into its Message.
        Intent intent = new Intent(mContext, NotificationActionReceiver.class);
        intent.setAction(action);
        intent.putExtra("taskId", taskId);
        // A task's content and delete intents share a request code but differ in action, so they
        // stay separate PendingIntents, and FLAG_UPDATE_CURRENT refreshes the extras of an
        // existing match. The id is narrowed with intValue, so task id 7 gives request code 7 and
        // notification id 7.
        return PendingIntent.getBroadcast(mContext, Long.valueOf(taskId).intValue(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
