/*
 * Runs application setup and teardown in three stages. onCreate stores the context and passes the
 * request manager to ActionHandler; workOnAsyncTask sets up network-state tracking and the
 * ActiveAndroid database; destroy releases server time, the database, network state and pages. The
 * last two stages are synchronized and guarded by separate flags, so each runs at most once per
 * instance, and neither flag is ever reset.
 */
package com.nd.hy.android.hermes.frame;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.commons.time.ServerTimeUtils;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.util.time.Timer;
import com.nd.hy.android.hermes.frame.action.ActionHandler;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.base.PageManager;
import com.nd.hy.android.hermes.frame.service.RequestManager;

/**
 * <pre>
 *     desc   : Application 代理类，统一处理Application生命周期
 * </pre>
 */
public class AppDelegate {

    private boolean hasWorkAsync;

    private boolean hasDestroy;

    public void onCreate(Context app, RequestManager requestManager) {
        AppContextUtil.init(app);
        ActionHandler.INSTANCE.init(requestManager);
    }


    /**
     * 需要在异步线程执行
     */
    public synchronized void workOnAsyncTask() {
        if (!hasWorkAsync) {

            Timer timer = new Timer();

            final Context context = AppContextUtil.getContext();
            NetStateManager.init(context);
            timer.d("NetStateManager init");
            // This runs after NetStateManager.init, and both use the context stored by onCreate,
            // so onCreate must have run first.
            ActiveAndroid.initialize(context);
            timer.d("ActiveAndroid init");


            hasWorkAsync = true;
        }
    }

    public synchronized void destroy() {
        if (!hasDestroy) {

            ServerTimeUtils.destroy();
            ActiveAndroid.dispose();
            NetStateManager.onExit(AppContextUtil.getContext());
            PageManager.INSTANCE.destroy();

            hasDestroy = true;
        }

    }



    public static void exit() {

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


}
