/*
 * Schedules download tasks for the service. mRunning holds the threads now running, up to
 * mMaxThreadCount, and mWaiting is a queue of task ids. schedule moves ids from the head of that
 * queue into new threads while there is room and the manager is on. The public control calls are
 * synchronized on the manager: they save task status through DownloadTaskDao and task.save, and
 * broadcast each change with EventDispatcher. Download threads report back through the
 * DownloadThreadListener callbacks. The ending ones (pause, network pause, complete, error) ignore
 * threads that are no longer current, then free the slot through finished, which pulls in the next
 * waiting task.
 */
package com.nd.sdp.ele.android.download.core.service;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadConfig;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDeleteResourceThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsDownloadTaskThread;
import com.nd.sdp.ele.android.download.core.service.thread.base.DownloadThreadListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载服务的任务调度：最多 maxThreadCount 个任务同时下载，其余排队；任务的状态写回数据库，
 * 状态变化以下载事件发出
 */
class DownloadThreadManager implements DownloadThreadListener {

    private static final String TAG = DownloadThreadManager.class.getSimpleName();
    /**
     * Progress a completed task is set to, whatever the last report was.
     */
    private static final int MAX_PROGRESS = 100;
    /**
     * Concurrency used until setMaxDownloadThreadCount receives a positive value.
     */
    private static final int DEFAULT_THREAD_COUNT = 3;

    private final Context mContext;
    /**
     * Order matters: immediateDownloadThread evicts from index 0, which is the oldest thread
     * started.
     */
    private final List<AbsDownloadTaskThread> mRunning = new ArrayList<>();
    /**
     * schedule polls ids from the front, and tasks evicted by a cut-in-line are pushed back onto
     * the front.
     */
    private final LinkedList<Long> mWaiting = new LinkedList<>();
    private int mMaxThreadCount = DEFAULT_THREAD_COUNT;
    /**
     * Created by startManager and replaced once shut down. It is a cached pool, so the limit on
     * concurrency comes from mMaxThreadCount, not from the pool.
     */
    private ExecutorService mExecutor;
    /**
     * False until startManager and again after close. While false, schedule starts nothing, but
     * startThread switches the manager back on.
     */
    private boolean mRunningManager;

    DownloadThreadManager(Context context) {
        mContext = context;
    }

    public synchronized void startManager() {
        // Reuses a live executor and only creates a new pool after close has shut the old one
        // down.
        if (mExecutor == null || mExecutor.isShutdown()) {
            mExecutor = Executors.newCachedThreadPool();
        }
        mRunningManager = true;
    }

    public synchronized boolean isRunning() {
        return mRunningManager;
    }

    /**
     * 暂停全部任务并停止调度
     */
    public synchronized void close() {
        // Pausing comes first: it cancels the threads and saves STATUS_PAUSE for every running and
        // queued task. shutdown alone would let submitted threads run on.
        pauseAllThread();
        if (mExecutor != null) {
            mExecutor.shutdown();
        }
        mRunningManager = false;
    }

    public synchronized void setMaxDownloadThreadCount(int count) {
        // Non-positive counts are ignored. Raising the limit starts queued tasks at once. Lowering
        // it stops nothing; the surplus drains as threads finish.
        if (count > 0) {
            mMaxThreadCount = count;
            schedule();
        }
    }

    public synchronized int getDownloadingThreadCount() {
        return mRunning.size();
    }

    public synchronized int getWaitingThreadCount() {
        return mWaiting.size();
    }

    /**
     * 依次排入等待队列，有空位时开始
     */
    public synchronized void continueDownloadThread(List<Long> taskIds) {
        DownloadChecker.checkTaskToContinue(taskIds);
        for (long taskId : taskIds) {
            // Ids already running or queued are skipped, so ids [5, 5] queue task 5 only once.
            if (!isRunningTask(taskId) && !mWaiting.contains(taskId)) {
                mWaiting.add(taskId);
                markWaiting(taskId);
            }
        }
        // Each queued id was already saved as STATUS_WAITING and announced. schedule may start it
        // straight away, so listeners can see a wait event followed by a start event.
        schedule();
    }

    /**
     * 插队：这些任务立即开始，挤出的正在下载的任务回到队首
     */
    public synchronized void immediateDownloadThread(List<Long> taskIds) {
        DownloadChecker.checkTaskToContinue(taskIds);
        // Walks the ids from last to first. With a limit of 1, X running and ids [A, B]: B evicts
        // X, then A evicts B. A runs and the queue becomes [B, X], so the list order is kept ahead
        // of the evicted task.
        for (int i = taskIds.size() - 1; i >= 0; i--) {
            long taskId = taskIds.get(i);
            if (isRunningTask(taskId)) {
                continue;
            }
            // Removed from the queue so schedule cannot start it a second time.
            mWaiting.remove(taskId);
            // Makes room by cancelling from the front of mRunning. Each evicted task goes to the
            // front of the queue, marked waiting, so it resumes before tasks that were queued
            // earlier.
            while (mRunning.size() >= mMaxThreadCount && !mRunning.isEmpty()) {
                AbsDownloadTaskThread thread = mRunning.remove(0);
                thread.cancel();
                mWaiting.addFirst(thread.getTaskId());
                markWaiting(thread.getTaskId());
            }
            // If the task row is gone, startThread does nothing, and the slot freed above stays
            // open until schedule below fills it.
            startThread(taskId);
        }
        schedule();
    }

    public synchronized void pauseThread(List<Long> taskIds) {
        DownloadChecker.checkTaskToPause(taskIds);
        for (long taskId : taskIds) {
            // Cancels and drops a running thread at once. Its later onPause report is then no
            // longer current and is ignored, so the status saved here stands.
            removeRunning(taskId);
            mWaiting.remove(taskId);
            DownloadTask task = DownloadTaskDao.getTask(taskId);
            // Completed tasks keep their status. Any other task found, whether running, queued or
            // idle, is saved as STATUS_PAUSE and a pause event is sent.
            if (task != null && !task.isCompleted()) {
                updatePause(task, DownloadStatus.STATUS_PAUSE);
            }
        }
        schedule();
    }

    public synchronized void pauseAllThread() {
        pauseAll(DownloadStatus.STATUS_PAUSE);
    }

    /**
     * 网络切换时暂停全部任务
     */
    public synchronized void callOnNetworkChange() {
        pauseAll(DownloadStatus.STATUS_PAUSE_FOR_NETWORK_CHANGE);
    }

    /**
     * 网络类型不允许下载（仅 Wi-Fi 下载）时暂停全部任务
     */
    public synchronized void callOnNetworkTypeError() {
        pauseAll(DownloadStatus.STATUS_PAUSE_FOR_NETWORK);
    }

    /**
     * Callers hold the manager's lock. Queued ids are collected first, then running ones, and each
     * task found is saved with the given status. schedule is not called because the queue is left
     * empty.
     */
    private void pauseAll(DownloadStatus status) {
        List<Long> ids = new ArrayList<>(mWaiting);
        mWaiting.clear();
        // Loops over a copy, so changes to mRunning made while cancelling cannot break the
        // iteration.
        for (AbsDownloadTaskThread thread : new ArrayList<>(mRunning)) {
            thread.cancel();
            ids.add(thread.getTaskId());
        }
        mRunning.clear();
        for (long taskId : ids) {
            DownloadTask task = DownloadTaskDao.getTask(taskId);
            if (task != null) {
                updatePause(task, status);
            }
        }
    }

    public synchronized void deleteDownloadThread(List<Long> taskIds, boolean deleteFile) {
        DownloadChecker.checkTaskToDelete(taskIds);
        for (long taskId : taskIds) {
            removeRunning(taskId);
            mWaiting.remove(taskId);
            DownloadTask task = DownloadTaskDao.getTask(taskId);
            // An id with no stored task is skipped, but only after it has been pulled out of the
            // running list and the queue.
            if (task == null) {
                continue;
            }
            // The finally block removes the row and sends the delete event even if deleting files
            // throws. The exception still propagates, which ends the loop for later ids and skips
            // schedule.
            try {
                if (deleteFile) {
                    deleteFiles(task);
                }
            } finally {
                DownloadTaskDao.deleteTask(taskId);
                new EventDispatcher().delete(taskId).send(mContext);
            }
        }
        schedule();
    }

    /**
     * 删除已下的文件，清空进度后重新排队
     */
    public synchronized void reDownloadThread(List<Long> taskIds) {
        DownloadChecker.checkTaskToReDownload(taskIds);
        for (long taskId : taskIds) {
            removeRunning(taskId);
            mWaiting.remove(taskId);
            DownloadTask task = DownloadTaskDao.getTask(taskId);
            if (task == null) {
                continue;
            }
            // Files are always removed here, whereas delete removes them only when asked.
            deleteFiles(task);
            DownloadTaskDao.clearResource(taskId);
            new EventDispatcher().reDownload(taskId).send(mContext);
        }
        // Requeues every given id, including those whose task was missing. markWaiting and
        // startThread skip missing rows, so such an id just drops out of the queue.
        continueDownloadThread(taskIds);
    }

    private void deleteFiles(DownloadTask task) {
        // Each resource's delete thread runs inline on the calling thread under the manager's
        // lock, so other manager calls wait until it ends. Resources for which the config returns
        // null are skipped.
        for (DownloadResource resource : task.getResources()) {
            AbsDeleteResourceThread thread = DownloadThreadConfig.createDeleteResourceThread(resource);
            if (thread != null) {
                thread.run();
            }
        }
    }

    private boolean isRunningTask(long taskId) {
        for (AbsDownloadTaskThread thread : mRunning) {
            if (thread.getTaskId() == taskId) {
                return true;
            }
        }
        return false;
    }

    private boolean removeRunning(long taskId) {
        // Returns right after the removal, so the for-each never steps its iterator past a changed
        // list.
        for (AbsDownloadTaskThread thread : mRunning) {
            if (thread.getTaskId() == taskId) {
                thread.cancel();
                mRunning.remove(thread);
                return true;
            }
        }
        return false;
    }

    private void schedule() {
        // Example: with a limit of 3, one running and four queued, it starts the two oldest queued
        // tasks. An id whose task row is gone is dropped and the loop tries the next one.
        while (mRunningManager && mRunning.size() < mMaxThreadCount && !mWaiting.isEmpty()) {
            startThread(mWaiting.poll());
        }
    }

    private void startThread(long taskId) {
        DownloadTask task = DownloadTaskDao.getTask(taskId);
        if (task == null) {
            return;
        }
        // Starting a task switches the manager back on and recreates the executor if close shut it
        // down. So immediateDownloadThread still starts tasks on a closed manager, while schedule
        // alone does not.
        if (!mRunningManager) {
            startManager();
        }
        AbsDownloadTaskThread thread = DownloadThreadConfig.createTaskThread(mContext, task, this);
        // Added to mRunning before execute, so a callback from the new thread already finds it
        // current.
        mRunning.add(thread);
        mExecutor.execute(thread);
    }

    /**
     * Whether the task's thread is still the running one: a thread that a pause, a delete or a
     * cut-in-line stopped may still report as it ends, after the task was saved, deleted or started anew.
     */
    private synchronized boolean isCurrent(DownloadTask task) {
        // Compares by reference: only the DownloadTask object given to the live thread counts, and
        // a fresh load of the same id does not match.
        for (AbsDownloadTaskThread thread : mRunning) {
            if (thread.getDownloadTask() == task) {
                return true;
            }
        }
        return false;
    }

    private synchronized void finished(long taskId) {
        // Removes the first thread for the id and breaks at once. The freed slot then goes to the
        // next waiting task.
        for (AbsDownloadTaskThread thread : mRunning) {
            if (thread.getTaskId() == taskId) {
                mRunning.remove(thread);
                break;
            }
        }
        schedule();
    }

    private void markWaiting(long taskId) {
        DownloadTask task = DownloadTaskDao.getTask(taskId);
        // A missing task gets no status and no event, yet its id stays queued until schedule drops
        // it.
        if (task != null) {
            task.setStatus(DownloadStatus.STATUS_WAITING);
            task.save();
            new EventDispatcher().waiting(taskId).send(mContext);
        }
    }

    /**
     * Shared by user pauses, pause-all and thread reports, so each of them saves and broadcasts a
     * pause in the same way.
     */
    private void updatePause(DownloadTask task, DownloadStatus status) {
        task.setStatus(status);
        task.save();
        new EventDispatcher().pause(task.getTaskId(), status).send(mContext);
    }

    @Override
    public void onStart(DownloadTask task) {
        task.setStatus(DownloadStatus.STATUS_PREPARING);
        task.save();
        new EventDispatcher().start(task.getTaskId(), task.getProgress()).send(mContext);
    }

    @Override
    public void onPrepared(DownloadTask task) {
        task.setStatus(DownloadStatus.STATUS_DOWNLOADING);
        task.save();
        new EventDispatcher().prepared(task.getTaskId()).send(mContext);
    }

    @Override
    public void onProgress(DownloadTask task, int progress) {
        // Saves on every report, so the reporting rate is also the database write rate. The event
        // also carries the task's file size.
        task.setProgress(progress);
        task.save();
        new EventDispatcher().progress(task.getTaskId(), progress, task.getFileSize()).send(mContext);
    }

    @Override
    public void onSpeed(DownloadTask task, long speed) {
        // Speed is only broadcast, never stored.
        new EventDispatcher().speed(task.getTaskId(), speed).send(mContext);
    }

    @Override
    public synchronized void onPause(DownloadTask task) {
        // A report from a thread already cancelled by a pause, delete, eviction or pause-all is
        // ignored, so it cannot override the status saved at that time.
        if (!isCurrent(task)) {
            return;
        }
        updatePause(task, DownloadStatus.STATUS_PAUSE);
        finished(task.getTaskId());
    }

    @Override
    public synchronized void onPauseForNetwork(DownloadTask task) {
        if (!isCurrent(task)) {
            return;
        }
        updatePause(task, DownloadStatus.STATUS_PAUSE_FOR_NETWORK);
        finished(task.getTaskId());
    }

    @Override
    public synchronized void onCompleted(DownloadTask task) {
        if (!isCurrent(task)) {
            return;
        }
        Logger.getLogger().debug(TAG, "onCompleted taskId = " + task.getTaskId());
        // Forces the progress to MAX_PROGRESS, so a completed task reads 100 even if its last
        // report was lower.
        task.setProgress(MAX_PROGRESS);
        task.setStatus(DownloadStatus.STATUS_COMPLETED);
        task.save();
        new EventDispatcher().complete(task.getTaskId()).send(mContext);
        finished(task.getTaskId());
    }

    @Override
    public synchronized void onError(DownloadTask task, Throwable error) {
        if (!isCurrent(task)) {
            return;
        }
        task.setStatus(DownloadStatus.STATUS_ERROR);
        // The throwable's message is stored and sent; it is null for exceptions built without one.
        task.setError(error.getMessage());
        task.save();
        new EventDispatcher().error(task.getTaskId(), error.getMessage()).send(mContext);
        finished(task.getTaskId());
    }
}
