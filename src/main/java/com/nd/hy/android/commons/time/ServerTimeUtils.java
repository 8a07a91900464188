/*
 * Keeps an offset between server time, obtained from a QueryTimeable fetcher, and the device
 * clock, so server time is computed as local time plus the offset. init must run first: it stores
 * the context and fetcher, registers a receiver for time, timezone and minute-tick intents through
 * a SafeAsyncTask, and starts a fetch. getTime does not query the fetcher itself and falls back to
 * the device clock while no offset is known. getTimeSync, by contrast, queries the fetcher on the
 * calling thread. All state is static and shared by every caller.
 */
package com.nd.hy.android.commons.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.nd.hy.android.commons.util.SafeAsyncTask;

/**
 * 服务器时间工具类
 * 注意：必须初始化(init)
 */
public class ServerTimeUtils {

    private static BroadcastReceiver sBroadcastReceiver = new SystemTimeChangedReceiver();

    /**
     * Long.MAX_VALUE marks that no offset is known yet; see hasOffsetTime.
     */
    private static long sOffsetTime = Long.MAX_VALUE;

    private static Context sContext;

    private static QueryTimeable sFetcher;

    /**
     * Set while a fetch task is outstanding, so updateTime starts at most one at a time;
     * FetchTimeTask.onFinally clears it.
     */
    private static volatile boolean sIsFetching;


    private static boolean hasInit;

    /**
     * 初始化<br/>
     * 若{@param context} 实现 {@link QueryTimeable } 则强转 {@param context}
     *
     * @param context 上下文
     */
    public static void init(@NonNull Context context) {

        if (context instanceof QueryTimeable) {
            init(context, (QueryTimeable) context);
        } else {
            init(context, null);
        }
    }

    /**
     * 使用指定的时间获取器初始化
     *
     * @param context 上下文严禁为空
     * @param fetcher 时间获取器
     */
    public static void init(@NonNull Context context, QueryTimeable fetcher) {

        // Only the first init takes effect. destroy does not reset hasInit, so later calls keep
        // the first context and fetcher.
        if (!hasInit) {

            sContext = context;

            bindFetcher(fetcher);

            registerReceiver();

            updateTime();

            hasInit = true;
        }
    }

    public static void destroy() {
        if (sContext != null) {
            try {
                sContext.unregisterReceiver(sBroadcastReceiver);
            } catch (IllegalArgumentException ignored) {
                // Receiver was not registered (yet or any more).
            }
            // Clearing the offset makes getTime fall back to the device clock and request a new
            // fetch.
            sOffsetTime = Long.MAX_VALUE;
        }
    }

    public static long getTime() {
        if (hasInit && hasOffsetTime()) {
            return System.currentTimeMillis() + sOffsetTime;
        }

        // Also covers calls made before init: updateTime returns at once while no fetcher is
        // bound.
        updateTime();

        return System.currentTimeMillis();
    }


    /**
     * @param context 应用程序 {@link Context#getApplicationContext()}
     */
    public static long getTimeSync(Context context) {

        if (!hasInit) {
            init(context.getApplicationContext());
        }

        // 如果时间获取器为空，返回系统时间
        if (sFetcher == null) {
            return System.currentTimeMillis();
        }

        if (!hasOffsetTime()) {
            resetOffsetTime(sFetcher.queryTime());
        }

        return System.currentTimeMillis() + sOffsetTime;
    }

    private static boolean hasOffsetTime() {
        return sOffsetTime != Long.MAX_VALUE;
    }

    private static void resetOffsetTime(Long serverTime) {
        // Example: a server time of 1,000,500 ms against a local 1,000,000 ms gives an offset of
        // 500, so a later local reading of 1,002,000 yields 1,002,500.
        sOffsetTime = serverTime - System.currentTimeMillis();
    }


    private static void registerReceiver() {
        new RegisterTimeReceiverTask().execute();
    }

    private static void bindFetcher(QueryTimeable fetcher) {
        sFetcher = fetcher;
    }

    /**
     * 更新服务器时间
     */
    public static synchronized void updateTime() {

        // Returns without fetching when a fetch is outstanding or no fetcher was bound, as happens
        // with init(context) on a context that is not a QueryTimeable.
        if (sIsFetching || sFetcher == null) {
            return;
        }

        sIsFetching = true;

        new FetchTimeTask().execute();
    }

    private static class RegisterTimeReceiverTask extends SafeAsyncTask<Void> {

        @Override
        public Void call() throws Exception {
            return registerTimeReceiver();
        }

        public Void registerTimeReceiver() throws Exception {

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_CHANGED);    //系统时间更改
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);    //时区改变
            filter.addAction(Intent.ACTION_TIME_TICK);    //每分钟时间变化
            sContext.registerReceiver(sBroadcastReceiver, filter);

            return null;
        }

    }


    /**
     * 获取时间异步任务
     */
    private static class FetchTimeTask extends SafeAsyncTask<Long> {

        @Override
        public Long call() throws Exception {
            return fetchTime();
        }

        @Override
        protected void onSuccess(Long aLong) throws Exception {
            applyResult(aLong);
        }

        public Long fetchTime() throws Exception {


            return sFetcher.queryTime();
        }

        protected void applyResult(Long queryTime) throws Exception {
            super.onSuccess(queryTime);
            resetOffsetTime(queryTime);
        }

        @Override
        protected void onFinally() throws RuntimeException {
            super.onFinally();
            sIsFetching = false;
        }
    }

}
