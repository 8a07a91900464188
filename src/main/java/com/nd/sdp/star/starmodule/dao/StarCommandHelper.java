/*
 * Runs a StarRequest on AsyncTask's shared thread pool and passes the outcome to answer. answer
 * posts to a main-looper handler, which calls onSuccess with the result when execute returned, or
 * onFail with parseException's result when it threw. doHttpCommand checks connectivity first and
 * never runs the request while offline.
 */
package com.nd.sdp.star.starmodule.dao;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.nd.sdp.star.starmodule.exception.StarCmdException;
import com.nd.sdp.star.starmodule.util.NetworkUtil;
import com.nd.smartcan.core.restful.ExtraErrorInfo;

/**
 * Runs star requests in the background and answers their callbacks on the main thread; a failure
 * goes through the callback's parseException first. An HTTP request without a network fails with
 * the code APP/NO_NETWORK.
 */
public class StarCommandHelper {

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread calls answer.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void doCommand(final StarRequest<T> req, final StarCallBack<T> callBack) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // answer only posts, so an exception thrown inside a callback never reaches
                    // this catch; only execute's exceptions do.
                    answer(req.execute(), null, callBack);
                } catch (Exception e) {
                    answer(null, e, callBack);
                }
            }
        });
    }

    public static <T> void doHttpCommand(StarRequest<T> req, StarCallBack<T> callBack) {
        if (!NetworkUtil.isNetworkConnected()) {
            // The offline failure still goes through answer, so it arrives on the main thread
            // after parseException, like any other failure.
            answer(null, new StarCmdException("no network", null,
                    new ExtraErrorInfo("APP/NO_NETWORK", "no network", null, null, null, null)), callBack);
            return;
        }
        doCommand(req, callBack);
    }

    private static <T> void answer(final T result, final Exception e, final StarCallBack<T> callBack) {
        // Without a callback the outcome is dropped, even though the request still ran.
        if (callBack == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // A null exception means success, even when the result itself is null.
                if (e == null) {
                    callBack.onSuccess(result);
                } else {
                    callBack.onFail(callBack.parseException(e));
                }
            }
        });
    }
}
