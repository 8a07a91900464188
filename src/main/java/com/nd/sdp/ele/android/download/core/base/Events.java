/*
 * Declares the string keys for download events. EVENT_* values name the events, and the
 * EVENT_EXTRA_* keys name the extras that carry task id, pause status, error message, progress,
 * speed and file size.
 */
package com.nd.sdp.ele.android.download.core.base;

/**
 * 事件类型
 */
public interface Events {

    /**
     * Ends with the current process id, so its value differs between processes and is fixed once
     * the interface is initialized.
     */
    @Deprecated
    String ACTION_FILTER = "com.nd.hy.android.component.download.DownloadService:"
            + android.os.Process.myPid();

    String EVENT_KEY = "actionKey";
    String EVENT_EXTRA_TASK_ID = "actionTaskId";
    String EVENT_EXTRA_PAUSE_STATUS = "actionPauseStatus";
    String EVENT_EXTRA_ERROR_MSG = "actionErrorMsg";
    String EVENT_EXTRA_TASK_PROGRESS = "actionTaskProgress";
    String EVENT_EXTRA_TASK_SPEED = "actionTaskSpeed";
    String EVENT_EXTRA_TASK_FILE_SIZE = "actionTaskFileSize";

    String EVENT_ADD = "eventAdd";
    String EVENT_PREPARED = "eventPrepared";
    String EVENT_START = "eventStart";
    String EVENT_WAIT = "eventWait";
    String EVENT_PAUSE = "eventPause";
    String EVENT_REDOWNLOAD = "eventReDownload";
    String EVENT_DELETED = "eventDeleted";
    String EVENT_PROGRESS = "eventProgress";
    String EVENT_SPEED = "eventSpeed";
    String EVENT_COMPLETED = "eventCompleted";
    String EVENT_ERROR = "eventError";
}
