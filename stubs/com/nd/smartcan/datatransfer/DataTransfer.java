// Stand-in for the smartcan DataTransfer: runs file downloads and uploads over HTTP on a small
// thread pool. A task is named by its url and local path; the listener hears begin, progress and
// the result or failure (on the configured handler's thread). A second start of a running task
// fails with DuplicateTaskException; stop ends a task without further callbacks.
package com.nd.smartcan.datatransfer;

import android.os.Handler;

import com.nd.smartcan.datatransfer.SelfException.DuplicateTaskException;
import com.nd.smartcan.datatransfer.download.IDecodeFile;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.DefaultDataProcessorForDownFile;
import com.nd.smartcan.datatransfer.process.DefaultDataProcessorForUpFile;
import com.nd.smartcan.datatransfer.process.IDataProcessor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DataTransfer {

    /** Progress is reported at most this often, besides the last report. */
    private static final long PROGRESS_INTERVAL_MS = 100;

    private static final DataTransfer INSTANCE = new DataTransfer();

    private DataTransferConfiguration mConfiguration;
    private ExecutorService mExecutor;
    private final Map<String, Task> mTasks = new HashMap<String, Task>();

    private DataTransfer() {
    }

    public static DataTransfer getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the configuration; later calls replace it for new tasks.
     */
    public synchronized void init(DataTransferConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("DataTransferConfiguration is null");
        }
        mConfiguration = configuration;
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(configuration.threadPoolSize);
        }
    }

    public synchronized boolean isInited() {
        return mConfiguration != null;
    }

    public static String getTaskId(String remoteUrl, String localPath) {
        return remoteUrl + "@" + localPath;
    }

    public String downFile(String remoteUrl, String localPath, IDataProcessListener listener) {
        return downFile(remoteUrl, localPath, listener, null);
    }

    public String downFile(String remoteUrl, String localPath, IDataProcessListener listener,
                           DataProcessOptions options) {
        return downFile(remoteUrl, localPath, listener, options, null, null);
    }

    /**
     * Starts a download of remoteUrl into localPath; returns the task id.
     */
    public String downFile(String remoteUrl, String localPath, IDataProcessListener listener,
                           DataProcessOptions options, Object postData, Map<String, Object> requestProperty) {
        return start(true, remoteUrl, localPath, listener, options, postData, requestProperty);
    }

    /**
     * Starts an upload of the file at localPath to remoteUrl; returns the task id. Without a
     * processor in the options the file is posted as multipart form data.
     */
    public String upFile(String remoteUrl, String localPath, IDataProcessListener listener,
                         DataProcessOptions options, Object postData, Map<String, Object> requestProperty) {
        return start(false, remoteUrl, localPath, listener, options, postData, requestProperty);
    }

    public void stop(String taskId) {
        stop(taskId, false);
    }

    /**
     * Stops a task; with deleteCache the partial download is removed too.
     */
    public void stop(String taskId, boolean deleteCache) {
        Task task;
        synchronized (this) {
            task = mTasks.remove(taskId);
        }
        if (task != null) {
            task.stopped = true;
            if (deleteCache && task.isDownload) {
                new File(task.localPath + DefaultDataProcessorForDownFile.TEMP_POSTFIX).delete();
            }
        }
    }

    public synchronized boolean isRunning(String taskId) {
        return mTasks.containsKey(taskId);
    }

    private String start(boolean isDownload, String remoteUrl, String localPath, IDataProcessListener listener,
                         DataProcessOptions options, Object postData, Map<String, Object> requestProperty) {
        DataTransferConfiguration config;
        ExecutorService executor;
        synchronized (this) {
            config = mConfiguration;
            executor = mExecutor;
        }
        if (config == null) {
            throw new IllegalStateException("DataTransfer.init has not been called");
        }
        String taskId = getTaskId(remoteUrl, localPath);
        IDecodeFile decodeFile = options != null && options.getFileDownloader() != null
                ? options.getFileDownloader() : config.fileDownloader;
        IDataProcessor processor = options != null ? options.getDataProcessor() : null;
        if (processor == null) {
            processor = isDownload ? new DefaultDataProcessorForDownFile() : new DefaultDataProcessorForUpFile();
        }
        Task task = new Task(taskId, isDownload, remoteUrl, localPath, listener, config.handler, decodeFile,
                processor, postData, requestProperty);
        synchronized (this) {
            if (mTasks.containsKey(taskId)) {
                task.fail(new DuplicateTaskException(taskId));
                return taskId;
            }
            mTasks.put(taskId, task);
        }
        executor.execute(task);
        return taskId;
    }

    private synchronized void finished(Task task) {
        if (mTasks.get(task.taskId) == task) {
            mTasks.remove(task.taskId);
        }
    }

    private final class Task implements Runnable, IDataProcessListenerForAdapter {
        final String taskId;
        final boolean isDownload;
        final String remoteUrl;
        final String localPath;
        final IDataProcessListener listener;
        final Handler handler;
        final IDecodeFile decodeFile;
        final IDataProcessor processor;
        final Object postData;
        final Map<String, Object> requestProperty;
        volatile boolean stopped;
        private long mLastProgressTime;

        Task(String taskId, boolean isDownload, String remoteUrl, String localPath, IDataProcessListener listener,
             Handler handler, IDecodeFile decodeFile, IDataProcessor processor, Object postData,
             Map<String, Object> requestProperty) {
            this.taskId = taskId;
            this.isDownload = isDownload;
            this.remoteUrl = remoteUrl;
            this.localPath = localPath;
            this.listener = listener;
            this.handler = handler;
            this.decodeFile = decodeFile;
            this.processor = processor;
            this.postData = postData;
            this.requestProperty = requestProperty;
        }

        @Override
        public void run() {
            try {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNotifyBeginExecute(remoteUrl, localPath, isDownload);
                    }
                });
                Object pre = processor.onPreExecute();
                Object data = processor.processData(remoteUrl, localPath, this, postData, requestProperty, pre);
                final Object result = processor.onPostExecute(data);
                if (stopped) {
                    return;
                }
                finished(this);
                if (result == null) {
                    fail(new IOException("transfer gave no result: " + remoteUrl));
                } else {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNotifyPostExecute(remoteUrl, localPath, isDownload, result);
                        }
                    });
                }
            } catch (final Exception e) {
                finished(this);
                if (!stopped) {
                    fail(e);
                }
            }
        }

        void fail(final Exception e) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onNotifyPostFail(remoteUrl, localPath, isDownload, e);
                }
            });
        }

        private void deliver(final Runnable callback) {
            if (listener == null) {
                return;
            }
            if (handler == null) {
                callback.run();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!stopped) {
                            callback.run();
                        }
                    }
                });
            }
        }

        @Override
        public boolean isStop() {
            return stopped;
        }

        @Override
        public boolean isPause() {
            return false;
        }

        @Override
        public IDecodeFile getDecodeFile() {
            return decodeFile;
        }

        @Override
        public void onNotifyProgress(final long progress, final long total) {
            long now = System.currentTimeMillis();
            if (progress < total && now - mLastProgressTime < PROGRESS_INTERVAL_MS) {
                return;
            }
            mLastProgressTime = now;
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onNotifyProgress(remoteUrl, localPath, isDownload, progress, total);
                }
            });
        }
    }
}
