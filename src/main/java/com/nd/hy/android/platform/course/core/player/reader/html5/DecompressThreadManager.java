/*
 * Runs decompression jobs in the background, keyed by file path, and tells every listener waiting
 * on a path how the job ended. addTask starts a DecompressThread for a path not yet in the task
 * map; for a path already there it only adds a weak listener reference. The thread reports back
 * through onComplete or onError. Each of these posts to the main thread, calls
 * FileCryptHelper.encode on the path, drops the task, notifies the listeners still alive and
 * removes their list. Both maps are static and are created by the first getInstance call, so
 * getInstance must run before any other method.
 */
package com.nd.hy.android.platform.course.core.player.reader.html5;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.platform.course.core.player.FileCryptHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DecompressThreadManager implements DecompressThread.DecompressCallback {

    public static final String FLAG_OK = "ok";
    private static DecompressThreadManager mInstance = null;
    /**
     * Holds each running thread by source path, from addTask until the main-thread callback
     * removes it; exists reads this map.
     */
    private static Map<String, DecompressThread> mDecompressionTask = null;
    /**
     * Listeners are held weakly, so a listener whose owner has been collected is skipped instead
     * of being kept alive by this static map.
     */
    private static Map<String, List<WeakReference<DecompressListener>>> mDecompressionListener = null;


    public static DecompressThreadManager getInstance() {
        // The singleton and both maps are created together; before the first call both maps are
        // null.
        if (mInstance == null) {
            mInstance = new DecompressThreadManager();
            mDecompressionTask = new ConcurrentHashMap<>();
            mDecompressionListener = new ConcurrentHashMap<>();
        }

        return mInstance;
    }


    /**
     * 判断任务是否存在
     *
     * @param path
     *            如果存在，将不重复建立任务
     */
    public boolean exists(String path) {

        return mDecompressionTask.containsKey(path);
    }

    /**
     * 创建一个异步解压任务
     *
     * @param path                文件路径
     * @param decompressListener  解压监听器
     */
    public void addTask(String path, DecompressListener decompressListener) {

        if (!exists(path)) {
            DecompressThread decompressThread = new DecompressThread(path, this);
            mDecompressionTask.put(path, decompressThread);
            List<WeakReference<DecompressListener>> listeners = new ArrayList<>();
            listeners.add(new WeakReference<>(decompressListener));
            mDecompressionListener.put(path, listeners);
            decompressThread.start();
        } else {
            // A later caller for a path already running joins that task: its listener is appended
            // and gets the same result when the one thread finishes.
            mDecompressionListener.get(path).add(new WeakReference<>(decompressListener));
        }
    }

    /**
     * 清空任务
     */
    public void cleanTask() {
        // Running threads are not stopped; when one finishes, its callback still encodes the path,
        // then finds no listener list and returns.
        mDecompressionTask.clear();
        mDecompressionListener.clear();
    }

    @Override
    public void onComplete(final String path, final String destDir) {

        // The thread calls this from its own thread; posting to the main looper makes listener
        // callbacks run on the UI thread, where they can touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                // The path is encoded again once decompression ends, on success here and on
                // failure in onError alike.
                FileCryptHelper.encode(path);
                mDecompressionTask.remove(path);
                List<WeakReference<DecompressListener>> listeners = mDecompressionListener.get(path);
                // The list is gone if cleanTask() ran while this task was still running, because
                // the list was removed.
                if (listeners == null) {
                    return;
                }
                for (WeakReference<DecompressListener> listener : listeners) {
                    DecompressListener callback = listener != null ? listener.get() : null;
                    if (callback != null) {
                        callback.onComplete(destDir);
                    }
                }
                // The list is removed only after all live listeners have been called, so a path
                // can later start a fresh task with new listeners.
                mDecompressionListener.remove(path);
            }
        });
    }

    @Override
    public void onError(final String path, final Exception error) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                FileCryptHelper.encode(path);
                mDecompressionTask.remove(path);
                List<WeakReference<DecompressListener>> listeners = mDecompressionListener.get(path);
                if (listeners == null) {
                    return;
                }
                for (WeakReference<DecompressListener> listener : listeners) {
                    DecompressListener callback = listener != null ? listener.get() : null;
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
                mDecompressionListener.remove(path);
            }
        });
    }


}
