/*
 * Keeps an estimate of server time based on the monotonic elapsedRealtime clock. init records a
 * start mark, stores the fetcher and listens for system time and timezone changes. QueryTimeTask
 * asks the fetcher for server time in the background, and onSuccess derives DiffSpan, the
 * local-to-server offset. getTime returns elapsedRealtime minus DiffSpan and starts a fresh query
 * while the clock is unsynced. All state is static, so onDestroy must run before init can take
 * effect again.
 */
package com.nd.hy.android.ele.exam.problem.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;

public class ExamServerTimeUtils {
    /**
     * One receiver instance is reused so the object unregistered in onDestroy is the one
     * registered in init.
     */
    private static BroadcastReceiver sBroadcastReceiver = new ExamSysTimeChangedReceiver();
    private static GetTimeable sFetcher;
    private static boolean mISyncSuccess;
    private static boolean hasInit;
    private static Context sContext;

    private static volatile boolean sIsFetching;
    private static final long MAX_DIFF_TIME = 3600000;//最大同步时间差为一个小时
    private static long T1 = 0;
    private static long T2 = 0;
    private static long S1 = 0;
    private static long DiffSpan = 0;
    /**使用elapsedRealtime本地计时器作为服务器时钟*/
    private static long SyncTimer = 0;
    private static final long offset = -1000; //误差 ，校准

    public static void init(@NonNull Context context, GetTimeable getTimeable) {
        if (!hasInit) {
            T1 = SystemClock.elapsedRealtime();
            sContext = context;
            bindFetcher(getTimeable);
            registerReceiver();
            hasInit = true;
            Ln.d("init");
        }
    }

    public static void onDestroy() {
        if (sContext != null) {
            // Skipped when init never stored a context, and on a second onDestroy because sContext
            // is cleared below.
            sContext.unregisterReceiver(sBroadcastReceiver);
        }
        hasInit = false;
        sContext = null;
        sFetcher = null;
        sIsFetching = false;
        mISyncSuccess = false;
    }

    public static boolean isTimerReady() {
        // Success alone is not enough; SyncTimer must also have been set to a positive value.
        return mISyncSuccess && SyncTimer > 0;
    }

    public static long getTime() {
        // Recomputed on every call, even before any sync, when DiffSpan is still 0 and the result
        // is plain elapsedRealtime; isTimerReady tells the two cases apart.
        SyncTimer = SystemClock.elapsedRealtime() - DiffSpan;
        Ln.d("SyncTimer:%1$d, localtime:%2$d, diffTime:%3$d", SyncTimer, System.currentTimeMillis(),
                SyncTimer - System.currentTimeMillis());
        // An unsynced state starts a background query, but this call still returns the current,
        // possibly unsynced, value.
        if (!hasInit || !isTimerReady()) {
            updateTime();
        }

        return SyncTimer;
    }

    private static void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        sContext.registerReceiver(sBroadcastReceiver, filter);
    }

    private static void bindFetcher(GetTimeable fetcher) {
        sFetcher = fetcher;
    }

    public static void updateTime() {
        // sIsFetching stops a second query from starting while one runs and is cleared in
        // onFinally; without a fetcher nothing is queried.
        if (!sIsFetching && sFetcher != null) {
            sIsFetching = true;
            new QueryTimeTask().execute();
        }
    }

    /**
     * If unboxing serverDate throws, the exception is printed and DiffSpan keeps its previous
     * value.
     */
    private static long calcDiffSpan(Long serverDate) {
        try {
            S1 = serverDate;
            T2 = SystemClock.elapsedRealtime();
            // DiffSpan subtracts server time from the midpoint of the request round trip. Example:
            // T1 10000, T2 10400, S1 5000000 give 10200 - 5000000 - 1000 = -4990800. At elapsed
            // 10400, SyncTimer is then 5001200, which is server time plus half the round trip plus
            // 1000 ms.
            DiffSpan = (T1 + T2) / 2 - S1 + offset;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return DiffSpan;
    }

    public static class QueryTimeTask extends SafeAsyncTask<Long> {

        /**
         * Optional callback; the no-argument constructor used by updateTime leaves it null.
         */
        private QueryTimeCallback mCb;

        public QueryTimeTask() {
        }

        public QueryTimeTask(QueryTimeCallback cb) {
            mCb = cb;
        }

        @Override
        protected void onThrowable(Throwable t) throws RuntimeException {

            // A failed query marks the clock unsynced, so the next getTime starts another query.
            mISyncSuccess = false;
            if (mCb != null) {
                mCb.onDoFail(t);
            }
        }

        @Override
        public Long call() throws Exception {
            // T1 is reset just before the request so that calcDiffSpan's midpoint brackets this
            // query.
            T1 = SystemClock.elapsedRealtime();
            return sFetcher.queryTime();
        }

        @Override
        protected void onSuccess(Long curServerTime) throws Exception {
            super.onSuccess(curServerTime);
            calcDiffSpan(curServerTime);
            mISyncSuccess = true;
            // Set at once so isTimerReady turns true without waiting for the next getTime.
            SyncTimer = SystemClock.elapsedRealtime() - DiffSpan;
            if (mCb != null) {
                mCb.onDoSuccess(curServerTime);
            }
        }

        @Override
        protected void onFinally() throws RuntimeException {
            super.onFinally();
            // Clears the in-flight flag on success and failure alike, so updateTime can start
            // later queries.
            sIsFetching = false;
        }

        public interface QueryTimeCallback {
            void onDoSuccess(Long time);

            void onDoFail(Throwable e);
        }
    }

}
