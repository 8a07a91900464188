/*
 * Runs each download as an RxJava chain on the io scheduler, keyed by url in a concurrent task map
 * shared by start, pause, cancel and the chain's callbacks. A chain starts from
 * Md5ExistOnSubscribe, and when that completes without emitting, switchIfEmpty subscribes the
 * retrying download stream from getTaskStream. Pause and cancel only set a flag on the task: the
 * running processor sees it through the listener, the stream ends, and the completion callback
 * records the stopped state. writeStateToDb keeps each state as a JSON string in SharedPreferences
 * and mirrors it in MemoryCache.
 */
package com.nd.android.sdp.dm.service.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.util.Pair;

import com.nd.android.sdp.dm.cache.MemoryCache;
import com.nd.android.sdp.dm.downloader.HttpStateException;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.processor.DataProcessor;
import com.nd.android.sdp.dm.processor.DataProcessorListener;
import com.nd.android.sdp.dm.state.State;
import com.nd.android.sdp.dm.utils.IoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 下载任务的执行: 已有 md5 相同的文件时直接完成, 否则下载到临时文件 (可续传), 校验 md5 后改名为目标文件;
 * 失败时按选项重试. 每个任务的状态写入本地记录, 并交给 {@link DownloadObserver} 分发.
 */
public class DownloadPresenter {

    /**
     * This SharedPreferences file holds one JSON record per url, written by writeStateToDb and
     * read by getDownloadInfo.
     */
    private static final String PREFS = "sdp_download_manager";
    /**
     * Retry n waits n times this delay, so with 3 retries the waits are 200, 400 and 600 ms.
     */
    static final long RETRY_DELAY_MS = 200;

    /**
     * Per-url run state; while a url has an entry in mTasks, further starts for it are ignored.
     */
    private static final class Task {
        final DownloadOptions options;
        final String md5;
        /**
         * Null while running; pause or cancel store PAUSING or CANCEL here from the caller's
         * thread, and the io thread reads it through isCanceled, hence volatile.
         */
        volatile State stop;
        Subscription subscription;

        Task(DownloadOptions options, String md5) {
            this.options = options;
            this.md5 = md5;
        }
    }

    private final Context mContext;
    private final Class<? extends DataProcessor> mDataProcessor;
    private final DownloadObserver mObserver;
    /**
     * Entries are added by start and removed on a FINISHED or ERROR info, or in stopped.
     */
    private final Map<String, Task> mTasks = new ConcurrentHashMap<String, Task>();

    public DownloadPresenter(Context context, Class<? extends DataProcessor> dataProcessor, DownloadObserver observer) {
        // Holds the application context, so no activity is kept alive by the presenter.
        mContext = context.getApplicationContext();
        mDataProcessor = dataProcessor;
        mObserver = observer;
    }

    /**
     * Synchronized around the containsKey check, so two calls for one url can't both register.
     * onErrorReturn turns errors from the stages before it into an ERROR info, so they reach
     * subscribers as data rather than through the error callback.
     */
    @SuppressWarnings("unchecked")
    public synchronized void start(final String url, String md5, DownloadOptions options) {
        if (mTasks.containsKey(url)) {
            return;
        }
        final Task task = new Task(options, md5);
        mTasks.put(url, task);
        Observable<Object> stream = Observable.create(Md5ExistOnSubscribe.create(this, url, options, md5))
                .switchIfEmpty(getTaskStream(url, options))
                .onErrorReturn(error -> errorInfo(url, (Throwable) error))
                .map(WriteStateFunc.create(this, options));
        // subscribeOn moves the file check, download and state writes onto the io scheduler; the
        // task is removed before a final state is posted, so a listener reacting to it can start
        // the url again.
        task.subscription = stream.subscribeOn(Schedulers.io()).subscribe(info -> {
            BaseDownloadInfo downloadInfo = (BaseDownloadInfo) info;
            if (downloadInfo.getState() == State.FINISHED || downloadInfo.getState() == State.ERROR) {
                mTasks.remove(url);
            }
            mObserver.post(downloadInfo);
        }, Throwable::printStackTrace, () -> {
            // Runs when the chain ends without a final info, as after a pause or cancel; the
            // identity check skips it when a FINISHED or ERROR info already removed the task, or
            // when a later start put a new one.
            if (task.stop != null && mTasks.get(url) == task) {
                stopped(url, task);
            }
        });
    }

    /** 下载流: 每次尝试下载一遍, 进度与完成映射为下载信息, 出错时重试 */
    @SuppressWarnings("unchecked")
    private Observable<Object> getTaskStream(String url, DownloadOptions options) {
        // retryCounts is given to both the retry stage and the success-log stage; like the -1
        // array, it is made once per stream, so its value outlives each resubscription. Null
        // results from the mapping stage are dropped before retry handling.
        int[] retryCounts = {0};
        return Observable.just(url)
                .flatMap(TaskStreamFunc.create(this, url, options))
                .map(PairDownloadFunc.create(options, url, new int[] {-1}))
                .filter(info -> info != null)
                .retryWhen(RetryFunc.create(options, url, retryCounts))
                .map(RetrySuccessLogFunc.create(retryCounts, options, url));
    }

    /** 正在下载的任务 url */
    @SuppressWarnings("unchecked")
    private Observable<String> getRunningTasks() {
        // Copies the key set at call time, so tasks started or finished while pausing don't change
        // the list being walked.
        return Observable.just((List) new ArrayList<String>(mTasks.keySet()))
                .filter(TaskListFirstFunc.getInstance())
                .flatMap(TaskListSecondFunc.getInstance());
    }

    public void pause(String url) {
        Task task = mTasks.get(url);
        if (task != null) {
            // Only sets the flag; the PAUSING record is written later by stopped, once the running
            // attempt has ended.
            task.stop = State.PAUSING;
        }
    }

    public void pauseAll() {
        // Pauses each url that is running at the moment of the call.
        getRunningTasks().subscribe(this::pause);
    }

    public void cancel(String url) {
        Task task = mTasks.get(url);
        if (task != null) {
            task.stop = State.CANCEL;
        } else {
            BaseDownloadInfo info = new BaseDownloadInfo(url, State.CANCEL);
            writeStateToDb(null, info);
            mObserver.post(info);
        }
    }

    /**
     * Removes the task first so a new start is accepted. The temp file is deleted only on cancel,
     * so a paused download keeps its bytes. For a pause the last known sizes are copied, so the
     * record and listeners still show the progress.
     */
    private void stopped(String url, Task task) {
        mTasks.remove(url);
        if (task.stop == State.CANCEL) {
            tempFile(url, task.options).delete();
        }
        IDownloadInfo known = getDownloadInfo(BaseDownloadInfo.class, url);
        BaseDownloadInfo info = new BaseDownloadInfo(url, task.stop);
        if (known != null && task.stop == State.PAUSING) {
            info.setCurrentSize(known.getCurrentSize());
            info.setTotalSize(known.getTotalSize());
        }
        writeStateToDb(task.options, info);
        mObserver.post(info);
    }

    /** 本地记录的任务信息, 没有记录时为 null */
    public IDownloadInfo getDownloadInfo(Class<? extends IDownloadInfo> infoClass, String url) {
        // MemoryCache is checked first; isInstance fails for a missing entry or one of another
        // class, which then falls through to the stored record, parsed into a new infoClass
        // instance and cached.
        IDownloadInfo cached = MemoryCache.INSTANCE.get(url);
        if (infoClass.isInstance(cached)) {
            return cached;
        }
        String record = prefs().getString(url, null);
        if (record == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(record);
            // Needs an accessible no-arg constructor; otherwise the reflective exception is caught
            // and null is returned.
            IDownloadInfo info = infoClass.newInstance();
            info.setUrl(url);
            info.setState(State.valueOf(o.getString("state")));
            // writeStateToDb puts null paths and md5s, which org.json stores as no key at all, so
            // the null fallback brings them back as null.
            info.setFilePath(o.optString("file_path", null));
            info.setMd5(o.optString("md5", null));
            // Missing sizes and status read as 0.
            info.setCurrentSize(o.optLong("current"));
            info.setTotalSize(o.optLong("total"));
            info.setHttpState(o.optInt("http_state"));
            MemoryCache.INSTANCE.put(info);
            return info;
        } catch (JSONException | InstantiationException | IllegalAccessException e) {
            return null;
        }
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The name falls back from the option, to the url's last path segment, to the md5 of the url:
     * a url ending in /files/app.apk gives app.apk, while a url with no path segment gets the
     * hash.
     */
    private File targetFile(String url, DownloadOptions options) {
        String name = options.getFileName();
        if (name == null || name.isEmpty()) {
            name = Uri.parse(url).getLastPathSegment();
        }
        if (name == null || name.isEmpty()) {
            name = IoUtils.md5(url.getBytes());
        }
        // Without parentDirPath the file goes to a download folder in the app's internal files
        // directory.
        File dir = options.getParentDirPath() != null ? new File(options.getParentDirPath())
                : new File(mContext.getFilesDir(), "download");
        return new File(dir, name);
    }

    private File tempFile(String url, DownloadOptions options) {
        // The temp file sits in the target's folder, so the final renameTo stays within one
        // directory.
        return new File(targetFile(url, options).getParentFile(), options.getTempFileNameStragedy().getTempFileName(url));
    }

    private static String withParams(String url, DownloadOptions options) {
        // Uri.Builder encodes each key and value and keeps any query the url already has; the
        // HashMap gives the added parameters no fixed order.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : options.getUrlParams().entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    private static BaseDownloadInfo errorInfo(String url, Throwable error) {
        BaseDownloadInfo info = new BaseDownloadInfo(url, State.ERROR);
        // Only HttpStateException carries a status; other errors leave httpState at 0.
        if (error instanceof HttpStateException) {
            info.setHttpState(((HttpStateException) error).getHttpState());
        }
        return info;
    }

    /** 一次下载: 发出进度 (已下载, 总长), 完成时发出 (完成的信息, 总长); 暂停或取消时不再发出 */
    Observable<Pair<Object, Long>> downloadOnce(final String taskId, final DownloadOptions options, final String url) {
        return Observable.create(new Observable.OnSubscribe<Pair<Object, Long>>() {
            @Override
            public void call(final Subscriber<? super Pair<Object, Long>> subscriber) {
                // The task is looked up on each subscription, so an attempt after a pause or
                // cancel completes empty instead of downloading again.
                final Task task = mTasks.get(taskId);
                if (task == null || task.stop != null) {
                    subscriber.onCompleted();
                    return;
                }
                File target = targetFile(url, options);
                File tmp = tempFile(url, options);
                // Creates the folder, which may not exist before the first download into it.
                target.getParentFile().mkdirs();
                try {
                    // Each attempt gets a new processor from its no-arg constructor and its own
                    // copy of the headers, so the processor can't alter the options' map.
                    boolean done = mDataProcessor.newInstance().processData(withParams(url, options), tmp,
                            options.getDownloader(), new HashMap<String, String>(options.getHeaders()),
                            new DataProcessorListener() {
                                @Override
                                public boolean isCanceled() {
                                    // True on both pause and cancel; when processData then returns
                                    // false, only onCompleted follows and no finished info is
                                    // emitted.
                                    return task.stop != null;
                                }

                                @Override
                                public void onNotifyProgress(long current, long total) {
                                    subscriber.onNext(Pair.<Object, Long>create(current, total));
                                }
                            });
                    if (done) {
                        BaseDownloadInfo info = new BaseDownloadInfo(url, State.FINISHED);
                        info.setMd5(IoUtils.md5(tmp));
                        // An expected md5 that doesn't match, case ignored, deletes the temp file
                        // and throws, which sends this attempt into the retry path.
                        if (task.md5 != null && !task.md5.equalsIgnoreCase(info.getMd5())) {
                            tmp.delete();
                            throw new IOException("md5 " + info.getMd5() + " of " + url + ", expected " + task.md5);
                        }
                        // Reads as (target exists and can't be deleted) or (rename fails); an old
                        // target is removed first because File.renameTo may refuse to replace an
                        // existing file.
                        if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
                            throw new IOException("can't write " + target);
                        }
                        info.setFilePath(target.getAbsolutePath());
                        // Sizes come from the renamed file, so current equals total in a finished
                        // info.
                        info.setCurrentSize(target.length());
                        info.setTotalSize(target.length());
                        subscriber.onNext(Pair.<Object, Long>create(info, target.length()));
                    }
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    static Boolean hasUrls(List urls) {
        return !urls.isEmpty();
    }

    @SuppressWarnings("unchecked")
    static Observable<String> emitUrls(List urls) {
        return Observable.from((List<String>) urls);
    }

    /** 进度或完成 -> 下载信息; 进度只在百分比变化时发出 (codes[0] 为上次的百分比) */
    static BaseDownloadInfo toDownloadInfo(DownloadOptions options, String taskId, int[] codes, Pair pair) {
        // A finished info passes through unchanged; otherwise the pair holds current and total
        // bytes as Longs.
        if (pair.first instanceof BaseDownloadInfo) {
            return (BaseDownloadInfo) pair.first;
        }
        long current = (Long) pair.first;
        long total = (Long) pair.second;
        // With 512 of 2048 bytes this gives 25, and if the last percent was also 25 nothing is
        // emitted. A total of 0 or less gives -1, which is emitted every time, so progress still
        // shows when the length is unknown.
        int percent = total > 0 ? (int) (current * 100 / total) : -1;
        if (percent == codes[0] && percent != -1) {
            return null;
        }
        codes[0] = percent;
        BaseDownloadInfo info = new BaseDownloadInfo(taskId, State.DOWNLOADING);
        info.setCurrentSize(current);
        info.setTotalSize(total);
        return info;
    }

    /** 出错时: 未超过重试次数则记日志并稍后重试, 否则把错误交下去 */
    @SuppressWarnings("unchecked")
    static Observable<?> retryOrFail(final DownloadOptions options, final String taskId, final int[] retryCounts,
                                     Observable errors) {
        // Numbers attempts 1 to retryTimes+1 against the incoming errors. With 3 retries, the
        // first three errors get timers of 200, 400 and 600 ms, whose emission lets retryWhen
        // resubscribe. The fourth error (attempt 4 > 3) ends the stream with that error.
        return Observable.range(1, options.getRetryTimes() + 1)
                .zipWith(errors, JudgeRetryFunc.getInstance())
                .flatMap(judged -> {
                    Pair<Integer, Throwable> attempt = (Pair<Integer, Throwable>) judged;
                    if (attempt.first > options.getRetryTimes()) {
                        return Observable.error(attempt.second);
                    }
                    // Stores the attempt number so the success log can report how many retries the
                    // download took.
                    retryCounts[0] = attempt.first;
                    if (options.getDownloadLogger() != null) {
                        options.getDownloadLogger().logRetry(taskId, options.getHeaders(), attempt.second, attempt.first);
                    }
                    return Observable.timer(RETRY_DELAY_MS * attempt.first, TimeUnit.MILLISECONDS);
                });
    }

    /**
     * Rewrites the url to the task id, and logs a retry success only for a FINISHED info after at
     * least one retry; a retryCounts[0] of 2 reports two retries.
     */
    static BaseDownloadInfo logRetrySuccess(int[] retryCounts, DownloadOptions options, String taskId,
                                            BaseDownloadInfo info) {
        info.setUrl(taskId);
        if (info.getState() == State.FINISHED && retryCounts[0] > 0 && options.getDownloadLogger() != null) {
            options.getDownloadLogger().logRetrySuccess(taskId, options.getHeaders(), retryCounts[0]);
        }
        return info;
    }

    static Pair<Integer, Throwable> pairAttemptWithError(Integer attempt, Throwable error) {
        return Pair.create(attempt, error);
    }

    /** 记下任务的状态 (内存缓存与本地记录) */
    BaseDownloadInfo writeStateToDb(DownloadOptions options, BaseDownloadInfo info) {
        String url = info.getUrl();
        // The cache takes this info only when it has no entry for the url; otherwise the existing
        // entry gets just the state-specific call below.
        if (MemoryCache.INSTANCE.get(url) == null) {
            MemoryCache.INSTANCE.put(info);
        }
        switch (info.getState()) {
            case DOWNLOADING:
                MemoryCache.INSTANCE.onProgress(url, info.getCurrentSize(), info.getTotalSize());
                break;
            case FINISHED:
                MemoryCache.INSTANCE.onComplete(url, info.getFilePath(), info.getMd5(), info.getCurrentSize(), info.getTotalSize());
                break;
            case PAUSING:
                MemoryCache.INSTANCE.onPause(url);
                break;
            case CANCEL:
                MemoryCache.INSTANCE.onCancel(url);
                break;
            case ERROR:
                MemoryCache.INSTANCE.onError(url, info.getHttpState());
                break;
            default:
                break;
        }
        // The keys match those getDownloadInfo reads, and apply() writes in the background without
        // waiting. A JSON error is printed and the old record is left as it was.
        try {
            JSONObject o = new JSONObject();
            o.put("state", info.getState().name());
            o.put("file_path", info.getFilePath());
            o.put("md5", info.getMd5());
            o.put("current", info.getCurrentSize());
            o.put("total", info.getTotalSize());
            o.put("http_state", info.getHttpState());
            prefs().edit().putString(url, o.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the same info, so the method can serve as a map stage.
        return info;
    }

    /** 已有期望的文件 (md5 相同; 不校验 md5 且不强制覆盖时同名即可) 时直接发出完成的信息 */
    void judgeMd5Exist(String taskId, DownloadOptions options, String md5, Subscriber subscriber) {
        // Checks the target file, not the temp file: with an md5 the file must hash to it, case
        // ignored; without one, any existing file counts unless forceOverride is set.
        File target = targetFile(taskId, options);
        try {
            if (target.exists() && (md5 != null ? md5.equalsIgnoreCase(IoUtils.md5(target)) : !options.isForceOverride())) {
                BaseDownloadInfo info = new BaseDownloadInfo(taskId, State.FINISHED);
                info.setFilePath(target.getAbsolutePath());
                info.setMd5(md5);
                info.setCurrentSize(target.length());
                info.setTotalSize(target.length());
                subscriber.onNext(info);
            }
            // When no file matches, nothing is emitted and the observable completes empty; as the
            // source of switchIfEmpty in start, that empty completion is what starts the download.
            subscriber.onCompleted();
        } catch (IOException e) {
            // A read error while hashing the existing file is passed on as an error.
            subscriber.onError(e);
        }
    }
}
