/*
 * Connects the photo viewer's ExtraDownloader to DownloadManager. startDownload stores the
 * viewer's callback under the URL and starts the download, and the DownloadManager listener events
 * are routed back to that callback by URL. The constructor registers both the download listener
 * and a receiver for Wi-Fi supplicant connection changes, and onDestory unregisters both.
 * confirmDownload checks for a network, then asks the user before downloading off Wi-Fi, and keeps
 * the answer in a static flag shared by every instance.
 */
package com.nd.module_im.im.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.nd.android.sdp.common.photoviewpager.downloader.ExtraDownloader;
import com.nd.android.sdp.common.photoviewpager.downloader.PhotoViewConfirmDownloadCallback;
import com.nd.android.sdp.common.photoviewpager.downloader.PhotoViewDownloaderCallback;
import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.dm.options.Md5TempFileNameStragedy;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.CSDownloadLogger;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;

import nd.sdp.android.im.core.utils.NetWorkUtils;

/**
 * 图片查看下载器
 */
public class PhotoViewExtraDownloader implements ExtraDownloader, DownloadObserver.OnDownloadLisener {
    /**
     * Keyed by URL, so a second startDownload for the same URL replaces the earlier callback.
     * Entries are removed only by cancelCallBack, and events for URLs with no entry are ignored.
     */
    private HashMap<String, PhotoViewDownloaderCallback> mCallbackCache = new HashMap<>();
    @NonNull
    private Context mContext;
    /**
     * Static, so consent given in one viewer also covers later instances. The receiver sets it to
     * true again when the supplicant reports a disconnect.
     */
    private static boolean sNeedCheckWifi = true;

    /**
     * The context is kept for the lifetime of this object and used for registration, downloads and
     * the network check, so onDestory must be called to release both registrations.
     */
    public PhotoViewExtraDownloader(@NonNull Context context) {
        mContext = context;
        DownloadManager.INSTANCE.registerDownloadListener(mContext, this);
        IntentFilter intentFilter = new IntentFilter(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Adds a fixed suffix to the MD5-based temp name, so these temp files are named differently
     * from those the base strategy produces for the same URI.
     */
    public static class VideoTempFileStragedy extends Md5TempFileNameStragedy {
        @Override
        public String getTempFileName(String imageUri) {
            return super.getTempFileName(imageUri) + "_vdtemp";
        }
    }

    @Override
    public void startDownload(@NonNull final String url, @NonNull final File file,
            @Nullable String md5, @NonNull final PhotoViewDownloaderCallback photoViewDownloaderCallback) {
        mCallbackCache.put(url, photoViewDownloaderCallback);
        // The target File is split into a name and a parent directory. forceOverride(true) writes
        // over an existing file at that location, and no notification bar is shown.
        DownloadOptions downloadOptions = new DownloadOptionsBuilder()
                .fileName(file.getName())
                .parentDirPath(file.getParent())
                .downloadLogger(CSDownloadLogger.INSTANCE)
                .forceOverride(true)
                .needNotificationBar(false)
                .tempFileNameStragedy(new VideoTempFileStragedy())
                .build();
        // The callback is stored before the download starts, so progress events that arrive at
        // once still find it. A null md5 is passed through as given.
        DownloadManager.INSTANCE.start(mContext, url, md5, downloadOptions);

    }

    @Override
    public void cancelCallBack(@NonNull String url) {
        mCallbackCache.remove(url);
    }

    @Override
    public void confirmDownload(final Context context, final PhotoViewConfirmDownloadCallback callback) {
        // The network check uses the stored context, while the toast and the dialog use the
        // context passed in by the viewer.
        if (!NetWorkUtils.isNetworkAvaiable(mContext)) {
            ToastUtils.display(context, R.string.im_chat_connect_failuer_toast);
        } else {
            checkWifi(context, callback);
        }
    }

    @Override
    public void onPause(String url) {
        PhotoViewDownloaderCallback photoViewDownloaderCallback = mCallbackCache.get(url);
        if (photoViewDownloaderCallback != null) {
            photoViewDownloaderCallback.onPause(url);
        }
    }

    @Override
    public void onComplete(String url) {
        PhotoViewDownloaderCallback photoViewDownloaderCallback = mCallbackCache.get(url);
        if (photoViewDownloaderCallback != null) {
            photoViewDownloaderCallback.onComplete(url);
        }
    }

    @Override
    public void onProgress(String url, long downloaded, long total) {
        PhotoViewDownloaderCallback photoViewDownloaderCallback = mCallbackCache.get(url);
        if (photoViewDownloaderCallback != null) {
            photoViewDownloaderCallback.updateProgress(url, downloaded, total);
        }

    }

    @Override
    public void onCancel(String url) {
        PhotoViewDownloaderCallback photoViewDownloaderCallback = mCallbackCache.get(url);
        if (photoViewDownloaderCallback != null) {
            // A cancellation reaches the viewer as onError with code 0.
            photoViewDownloaderCallback.onError(url, 0);
        }
    }

    @Override
    public void onError(String url, int errorCode) {
        PhotoViewDownloaderCallback photoViewDownloaderCallback = mCallbackCache.get(url);
        if (photoViewDownloaderCallback != null) {
            photoViewDownloaderCallback.onError(url, errorCode);
        }
    }

    /**
     * Must be called at most once; a second unregisterReceiver for the same receiver throws
     * IllegalArgumentException.
     */
    public void onDestory() {
        DownloadManager.INSTANCE.unregisterDownloadListener(this);
        mContext.unregisterReceiver(mReceiver);
    }

    /**
     * The stored callback is left in place, so the resulting onCancel still reaches the viewer as
     * an error.
     */
    public void cancelDownload(String url) {
        DownloadManager.INSTANCE.cancel(mContext, url);
    }

    private interface IOnWifiAvaliableCallback {
        void onWifiAvaliable();
    }

    final private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 判断连接是否成功
            boolean connected = intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
            // A missing extra counts as disconnected, so the dialog will be shown again.
            if (connected) {
                sNeedCheckWifi = false;
            } else {
                sNeedCheckWifi = true;
            }
        }
    };

    private void checkWifi(Context context, final PhotoViewConfirmDownloadCallback callback) {
        // The dialog is skipped when Wi-Fi is active, or when the flag was cleared by a supplicant
        // connection or by earlier consent.
        if (CommonUtils.isWiFiActive(context) || !sNeedCheckWifi) {
            callback.confirm();
        } else {
            new MaterialDialog.Builder(context).theme(Theme.LIGHT)
                    .title(R.string.im_chat_hint)
                    .content(R.string.im_chat_continue_to_download_video_in_none_wifi_net)
                    .positiveText(android.R.string.ok)
                    .positiveColorRes(R.color.im_chat_dialog_confirm_warning_color)
                    .negativeText(android.R.string.cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            callback.confirm();
                            // Remembers the consent, so later downloads skip the dialog until a
                            // disconnect broadcast sets the flag again.
                            sNeedCheckWifi = false;
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            // Both the negative button and cancelling the dialog report dismiss to
                            // the viewer.
                            callback.dismiss();
                        }
                    })
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.dismiss();
                        }
                    })
                    .show();
        }

    }

}
