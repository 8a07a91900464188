/*
 * Template for a cancellable download job. run calls onPrepare, then checks connectivity and calls
 * onDownload, then reports exactly one of onError or onComplete, unless cancel was called first.
 * Failures never leave run: an InterruptTaskException from checkInterrupt is swallowed, runtime
 * exceptions become a generic DownloadException, and checked exceptions are kept as they are in
 * mError.
 */
package com.nd.sdp.ele.android.download.core.service.thread.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.exception.InterruptTaskException;
import com.nd.sdp.ele.android.download.core.exception.NetworkStateException;
import com.nd.sdp.ele.android.download.core.service.cache.ServicePrefCache;

/**
 *一个下载线程的基类
 */
public abstract class AbsDownloadThread implements DownloadThreadControl, Runnable{

    protected Context mContext;
    protected Throwable mError = null;
    /**
     * volatile so that a cancel issued from another thread is seen by the thread executing run and
     * by checkInterrupt.
     */
    protected volatile boolean mInterrupt = false;

    public AbsDownloadThread(Context context) {
        mContext = context;
    }

    /**
     * 运行下载的线程。
     */
    @Override
    public void run() {
        onPreExecute();
        doInBackground();
        onPostExecute();
    }


    protected void onPreExecute() {
        onPrepare();
    }


    protected void doInBackground() {
        try {
            // The network is checked before any download work, so with no connection onDownload
            // never starts and the NetworkStateException lands in mError.
            checkNetworkTypeAvailable();
            onDownload();
        } catch (InterruptTaskException e) {
            //do nothing.
        } catch (RuntimeException e) {
            e.printStackTrace();
            mError = new DownloadException(Constants.EXCEPTION_UNKNOWN_ERROR);
        } catch (Exception e) {
            mError = e;
        }
    }

    protected void onPostExecute() {
        // Cancellation wins even if the download had already finished or failed, so no final
        // callback is made.
        if (mInterrupt) {
            // 外界强制取消任务，这里不回调
        } else {
            if (null != mError) {
                onError(mError);
            } else {
                onComplete();
            }
        }
    }

    @Override
    public void cancel() {
        mInterrupt = true;
    }

    /**
     * 检查任务是否已经中断，被外界要求取消。
     */
    public void checkInterrupt() throws InterruptTaskException {
        if (mInterrupt) {
            throw new InterruptTaskException();
        }
    }

    /**
     * 检测是否有可用的网络
     * @throws  NetworkStateException 表示无可用网络，或者没有WiFi可用但是设置了只下载Wifi
     */
    public void checkNetworkTypeAvailable() throws NetworkStateException {
        ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        if (null == info || !info.isAvailable()) {
            throw new NetworkStateException();
        }
        // 只是WiFi下载中，非Wifi状态属异常状态(网络断开)
        if (info.getType() != ConnectivityManager.TYPE_WIFI && new ServicePrefCache(mContext).isDownloadOnlyWifi()) {
            throw new NetworkStateException();
        }
    }
}
