/*
 * Defines the download manager contract: setup with a context, optionally with a DataProcessor
 * subclass, then starting, pausing, pausing all and cancelling downloads. Every per-download
 * operation identifies its download by URL string. Progress reaches callers through
 * OnDownloadLisener objects registered with a context. The info queries build results as instances
 * of a caller-supplied IDownloadInfo class, which is why they declare reflection instantiation
 * exceptions.
 */
package com.nd.android.sdp.dm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.processor.DataProcessor;

import java.io.File;

public interface IDownloadManager {

	void init(Context context);

	void init(Context context, Class<? extends DataProcessor> dataProcessor) ;

	/**
	 * fileName may be null, while the shorter overload below takes no file name at all.
	 */
	void start(@NonNull Context context, @NonNull String url, @Nullable String fileName, @NonNull DownloadOptions downloadOptions);

	void start(Context context, String downloadUrl, DownloadOptions downloadOptions);

	/**
	 * The same listener instance is passed to unregisterDownloadListener to stop its callbacks.
	 */
	void registerDownloadListener(@NonNull Context context, @NonNull DownloadObserver.OnDownloadLisener onDownloadLisener);

	void unregisterDownloadListener(@NonNull DownloadObserver.OnDownloadLisener onDownloadLisenerWeakReference);

	void pause(@NonNull Context context, @NonNull String url);

	void pauseAll(@NonNull Context context);

	void cancel(@NonNull Context context, @NonNull String url);

	/**
	 * May return null, so callers must check the result before use.
	 */
	@Nullable
	IDownloadInfo getDownloadInfo(@NonNull Context context, @NonNull Class<? extends IDownloadInfo> infoClass, @NonNull String url) throws IllegalAccessException, InstantiationException;

	/**
	 * Never returns null and accepts any number of URLs as varargs.
	 */
	@NonNull
	ArrayMap<String, IDownloadInfo> getDownloadInfos(@NonNull Context context, @NonNull Class<? extends IDownloadInfo>
			infoClass, @NonNull String... urls) throws IllegalAccessException, InstantiationException;

	/**
	 * 获取已下载文件的地址,文件不存在则返回null
	 */
	@Nullable
	File getDownloadedFile(@NonNull Context context, @NonNull String url);
}
