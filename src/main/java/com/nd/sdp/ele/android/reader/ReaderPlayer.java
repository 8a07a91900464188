/*
 * Runs a document reader on the plugin framework. The Builder sets the host delegate, container
 * and flags. start() registers a NotificationService under a random app id, creates the
 * PluginApplication and posts its start to the main loop. open() passes a ContentProvider's
 * loading events to that service, always on the main thread, and so to the plugins. stop() tears
 * the application down and unregisters the service. Host calls (context, fragment manager, full
 * screen, finish) go straight to the AppDelegate.
 */
package com.nd.sdp.ele.android.reader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.sdp.ele.android.reader.core.NotificationService;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;

import java.util.UUID;

/**
 * 文档阅读器：按配置加载插件，打开内容（文档），把加载过程通知给插件
 */
public class ReaderPlayer extends IPluginApplication {

    /**
     * A random UUID for each player, used as the key in NotificationService's registry, so two
     * readers never receive each other's notices.
     */
    private final String mAppId = UUID.randomUUID().toString();
    /**
     * Every host call goes through this delegate, and the Builder does not check that it was set.
     */
    private AppDelegate<?> mAppDelegate;
    private int mContainerId;
    private ReaderConfiguration mConfiguration;
    private boolean mBottomViewEnabled;
    private boolean mFitWidth;
    private PluginApplication<ReaderPlayer> mApplication;
    private PluginApplication.OnApplicationListener<ReaderPlayer> mOnApplicationListener;
    /**
     * Never null: setArguments replaces null with an empty Bundle.
     */
    private Bundle mArguments = new Bundle();
    private String mCoverUrl;
    /**
     * Written only on the main thread, when loading completes.
     */
    private Document mDocument;

    private ReaderPlayer() {
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public Context getContext() {
        return mAppDelegate.getContext();
    }

    @Override
    public PluginManager getPluginManager() {
        // Null before start and after stop.
        return mApplication == null ? null : mApplication.getPluginManager();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mAppDelegate.getFragmentManager();
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        mAppDelegate.setFullScreen(fullScreen);
    }

    @Override
    public boolean isFullScreen() {
        return mAppDelegate.isFullScreen();
    }

    @Override
    public void finish() {
        // The delegate's default finish calls stop() on this player.
        mAppDelegate.finish(this);
    }

    public void setOnApplicationListener(PluginApplication.OnApplicationListener<ReaderPlayer> listener) {
        // Stored so that a listener set before start() is applied once the application is created.
        mOnApplicationListener = listener;
        if (mApplication != null) {
            mApplication.setOnApplicationListener(listener);
        }
    }

    /**
     * 加载插件并开始运行阅读器
     */
    public void start() {
        // A second start while running is ignored; after stop() this field is null again, so
        // start() builds a fresh application.
        if (mApplication != null) {
            return;
        }
        NotificationService.put(mAppId, new NotificationService(this));
        final PluginApplication<ReaderPlayer> application =
                new PluginApplication<>(this, mConfiguration == null ? null : mConfiguration.getPluginPath());
        mApplication = application;
        if (mOnApplicationListener != null) {
            mApplication.setOnApplicationListener(mOnApplicationListener);
        }
        // The plugins start on the main loop, after the host has given the arguments and the
        // content (their onAppStart reads the arguments); the host opens the content once started.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // If stop(), or stop() followed by start(), ran before this posted task, the
                // application differs and the stale one is not started.
                if (mApplication == application) {
                    application.start(mContainerId);
                }
            }
        });
    }

    /**
     * 插件都已加载，可以打开内容
     */
    public boolean isReady() {
        // False before start, after stop, and until the application reports ready.
        return mApplication != null && mApplication.isIsReady();
    }

    public void stop() {
        if (mApplication == null) {
            return;
        }
        PluginApplication<ReaderPlayer> application = mApplication;
        // Cleared before stopping, so a start still pending on the main loop sees a different
        // application and skips it.
        mApplication = null;
        application.stop();
        // Unregisters the service, so loading events that arrive later find no service and are
        // dropped.
        NotificationService.put(mAppId, null);
    }

    /**
     * 加载内容：加载过程与加载到的文档交给插件（在主线程上，内容可能在别的线程上加载完）
     */
    public void open(ContentProvider contentProvider) {
        // open() does not require start(): events are forwarded only while a service is registered
        // for this app id.
        contentProvider.load(new OnDocLoadingListener() {
            @Override
            public void onDocLoadingStart() {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        NotificationService service = NotificationService.get(mAppId);
                        if (service != null) {
                            service.onDocLoadingStart();
                        }
                    }
                });
            }

            @Override
            public void onDocLoading(final int progress) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        NotificationService service = NotificationService.get(mAppId);
                        if (service != null) {
                            service.onDocLoading(progress);
                        }
                    }
                });
            }

            @Override
            public void onDocLoadingFailed(final Exception e) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        NotificationService service = NotificationService.get(mAppId);
                        if (service != null) {
                            service.onDocLoadingFailed(e);
                        }
                    }
                });
            }

            @Override
            public void onDocLoadingComplete(final Document document) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // The document is kept even when no service is registered, so
                        // getDocument() still returns it.
                        mDocument = document;
                        NotificationService service = NotificationService.get(mAppId);
                        if (service != null) {
                            service.onDocLoadingComplete(document);
                        }
                    }
                });
            }
        });
    }

    private static void onMain(Runnable runnable) {
        // Runs inline when already on the main thread and is posted otherwise, so plugins are
        // always called on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public Document getDocument() {
        return mDocument;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public void setArguments(Bundle arguments) {
        mArguments = arguments == null ? new Bundle() : arguments;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public boolean isBottomViewEnabled() {
        return mBottomViewEnabled;
    }

    public boolean isFitWidth() {
        return mFitWidth;
    }

    public static class Builder {
        /**
         * build() returns this same instance, so setters called after build still change the built
         * player.
         */
        private final ReaderPlayer mPlayer = new ReaderPlayer();

        public Builder setAppDelegate(AppDelegate<?> delegate) {
            mPlayer.mAppDelegate = delegate;
            return this;
        }

        public Builder setContainerId(int containerId) {
            mPlayer.mContainerId = containerId;
            return this;
        }

        public Builder setConfiguration(ReaderConfiguration configuration) {
            mPlayer.mConfiguration = configuration;
            return this;
        }

        public Builder enableBottomViewPlugin(boolean enable) {
            mPlayer.mBottomViewEnabled = enable;
            return this;
        }

        public Builder enableFitWidth(boolean enable) {
            mPlayer.mFitWidth = enable;
            return this;
        }

        public ReaderPlayer build() {
            return mPlayer;
        }
    }
}
