/*
 * Enum singleton that forwards download calls to a DownloadPresenter and shares one
 * DownloadObserver with it, through which registered listeners hear of each download. init builds
 * the presenter with a data processor class. Any call needing the presenter before init builds one
 * with DefaultDataProcessor from the caller's context. Listener registration goes straight to the
 * observer, so it works before init too.
 */
package com.nd.android.sdp.dm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.processor.DataProcessor;
import com.nd.android.sdp.dm.processor.DefaultDataProcessor;
import com.nd.android.sdp.dm.service.presenter.DownloadPresenter;
import com.nd.android.sdp.dm.state.State;

import java.io.File;

/**
 * The app's download manager: init keeps the application context that the downloads run in (a
 * component calls it once when it starts); start downloads a url (the third argument is the
 * file's expected md5, may be null) and the registered listeners hear its progress, completion,
 * pause, cancel and errors.
 */
public enum DownloadManager implements IDownloadManager {
    INSTANCE;

    /**
     * Holds the application context only, so an activity passed to init is not kept.
     */
    private Context mContext;
    private final DownloadObserver mObserver = new DownloadObserver();
    private DownloadPresenter mPresenter;

    @Override
    public void init(Context context) {
        init(context, DefaultDataProcessor.class);
    }

    @Override
    public synchronized void init(Context context, Class<? extends DataProcessor> dataProcessor) {
        mContext = context.getApplicationContext();
        mPresenter = new DownloadPresenter(mContext, dataProcessor, mObserver);
        mObserver.attach();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Lazy set-up: a call made before init initialises with the default processor, so context must
     * be non-null then.
     */
    private synchronized DownloadPresenter presenter(Context context) {
        if (mPresenter == null) {
            init(context);
        }
        return mPresenter;
    }

    @Override
    public void start(@NonNull Context context, @NonNull String url, @Nullable String md5, @NonNull DownloadOptions downloadOptions) {
        // A null options argument is replaced with the builder's defaults.
        presenter(context).start(url, md5, downloadOptions == null ? new DownloadOptionsBuilder().build() : downloadOptions);
    }

    @Override
    public void start(Context context, String downloadUrl, DownloadOptions downloadOptions) {
        start(context, downloadUrl, null, downloadOptions);
    }

    @Override
    public void registerDownloadListener(@NonNull Context context, @NonNull DownloadObserver.OnDownloadLisener onDownloadLisener) {
        // The context is not used; listeners live in the shared observer.
        mObserver.addListener(onDownloadLisener);
    }

    @Override
    public void unregisterDownloadListener(@NonNull DownloadObserver.OnDownloadLisener onDownloadLisener) {
        mObserver.removeListener(onDownloadLisener);
    }

    @Override
    public void pause(@NonNull Context context, @NonNull String url) {
        presenter(context).pause(url);
    }

    @Override
    public void pauseAll(@NonNull Context context) {
        presenter(context).pauseAll();
    }

    @Override
    public void cancel(@NonNull Context context, @NonNull String url) {
        presenter(context).cancel(url);
    }

    @Nullable
    @Override
    public IDownloadInfo getDownloadInfo(@NonNull Context context, @NonNull Class<? extends IDownloadInfo> infoClass, @NonNull String url) {
        return presenter(context).getDownloadInfo(infoClass, url);
    }

    @NonNull
    @Override
    public ArrayMap<String, IDownloadInfo> getDownloadInfos(@NonNull Context context, @NonNull Class<? extends IDownloadInfo> infoClass,
                                                          @NonNull String... urls) {
        ArrayMap<String, IDownloadInfo> infos = new ArrayMap<String, IDownloadInfo>();
        // Addresses with no record are left out, so the map may be smaller than urls, and repeated
        // addresses give one entry.
        for (String url : urls) {
            IDownloadInfo info = getDownloadInfo(context, infoClass, url);
            if (info != null) {
                infos.put(url, info);
            }
        }
        return infos;
    }

    @Nullable
    @Override
    public File getDownloadedFile(@NonNull Context context, @NonNull String url) {
        // A file is returned only for a finished download whose path is set and still exists on
        // disc. A finished record whose file was deleted gives null.
        IDownloadInfo info = getDownloadInfo(context, IDownloadInfo.class, url);
        if (info == null || info.getState() != State.FINISHED || info.getFilePath() == null) {
            return null;
        }
        File file = new File(info.getFilePath());
        return file.exists() ? file : null;
    }
}
