/*
 * Keeps an estimate of server time as an offset from SystemClock.elapsedRealtime, so the estimate
 * does not change when the user changes the wall clock. init stores the context and a
 * QueryTimeable fetcher and registers a receiver for time, timezone and minute-tick broadcasts.
 * Each broadcast calls updateTime, which starts a background QueryTimeTask unless one is already
 * running. A query result goes through calcDiffSpan, which sets DiffSpan from the midpoint of the
 * local request window. getTime derives the time from DiffSpan at once, and getTimeSync queries
 * while blocking; both write the shared window fields under the class lock.
 */
package com.nd.hy.android.e.train.certification.library.utils.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.nd.hy.android.commons.time.QueryTimeable;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;

/**
 * <p>Title: ETrainCertificationServerTimeUtils </p>
 */
public class ETrainCertificationServerTimeUtils {
    /**
     * Set once. Later init calls are ignored, and destroy does not clear it, so a later init does
     * not register the receiver again.
     */
    private static boolean hasInit = false;
    private static Context sContext = null;
    private static BroadcastReceiver sBroadcastReceiver = new ETrainCertificationSysTimeChangedReceiver();
    private static QueryTimeable sFetcher;
    /**
     * Volatile so the broadcast, UI and worker threads all see it; it keeps queries from
     * overlapping and is cleared in QueryTimeTask.onFinally.
     */
    private static volatile boolean sIsFetching;

    /**
     * Added to DiffSpan, which makes every reported time 1000 ms later than the midpoint estimate.
     */
    private static final long offset = -1000;        // 偏移补偿值
    private static long localStartTime = 0;            //获取时间 将在 Task中进行设置
    private static long localEndTime = 0;            //获取时间 将在 Task中进行设置
    private static long serverTime = 0;                //服务器时间
    /**
     * elapsedRealtime minus estimated server time; subtracting it from elapsedRealtime gives
     * server time.
     */
    private static volatile long DiffSpan = 0;                //与服务器的时间差
    /**
     * The last computed server time in ms; isTimerReady treats any positive value as ready.
     */
    private static long SyncTimer = 0;             //单位ms

    public static void init(@NonNull Context context) {
        // A context that also implements QueryTimeable becomes the fetcher. Otherwise the fetcher
        // is null, updateTime never queries, and getTimeSync returns -1.
        if (context instanceof QueryTimeable) {
            init(context, (QueryTimeable) context);
        } else
            init(context, null);
    }

    public static void init(@NonNull Context context, QueryTimeable fetcher) {
        if (!hasInit) {
            localStartTime = SystemClock.elapsedRealtime();
            sContext = context;
            bindFetcher(fetcher);
            registerReceiver();
            hasInit = true;
        }
    }

    public static void destroy() {
        if (sContext != null) {
            sContext.unregisterReceiver(sBroadcastReceiver);
        }
    }


    public static boolean isTimerReady() {
        return SyncTimer > 0;
    }

    public static long getTime() {
        // Before any sync DiffSpan is 0, so this equals time since boot, which is positive.
        // isTimerReady is then already true, and only the serverTime == 0 check starts the first
        // query.
        SyncTimer = SystemClock.elapsedRealtime() - DiffSpan;
        Ln.d("SyncTimer:%1$d, localtime:%2$d, diffTime:%3$d", SyncTimer, System.currentTimeMillis(), SyncTimer - System.currentTimeMillis());
        // The refresh runs in the background, so this call still returns the estimate computed
        // above.
        if (!hasInit || !isTimerReady() || serverTime == 0) {
            updateTime();
        }

        return SyncTimer;
    }

    /**
     * must call in sub-Thread
     */
    public static long getTimeSync(Context context) {
        if (!hasInit) {//如果没有注册时间接收器，则先进行初始化
            ETrainCertificationServerTimeUtils.init(context.getApplicationContext());
        }
        // Without a fetcher no query can be made, so -1 is returned.
        if (sFetcher == null) {
            return -1;
        }
        // Blocks on the network query, hence the sub-thread rule; the start is recorded just
        // before the query so the midpoint brackets this request.
        long startTime = SystemClock.elapsedRealtime();
        Long date = sFetcher.queryTime();
        long result;
        synchronized (ETrainCertificationServerTimeUtils.class) {
            localStartTime = startTime;
            // Example: the request starts at 10,000 and ends at 10,200 elapsed ms, and the server
            // returns 5,000,000. DiffSpan is 10,100 − 5,000,000 − 1,000 = −4,990,900, and the
            // result is 10,200 + 4,990,900 = 5,001,100, which is server time plus the 100 ms half
            // trip plus the offset.
            result = SystemClock.elapsedRealtime() - calcDiffSpan(date);
            SyncTimer = result;
        }
        return result;
    }


    /**
     * 注册广播接收器，对时间变化做出相应
     */
    private static void registerReceiver() {
        new RegisterReceiverTask().execute();
    }

    private static void bindFetcher(QueryTimeable fetcher) {
        sFetcher = fetcher;
    }

    public static void updateTime() {
        if (!sIsFetching && sFetcher != null) {
            sIsFetching = true;
            new QueryTimeTask().execute();
        }
    }

    /**
     * The caller must set localStartTime first and hold the class lock. A null date fails to unbox
     * before any field is written, the error is printed, and the previous DiffSpan is returned.
     */
    private static long calcDiffSpan(Long date) {
        try {
            serverTime = date;
            localEndTime = SystemClock.elapsedRealtime();
            DiffSpan = (localStartTime + localEndTime) / 2 - serverTime + offset;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DiffSpan;
    }

    /**
     * Runs one server-time query off the main thread; the callback is optional and is told the
     * outcome.
     */
    public static class QueryTimeTask extends SafeAsyncTask<Long> {


        public interface QueryTimeCallback {
            public void onDoSuccess(Long timeInMillis);

            public void onDoFail(Throwable e);
        }

        private QueryTimeCallback mCb;
        private long mStartTime;

        public QueryTimeTask(QueryTimeCallback cb) {
            mCb = cb;

        }

        public QueryTimeTask() {
        }

        @Override
        protected void onThrowable(Throwable t) throws RuntimeException {
            super.onThrowable(t);
            if (mCb != null) {
                mCb.onDoFail(t);
            }
        }

        @Override
        public Long call() throws Exception {
            // The start is recorded on the worker thread just before the query, so the midpoint
            // brackets only the network call.
            mStartTime = SystemClock.elapsedRealtime();
            return sFetcher.queryTime();
        }

        @Override
        protected void onSuccess(Long date) throws Exception {
            super.onSuccess(date);
            // Takes the same lock as getTimeSync, because both write localStartTime and DiffSpan.
            synchronized (ETrainCertificationServerTimeUtils.class) {
                localStartTime = mStartTime;
                calcDiffSpan(date);
            }
            if (mCb != null) {
                mCb.onDoSuccess(date);
            }
        }

        @Override
        protected void onFinally() throws RuntimeException {
            super.onFinally();
            // Cleared on success and on failure alike, so the next updateTime can start a new
            // query.
            sIsFetching = false;
        }
    }

    /**
     * Registers the receiver on a background task. init sets sContext before it starts this task.
     */
    private static class RegisterReceiverTask extends SafeAsyncTask {

        @Override
        public Object call() throws Exception {
            return register();
        }

        public Void register() throws Exception {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_TIME_TICK);
            sContext.registerReceiver(sBroadcastReceiver, filter);
            return null;
        }
    }


}
