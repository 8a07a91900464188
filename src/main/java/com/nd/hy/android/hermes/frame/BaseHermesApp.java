package com.nd.hy.android.hermes.frame;

import android.app.Application;

import com.nd.hy.android.hermes.frame.service.RequestManager;

/**
 * Application base of the hermes frame: starts the frame (context, actions, network state, database)
 * when the app is created and tears it down on exit.
 */
public abstract class BaseHermesApp extends Application {

    private final HermesAppHelper mHelper = new HermesAppHelper() {
        @Override
        protected void onInitialize(android.content.Context context) {
            onInitialize(context, getRequestManagerIfExists());
        }

        @Override
        protected void afterCreate() {
            BaseHermesApp.this.afterCreate();
        }

        @Override
        protected void onDestroy() {
        }
    };

    private static BaseHermesApp sInstance;

    protected abstract RequestManager getRequestManagerIfExists();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mHelper.create(this);
    }

    /**
     * Runs on a worker thread once the frame's asynchronous start is done.
     */
    protected void afterCreate() {
    }

    public static void exitApp() {
        if (sInstance != null) {
            sInstance.mHelper.destroy();
        }
        AppDelegate.exit();
    }
}
