/*
 * Drives application startup and shutdown around one static AppDelegate shared by every helper
 * instance. create runs onInitialize synchronously and times it, then starts an async task that
 * runs the delegate's background setup and the subclass's afterCreate. When that task ends, it
 * posts the sticky ready event, marks AppContextUtil ready and starts a second task for
 * doInBackground. destroy runs the subclass hook before the delegate's teardown.
 */
package com.nd.hy.android.hermes.frame;

import android.content.Context;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.commons.util.time.Timer;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.base.HermesLogger;
import com.nd.hy.android.hermes.frame.service.RequestManager;

/**
 * <pre>
 *     desc   : Application 的处理类
 * </pre>
 */
public abstract class HermesAppHelper {

    private static final int LIMIT_COST_TIME = 10;
    private static AppDelegate sAppDelegate = new AppDelegate();

    public void create(Context context) {
        long cost = Timer.compute(() -> {
            onInitialize(context);
        });
        // The async task starts before the cost is logged, so the logged milliseconds cover
        // onInitialize only; a cost above 10 logs at error level, otherwise at debug level.
        afterInit();
        if (cost > LIMIT_COST_TIME) {
            HermesLogger.E.print("onInitialize cost time(ms): " + cost);
        } else {
            HermesLogger.D.print("onInitialize cost time(ms): " + cost);
        }
    }


    private void afterInit() {

        new SafeAsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                return runInitialization();
            }

            public Void runInitialization() throws Exception {
                sAppDelegate.workOnAsyncTask();
                afterCreate();
                return null;
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();

                // The ready event and flag are raised in onFinally instead of in call, so they
                // follow the end of the task, including when call threw and onException logged the
                // error.
                EventBus.postEventSticky("sGlobalEventApplicationIsReady");
                AppContextUtil.setIsReady(true);

                startBackgroundTask();
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                HermesLogger.E.print(e);
            }
        }.execute();

    }

    private void startBackgroundTask() {
        new SafeAsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                return runInBackground();
            }

            public Void runInBackground() throws Exception {
                doInBackground();
                return null;
            }
        }.execute();
    }

    protected abstract void afterCreate();

    /**
     * Application 初始化操作,避免在此处做耗时操作
     *
     * @param context ApplicationContext 上下文
     */
    protected void onInitialize(Context context) {
        // With this default, the delegate and ActionHandler receive a null RequestManager; a
        // subclass that has one overrides or calls the two-argument form.
        onInitialize(context, null);
    }

    /**
     * Application 初始化操作，避免在此处做耗时操作
     *
     * @param context        ApplicationContext 上下文
     * @param requestManager {@link RequestManager}
     */
    protected void onInitialize(Context context, RequestManager requestManager) {
        sAppDelegate.onCreate(context, requestManager);
    }

    /**
     * App需要在子线程进行的初始化操作
     */
    protected void doInBackground() {

    }

    public void destroy() {
        onDestroy();
        sAppDelegate.destroy();
    }

    protected abstract void onDestroy();

    public void exit() {
        AppDelegate.exit();
    }
}
