/*
 * Schedules image uploads on a shared thread pool and keeps two maps, changed under m_olock, so a
 * file is not queued twice for the same activity. uploadImage records the path under its activity
 * id, maps the path to a new ActUploadImageRunnable and executes it; when a runnable finishes,
 * afterExecute removes both records. removeUploadByParentId and clear drop the records for one
 * activity or for all, and neither stops work already handed to the pool.
 */
package com.nd.sdf.activityui.upload;

import android.content.Context;
import android.text.TextUtils;

import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 上传图片
 *
 */
public final class ActUploadThreadPoolMng {

    private static final int MIN_THREAD_COUNT = 2;
    private static final int MAX_THREAD_COUNT = 6;

    /**
     * With an unbounded LinkedBlockingQueue the executor never grows past its two core threads,
     * since extra threads start only when the queue is full; DiscardPolicy then applies only after
     * shutdown or once the queue holds Integer.MAX_VALUE tasks.
     */
    private static UploadThreadPool mThreadPool = new UploadThreadPool(MIN_THREAD_COUNT, MAX_THREAD_COUNT, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new ThreadPoolExecutor.DiscardPolicy());

    private static Object m_olock = new Object();
    /**
     * Activity id to the paths queued for it, and path to its runnable.
     */
    private static HashMap<String, List<String>> m_UploadArray = new HashMap<>();
    private static HashMap<String, ActUploadImageRunnable> mapUploadFileTask = new HashMap<>();

    /**
     * The holder class delays creating the instance until getInstance is first called, and class
     * initialization makes it happen once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final ActUploadThreadPoolMng INSTANCE = new ActUploadThreadPoolMng();
    }

    /**
     * 获取实例
     */
    public static ActUploadThreadPoolMng getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private ActUploadThreadPoolMng() {
    }

    /**
     * 增加上传path到任务缓存中
     *
     * @param path 任务路径
     */
    private boolean addUploadPath(String activityId, String path) {

        // Returns false for an empty id or path, or when the path is already listed for this
        // activity, which is how uploadImage spots duplicates; the same path under a different
        // activity is accepted.
        if (TextUtils.isEmpty(activityId) || TextUtils.isEmpty(path)
                ) {
            return false;
        }

        synchronized (m_olock) {
            List<String> list = m_UploadArray.get(activityId);
            if (list == null) {
                list = new ArrayList<String>();
            }

            for (String tmp : list) {
                if (tmp.equals(path)) {
                    return false;
                }
            }

            list.add(path);
            // Stores a newly created list; for an existing list the put changes nothing.
            m_UploadArray.put(activityId, list);
            return true;
        }
    }


    /**
     * 将path从任务缓存中移除
     */
    public static void removeUploadPath(String activityId, String path) {
        synchronized (m_olock) {
            // The list stays in the map even when it becomes empty.
            if (m_UploadArray.containsKey(activityId))
                m_UploadArray.get(activityId).remove(path);
        }
    }

    /**
     * 根据父ID，移除任务
     */
    public static void removeUploadByParentId(String activityId) {
        synchronized (m_olock) {
            // Only the bookkeeping goes: removeUploadTask takes m_olock again, which Java's
            // reentrant monitors allow, and no queued or running runnable is stopped.
            List<String> list = m_UploadArray.get(activityId);
            if (list != null && list.size() > 0) {
                for (String tmp : list) {
                    removeUploadTask(tmp);
                }
                m_UploadArray.remove(activityId);
            }
        }
    }

    /**
     * remove path from task array
     */
    public static void removeUploadTask(String path) {
        synchronized (m_olock) {
            ActUploadImageRunnable task = mapUploadFileTask.remove(path);
            if (task == null) {
                m_UploadArray.remove(path);
            }
        }
    }

    /**
     * 上传图片
     */
    public boolean uploadImage(Context context, String activity_id, String filePath,
                               ContentServiceTransmitListener listener) {
        Logger.e("ActUpload", "uploadImage mapUploadFileTask.size = " + mapUploadFileTask.size());
        // A false result means an empty argument or a path already queued for this activity, and
        // no task is started.
        boolean bRet = addUploadPath(activity_id, filePath);
        if (bRet) {
            if (mThreadPool == null) {
                mThreadPool = new UploadThreadPool(MIN_THREAD_COUNT, MAX_THREAD_COUNT, 60, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        new ThreadPoolExecutor.DiscardPolicy());
            }
            ActUploadImageRunnable uploadFile = new ActUploadImageRunnable(context, activity_id, filePath, listener);
            synchronized (m_olock) {
                // Recorded before execute, so afterExecute finds the entry to remove once the
                // runnable ends.
                mapUploadFileTask.put(filePath, uploadFile);
            }
            mThreadPool.execute(uploadFile);
        } else {
            synchronized (m_olock) {
                ActUploadImageRunnable task = mapUploadFileTask.get(filePath);
                if (task == null) {
                    m_UploadArray.remove(filePath);
                }
            }
        }

        return bRet;
    }

    /*
     * 运行任务线程池
     */
    private static class UploadThreadPool extends ThreadPoolExecutor {

        public UploadThreadPool(int corePoolSize,
                                int maximumPoolSize,
                                long keepAliveTime,
                                TimeUnit unit,
                                BlockingQueue<Runnable> workQueue,
                                RejectedExecutionHandler handler) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        }

        /**
         * 任务结束后删除队列中的数据
         */
        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            // Runs on the worker thread after run returns or throws, and clears both records with
            // the runnable's own id and path.
            super.afterExecute(r, t);

            if (r instanceof ActUploadImageRunnable) {
                ActUploadImageRunnable dlTask = (ActUploadImageRunnable) r;
                removeUploadPath(dlTask.getActivity_id(), dlTask.getFilePath());
                removeUploadTask(dlTask.getFilePath());
            }
        }
    }

    /**
     * 取路径Map
     */
    public HashMap<String, List<String>> getm_UploadArray() {
        // Returns the live map itself, which the pool's workers change under m_olock.
        return m_UploadArray;
    }

    /**
     * clear cache
     */
    public void clear() {
        // Recycles each recorded runnable, nulling its fields, but tasks already handed to the
        // pool stay there.
        synchronized (m_olock) {
            if (m_UploadArray != null)
                m_UploadArray.clear();

            if (mapUploadFileTask != null) {
                for (ActUploadImageRunnable runnable : mapUploadFileTask.values()) {
                    if (runnable != null) {
                        runnable.recycle();
                    }
                }
                mapUploadFileTask.clear();
            }
        }
    }
}
