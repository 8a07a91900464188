/*
 * Runs queued download tasks by id on a thread pool, capping how many task threads run at once at
 * maxThreadCount and holding the rest in a FIFO waiting queue. Public methods (continue, add,
 * pause, delete, re-download) are synchronized on the manager and move task threads between the
 * waiting queue and runningThreads, which is also guarded by a read/write lock. The manager is
 * itself a Thread: its run loop takes waiting threads, adds them to runningThreads and hands them
 * to the executor, and enqueuing starts it when it is not alive. Each task thread gets a listener
 * that saves the task's status or progress and then sends an EventDispatcher event.
 */
package com.nd.hy.android.download.core.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.service.thread.DownloadThreadConfig;
import com.nd.hy.android.download.core.service.thread.DownloadThreadFactory;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadTaskThread;
import com.nd.hy.android.download.core.service.thread.base.DownloadThreadListener;
import com.nd.hy.android.download.core.utils.FileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import static com.nd.hy.android.download.core.data.model.DownloadStatus.STATUS_COMPLETED;
import static com.nd.hy.android.download.core.data.model.DownloadStatus.STATUS_DOWNLOADING;
import static com.nd.hy.android.download.core.data.model.DownloadStatus.STATUS_ERROR;
import static com.nd.hy.android.download.core.data.model.DownloadStatus.STATUS_PAUSE;
import static com.nd.hy.android.download.core.data.model.DownloadStatus.STATUS_PAUSE_FOR_NETWORK;
import static com.nd.hy.android.download.core.data.model.DownloadStatus.STATUS_PAUSE_FOR_NETWORK_CHANGE;
import static com.nd.hy.android.download.core.data.model.DownloadStatus.STATUS_PREPARING;
import static com.nd.hy.android.download.core.data.model.DownloadStatus.STATUS_WAITING;

class DownloadThreadManager extends Thread {

    private static final String TAG = DownloadThreadManager.class.getSimpleName();
    /**
     * Progress value written on completion, so a finished task always reports 100 even if its last
     * onProgress call was lower.
     */
    private static final int MAX_PROGRESS = 100;
    /**
     * Used both as the starting cap on running task threads and as the executor's core pool size.
     */
    private static final int DEFAULT_THREAD_COUNT = 3;

    private int maxThreadCount = DEFAULT_THREAD_COUNT;
    private WaitingQueue waitingQueue = new WaitingQueue();
    /**
     * Kept in start order, which matters because continueTasks evicts index 0, the oldest entry,
     * when the cap is exceeded. Every mutation takes writeLock because listener callbacks also
     * remove entries.
     */
    private List<AbsDownloadTaskThread> runningThreads = new ArrayList<>();
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    private Lock readLock = lock.readLock();
    private Lock writeLock = lock.writeLock();
    private ThreadPoolExecutor executor;
    /**
     * Static, so the counter is shared by every manager instance and names run "HyDownloadThread
     * #1", "#2" and so on across them.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            String threadName = "HyDownloadThread #" + threadNumber.getAndIncrement();
            Log.d(TAG, "create thread: " + threadName);
            return new Thread(r, threadName);
        }
    };

    /**
     * Read by the run loop and by takeThread under the manager's monitor; clearing it in
     * stopManager makes takeThread return null and ends the loop.
     */
    private Boolean running = false;

    private Context context;

    public DownloadThreadManager(Context context) {
        this.context = context;
        // A SynchronousQueue stores no tasks, so each execute either hands off to an idle worker
        // or creates a new one, up to Integer.MAX_VALUE. The download cap is enforced by this
        // class, not by the pool, and delete-resource runnables share the same pool.
        executor = new ThreadPoolExecutor(DEFAULT_THREAD_COUNT, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), THREAD_FACTORY);
        // Lets even the three core workers die after 60 seconds idle, so an idle manager holds no
        // pool threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public synchronized void startManager() {
        // Set before start() so the run loop's first check of running sees true instead of exiting
        // at once.
        running = true;
        start();
    }

    public synchronized void stopManager() {
        // Pausing first cancels running threads and marks every queued and running task paused
        // before the executor stops accepting work; after shutdown, execute throws
        // RejectedExecutionException.
        pauseAll();

        executor.shutdown();
        running = false;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * 设置最大下载线程数量<br>
     * 注意:需要在开始下载前调用此方法，否则无效
     *
     * @param maxDownloadThreadCount 最大下载线程数
     */
    public void setMaxThreadCount(int maxDownloadThreadCount) {
        // Once the manager is running the cap is kept, because takeThread, offerThread and
        // continueTasks all read maxThreadCount and a change mid-run would desynchronize their
        // counts.
        if (!running) {
            maxThreadCount = maxDownloadThreadCount;
        }
        else {
            Log.w("DownloadThreadManager",
                    "DownloadThreadManager is running, maxDownloadThreadCount cannot be modified!");
        }
    }

    @Override
    public void run() {
        // Thread.run does nothing here since no Runnable target was passed to the constructor.
        super.run();
        while (running) {
            // Blocks until a task is queued and fewer than maxThreadCount threads are running, so
            // this loop never starts more than the cap. Returns null once the manager is stopped.
            AbsDownloadTaskThread thread = waitingQueue.takeThread();
            if (thread == null) {
                break;
            }
            // The thread is added to runningThreads before execute so that isTaskRunning and the
            // cap checks already count it when it starts.
            writeLock.lock();
            runningThreads.add(thread);
            writeLock.unlock();
            executor.execute(thread);
        }
    }

    /**
     * 继续任务
     *
     * @param taskIds 需要继续的任务
     */
    public synchronized void continueTasks(@NonNull List<Long> taskIds) {
        DownloadChecker.checkTaskToContinue(taskIds);

        int index = 0;
        // 1. 开启或遍历允许的线程数量,添加到运行队列中
        for (; index < maxThreadCount && index < taskIds.size(); index++) {
            long taskId = taskIds.get(index);
            if (!isTaskRunning(taskId)) {
                // Dropping any queued copy first keeps the run loop from later starting a second
                // thread for the same task.
                removeWaitingTask(taskId);
                writeLock.lock();
                // 开启线程
                AbsDownloadTaskThread targetDownloadThread = createTaskThread2(taskId);

                runningThreads.add(targetDownloadThread);

                executor.execute(targetDownloadThread);

                // Starting here can push the list past the cap; the oldest thread is then
                // cancelled and a fresh thread for its task is queued. Example: cap 3, running
                // [A,B,C], continuing D gives [A,B,C,D], so A is cancelled and requeued, leaving
                // [B,C,D].
                if (runningThreads.size() > maxThreadCount) {
                    AbsDownloadTaskThread replaceThread = runningThreads.remove(0);
                    replaceThread.cancel();
                    waitingQueue.offerThread(createTaskThread2(replaceThread.getTaskId()));
                }
                writeLock.unlock();
            }
        }

        // 2. 剩余线程数量,添加到等待队列中
        for (; index < taskIds.size(); index++) {
            long tmpTaskId = taskIds.get(index);
            if (!isTaskWaiting(tmpTaskId)) {
                enqueueTask(tmpTaskId);
            }
        }
    }

    /**
     * 添加任务到等待下载的队列中
     *
     * @param taskIds 需要添加到队列中的任务
     */
    public synchronized void addTasksToQueue(@NonNull List<Long> taskIds) {
        // Validation happens before any queue or list changes.
        DownloadChecker.checkTaskToContinue(taskIds);

        for (long taskId : taskIds) {
            // Ids already running or waiting are skipped, so a duplicate id in the list or a
            // repeated call never creates a second thread for a task.
            if (!isTaskRunning(taskId) && !isTaskWaiting(taskId)) {
                enqueueTask(taskId);
            }
        }
    }

    /**
     * 添加任务到等待队列中
     *
     * @param taskId 唯一标示
     */
    private synchronized void enqueueTask(long taskId) {
        // When storage is missing or not writable the task is only logged: it is not queued and
        // its stored status is left unchanged.
        if (!FileUtil.isSDCardPresent()) {
            Log.e(TAG, "SDCard is not found, cannot add download thread");
        }
        else if (!FileUtil.isSdCardWritable()) {
            Log.e(TAG, "SDCard is not writable, cannot add download thread");
        }
        else {
            scheduleThread(createTaskThread2(taskId));
        }
    }

    /**
     * 添加下载任务到等待队列中
     */
    private void scheduleThread(AbsDownloadTaskThread downloadThread) {
        // 任务入队
        waitingQueue.offerThread(downloadThread);

        // The manager thread is started lazily by the first enqueue rather than at construction.
        if (!isAlive()) {
            startManager();
        }
    }

    /**
     * 停止任务
     */
    public synchronized void pauseTasks(@NonNull List<Long> taskIds) {

        DownloadChecker.checkTaskToPause(taskIds);
        pauseTaskList(taskIds);
    }

    /**
     * Three cases per id: a running thread is cancelled and removed, a waiting thread is dropped,
     * and otherwise a task that exists and is not completed is still set to paused so its stored
     * status matches. Missing or completed tasks are left as they are.
     */
    private synchronized void pauseTaskList(@NonNull List<Long> taskIds) {
        DownloadTask downloadTask;
        for (long taskId : taskIds) {
            if (removeRunningTask(taskId)) {
                updateTaskStatus(DownloadTaskDao.getTask(taskId), STATUS_PAUSE);
            }
            else if (removeWaitingTask(taskId)) {
                updateTaskStatus(DownloadTaskDao.getTask(taskId), STATUS_PAUSE);
            }
            else {
                downloadTask = DownloadTaskDao.getTask(taskId);
                if (downloadTask != null && !downloadTask.isCompleted()) {
                    Log.w(TAG, "error status" + downloadTask.getStatus().toString() + ", set task to pause status ");
                    updateTaskStatus(downloadTask, STATUS_PAUSE);
                }
            }
        }
    }

    /**
     * 停止所有下载任务
     */
    public synchronized void pauseAll() {
        pauseAllThreads(STATUS_PAUSE);
    }

    /**
     * 网络变化时，暂停所有下载任务
     */
    public synchronized void pauseAllForNetworkChange() {
        pauseAllThreads(STATUS_PAUSE_FOR_NETWORK_CHANGE);
    }

    /**
     * 无网络连接时，暂停所有下载任务
     */
    public synchronized void pauseAllForNetwork() {
        pauseAllThreads(STATUS_PAUSE_FOR_NETWORK);
    }

    /**
     * Waiting threads are removed through the iterator while looping, and each one's task gets the
     * given pause status.
     */
    private void pauseAllThreads(DownloadStatus pauseStatus) {

        // 1. 停止并清除等待队列
        Iterator it = waitingQueue.queue.iterator();
        AbsDownloadTaskThread downloadThread;
        while (it.hasNext()) {
            downloadThread = (AbsDownloadTaskThread) it.next();
            it.remove();
            updateTaskStatus(downloadThread.getDownloadTask(), pauseStatus);
        }

        // 2. 停止并清除运行队列
        writeLock.lock();
        if (!runningThreads.isEmpty()) {
            // Walking from the end means removing by index never shifts an entry not yet visited.
            for (int pos = runningThreads.size() - 1; pos >= 0; pos--) {
                downloadThread = runningThreads.get(pos);
                downloadThread.cancel();
                runningThreads.remove(pos);
                updateTaskStatus(downloadThread.getDownloadTask(), pauseStatus);
            }
        }

        writeLock.unlock();
    }

    /**
     * 删除任务
     *
     * @param taskIds 任务的ID
     */
    public synchronized void deleteTasks(@NonNull List<Long> taskIds, boolean deleteFile) {
        DownloadChecker.checkTaskToDelete(taskIds);

        for (Long taskId : taskIds) {
            // Both removals run before the record is deleted, so any running thread is cancelled
            // and any queued one cannot be started afterwards.
            removeRunningTask(taskId);
            removeWaitingTask(taskId);

            DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
            // 如果已经删除，就跳过
            if (downloadTask == null) {
                continue;
            }

            // Falls back to the default factory when none is configured; reDownloadTasks and
            // createTaskThread2 do the same.
            DownloadThreadFactory downloadThreadFactory = DownloadThreadConfig.getDownloadThreadFactory();
            if (downloadThreadFactory == null) {
                downloadThreadFactory = new DownloadThreadFactory();
            }

            List<DownloadResource> resources = downloadTask.getResources();

            // The finally block deletes the record and sends the delete event even if submitting a
            // delete thread throws, for example after stopManager shut the executor down.
            try {
                if (deleteFile) {
                    for (DownloadResource resource : resources) {
                        // File deletion runs asynchronously on the pool, so the task record can be
                        // gone before its files are.
                        executor.execute(downloadThreadFactory.createDeleteResourceThread(resource));
                    }
                }
            }
            finally {
                DownloadTaskDao.deleteTask(taskId);

                // 发送事件
                new EventDispatcher().delete(taskId).send(context);
            }
        }
    }

    /**
     * 重新下载任务
     *
     * @param taskIds 任务的ID
     */
    public synchronized void reDownloadTasks(@NonNull List<Long> taskIds) {
        DownloadChecker.checkTaskToReDownload(taskIds);

        pauseTaskList(taskIds); // 需要同步执行完,否则无法添加到队列中

        DownloadTask downloadTask;
        DownloadThreadFactory downloadThreadFactory;
        for (long taskId : taskIds) {
            downloadTask = DownloadTaskDao.getTask(taskId);

            downloadThreadFactory = DownloadThreadConfig.getDownloadThreadFactory();
            if (downloadThreadFactory == null) {
                downloadThreadFactory = new DownloadThreadFactory();
            }

            List<DownloadResource> resources = downloadTask.getResources();

            for (DownloadResource resource : resources) {
                // Calling run() directly deletes files synchronously on the caller's thread, so
                // they are gone before the records are cleared and the task is queued again.
                downloadThreadFactory.createDeleteResourceThread(resource).run();
            }

            // 重新下载时，同时也要清除记录,包括downloadResource
            DownloadTaskDao.clearResource(taskId);

            new EventDispatcher().reDownload(taskId).send(context);
        }

        addTasksToQueue(taskIds);// 一定要在pauseTaskList后执行
    }

    /**
     * 检查此Id的任务是否在运行
     *
     * @param taskId 任务ID
     *
     * @return true 在运行，否则false
     */
    private boolean isTaskRunning(long taskId) {

        // Linear scan by task id under the read lock; the lock is released on both the found and
        // not-found paths.
        if (!runningThreads.isEmpty()) {

            readLock.lock();

            for (AbsDownloadTaskThread downloadThread : runningThreads) {
                if (downloadThread.getTaskId() == taskId) {
                    readLock.unlock();
                    return true;
                }
            }

            readLock.unlock();
        }
        return false;
    }

    /**
     * 检查此任务是否在等待队列中
     *
     * @param taskId 此任务ID
     *
     * @return true 在等待中返回true
     */
    private boolean isTaskWaiting(long taskId) {
        // Each getThreadAt call walks the LinkedList, so this scan costs time quadratic in the
        // queue length.
        if (waitingQueue.size() > 0) {
            for (int pos = waitingQueue.size() - 1; pos >= 0; pos--) {
                if (waitingQueue.getThreadAt(pos).getTaskId() == taskId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removing inside the for-each loop is followed at once by return or break, so iteration never
     * continues over the modified list. The thread is cancelled only after it has actually been
     * removed.
     */
    private boolean removeRunningTask(long taskId) {
        if (!runningThreads.isEmpty()) {
            writeLock.lock();
            for (AbsDownloadTaskThread downloadThread : runningThreads) {
                if (downloadThread.getTaskId() == taskId) {
                    if (runningThreads.remove(downloadThread)) {
                        downloadThread.cancel();
                        writeLock.unlock();
                        return true;
                    }
                    else {
                        Log.e(TAG, "downloadThreads remove return false, taskId = " + downloadThread.getTaskId());
                        break;
                    }
                }
            }
            writeLock.unlock();
        }
        return false;
    }

    private boolean removeWaitingTask(long taskId) {
        if (waitingQueue.size() > 0) {
            for (int pos = waitingQueue.size() - 1; pos >= 0; pos--) {
                if (waitingQueue.getThreadAt(pos).getTaskId() == taskId) {
                    // Removes by object after the position has been found, taking the first
                    // element that equals it.
                    waitingQueue.removeThread(waitingQueue.getThreadAt(pos));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Read without taking the lock, so the count is only a momentary snapshot.
     */
    public int getRunningThreadCount() {
        return runningThreads.size();
    }

    public int getWaitingThreadCount() {
        return waitingQueue.size();
    }

    /**
     * Each call loads the task and builds a new thread object, so requeueing a cancelled task
     * never reuses the cancelled thread. The listener's callbacks each update the task, save it
     * and then send an event.
     */
    private AbsDownloadTaskThread createTaskThread2(long taskId) {
        DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);

        // 创建监听器,用于开启和更新发送Hy事件
        DownloadThreadListener threadListener = new DownloadThreadListener() {

            @Override
            public void onStart(DownloadTask downloadTask) {
                // The start event carries the stored progress, so a resumed task reports where it
                // left off.
                downloadTask.setStatus(STATUS_PREPARING);
                downloadTask.save();

                new EventDispatcher().start(downloadTask.getTaskId(), downloadTask.getProgress()).send(context);
            }

            @Override
            public void onPrepared(DownloadTask downloadTask) {
                downloadTask.setStatus(STATUS_DOWNLOADING);
                downloadTask.save();

                new EventDispatcher().prepared(downloadTask.getTaskId()).send(context);
            }

            @Override
            public void onProgress(DownloadTask downloadTask, int progress) {
                downloadTask.setProgress(progress);
                downloadTask.save();

                new EventDispatcher().progress(downloadTask.getTaskId(), progress).send(context);
            }

            @Override
            public void onPause(DownloadTask downloadTask) {
                // Only the status changes here; the manager's pause paths have already removed the
                // thread from runningThreads before cancelling it.
                updateTaskStatus(downloadTask, STATUS_PAUSE);
            }

            @Override
            public void onPauseForNetwork(DownloadTask downloadTask) {
                // Removing the thread frees a slot under the cap, so takeThread can start the next
                // waiting task.
                removeRunningTask(downloadTask.getTaskId());
                updateTaskStatus(downloadTask, STATUS_PAUSE_FOR_NETWORK);
            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {
                Log.d(TAG, "onCompleted taskId = " + downloadTask.getTaskId());

                downloadTask.setProgress(MAX_PROGRESS);
                downloadTask.setStatus(STATUS_COMPLETED);
                downloadTask.save();

                // Freeing the running slot lets the run loop take the next waiting task.
                removeRunningTask(downloadTask.getTaskId());

                new EventDispatcher().complete(downloadTask.getTaskId()).send(context);
            }

            @Override
            public void onError(DownloadTask downloadTask, Throwable t) {

                t.printStackTrace();

                downloadTask.setStatus(STATUS_ERROR);
                // The stored error and the event both use t.getMessage(), which can be null.
                downloadTask.setError(t.getMessage());
                downloadTask.save();

                removeRunningTask(downloadTask.getTaskId());

                new EventDispatcher().error(downloadTask.getTaskId(), t.getMessage()).send(context);
            }

            @Override
            public void onSpeed(DownloadTask downloadTask, long payload) {
                // Speed is only broadcast; it is never written to the task.
                new EventDispatcher().speed(downloadTask.getTaskId(), payload).send(context);
            }
        };

        DownloadThreadFactory downloadThreadFactory = DownloadThreadConfig.getDownloadThreadFactory();
        if (downloadThreadFactory == null) {
            downloadThreadFactory = new DownloadThreadFactory();
        }
        return downloadThreadFactory.createTaskThread(context, downloadTask, threadListener);
    }

    /**
     * 更新下载任务的状态
     *
     * @param downloadTask 下载任务
     * @param pauseStatus  暂停状态
     */
    private void updateTaskStatus(DownloadTask downloadTask, DownloadStatus pauseStatus) {
        // Serves every pause variant; the event is always a pause event carrying the specific
        // status.
        downloadTask.setStatus(pauseStatus);
        downloadTask.save();
        new EventDispatcher().pause(downloadTask.getTaskId(), pauseStatus).send(context);
    }

    private void markTaskWaiting(DownloadTask downloadTask) {
        try {
            // If the sleep is interrupted, the status stays unchanged and no waiting event is
            // sent.
            Thread.sleep(100); // 延迟0.1秒
            downloadTask.setStatus(STATUS_WAITING);
            downloadTask.save();
            new EventDispatcher().waiting(downloadTask.getTaskId()).send(context);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * A plain FIFO with no locking of its own; every caller in this file reaches it from a
     * synchronized manager method, or, in takeThread, inside a block synchronized on the manager.
     */
    private class WaitingQueue {
        private Queue<AbsDownloadTaskThread> queue;

        public WaitingQueue() {
            queue = new LinkedList<>();
        }

        public void offerThread(AbsDownloadTaskThread thread) {
            readLock.lock();
            // The count is taken before the new thread is added. Example: cap 3 with 2 running and
            // 1 waiting gives 3, so the task is marked waiting; with 2 running and none waiting it
            // gives 2 and the task is left unmarked because it can be taken at once.
            int doingOrWaitingNum = runningThreads.size() + queue.size(); // 获取正在执行的和等待队列的总数
            readLock.unlock();

            queue.offer(thread); // 添加到等待队列

            if (doingOrWaitingNum >= maxThreadCount) {
                markTaskWaiting(thread.getDownloadTask()); // 标记任务真正等待
            }
        }

        public AbsDownloadTaskThread takeThread() {
            // The read lock is held only while checking the running count, and the queue is polled
            // under the manager's lock. Neither is held during the one-second sleep so that writers
            // can add to or remove from runningThreads. Returns null once the manager is stopped.
            for (;;) {
                readLock.lock();
                int running = runningThreads.size();
                readLock.unlock();
                synchronized (DownloadThreadManager.this) {
                    if (!DownloadThreadManager.this.running) {
                        return null;
                    }
                    if (running < maxThreadCount) {
                        AbsDownloadTaskThread thread = queue.poll();
                        if (thread != null) {
                            return thread;
                        }
                    }
                }
                try {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public AbsDownloadTaskThread getThreadAt(int position) {
            // Returns null for a position at or past the end; callers only pass positions from
            // size minus one down to zero.
            return position >= size() ? null : ((LinkedList<AbsDownloadTaskThread>) queue).get(position);
        }

        public int size() {
            return queue.size();
        }

        public boolean removeThread(AbsDownloadTaskThread thread) {
            return queue.remove(thread);
        }
    }
}
