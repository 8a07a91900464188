/*
 * Hosts a course-study plugin application and passes each course, catalog, resource and
 * study-screen event on to the loaded plugins. The static start method wraps a FragmentActivity in
 * a delegate that casts it to CourseStudyActivity for action bar, tab and study-state queries. It
 * then builds the expander through a private Builder and starts the plugin application in the
 * given container. Each listener callback walks the plugin manager's list in order, casts each
 * plugin to AbsCsPlugin and swallows any exception, so a failure stops delivery to later plugins
 * without notice. The latest course info and catalog received are cached so plugins can read them
 * back through getters.
 */
package com.nd.hy.android.platform.course.view.expand;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.CourseStudyConfiguration;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.expand.listener.OnCourseStudyListener;
import com.nd.hy.android.platform.course.view.expand.listener.OnPlatformDataListener;
import com.nd.hy.android.platform.course.view.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.reader.core.exception.EnvironmentException;
import com.nd.hy.android.reader.core.exception.NullPointerAppDelegateException;

import java.util.Iterator;
import java.util.List;

public class CourseStudyExpander extends IPluginApplication implements OnCourseStudyListener, OnPlatformDataListener, OnResourceListener {

    /**
     * Returned by getAppId as this application's identifier.
     */
    public static final String ID = "com.nd.hy.android.platform.course.view.CourseStudyExpander";

    /**
     * Source of context, fragment manager and activity calls; it is never null after construction,
     * because the constructor throws otherwise.
     */
    private CourseStudyDelegate mAppDelegate;
    /**
     * Created in the constructor with the configuration's plugin path; start, stop, size and
     * location calls are forwarded to it.
     */
    private PluginApplication<CourseStudyExpander> mPluginApplication;

    /**
     * Container view id handed to the plugin application when start runs.
     */
    private int mContainerId;
    private CourseStudyConfiguration mConfiguration;

    /**
     * Seeded from the builder and replaced on each onCourseUpdate before plugins are notified, so
     * a plugin reading getPlatformCourseInfo during that callback already sees the new value.
     */
    private PlatformCourseInfo mPlatformCourseInfo;
    /**
     * Null until the first onCatalogUpdate arrives.
     */
    private PlatformCatalog mPlatformCatalog;

    @Override
    public void onRecordResource(PlatformResource resource) {
        try {
            // The cast below requires every loaded plugin to extend AbsCsPlugin; any other plugin
            // raises ClassCastException, which the catch drops, so plugins after it receive
            // nothing.
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Plugin plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    csPlugin.onRecordResource(resource);
                }
            }
        }
        catch (Exception ignored) {
        }
    }

    @Override
    public boolean onStudyBackPressed() {
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Plugin plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    // The first plugin returning true consumes the back press and the rest are not
                    // asked; with plugins A, B, C where B returns true, C is never called.
                    boolean canHandle = csPlugin.onStudyBackPressed();
                    if (canHandle) {
                        return true;
                    }
                }
            }
        }
        catch (Exception ignored) {
        }
        // Reached when no plugin handled the press, the list is null, or an exception cut the loop
        // short.
        return false;
    }

    @Override
    public void onStudyTabChanged(StudyTabItem studyTabItem) {
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Plugin plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    csPlugin.onStudyTabChanged(studyTabItem);
                }
            }
        }
        catch (Exception ignored) {
        }
    }

    @Override
    public void onPlayerScreenSizeChanged(boolean isFullScreen) {
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Plugin plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    csPlugin.onPlayerScreenSizeChanged(isFullScreen);
                }
            }

        }
        catch (Exception ignored) {
        }
    }

    @Override
    public void onResourceAction(Action action, PlatformResource resource) {
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Plugin plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    csPlugin.onResourceAction(action, resource);
                }
            }
        }
        catch (Exception ignored) {
        }
    }

    @Override
    public boolean onBeforeResourceAction(OnResourceListener.Action action, PlatformResource resource) {
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Plugin plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    // Acts as a veto: every plugin must return true for the action to go ahead,
                    // and the first false stops the loop and returns false.
                    boolean canPlay = csPlugin.onBeforeResourceAction(action, resource);
                    if (!canPlay) {
                        return false;
                    }
                }
            }
            // A null plugin list or a list where all plugins agree allows the action.
            return true;

        }
        catch (Exception ignored) {
        }
        // On an exception the action is allowed anyway; for example, if the first plugin returns
        // true and the second throws, the result is true.
        return true;
    }

    @Override
    public void onCourseError(Exception e) {
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Plugin plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    csPlugin.onCourseError(e);
                }
            }
        }
        catch (Exception ignored) {
        }
    }

    @Override
    public void onCourseUpdate(PlatformCourseInfo platformCourseInfo) {
        try {
            // Cached before iterating, so the stored value updates even when plugin notification
            // fails.
            mPlatformCourseInfo = platformCourseInfo;
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Plugin plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    csPlugin.onCourseUpdate(platformCourseInfo);
                }
            }
        }
        catch (Exception ignored) {
        }
    }

    @Override
    public void onCatalogError(Exception e) {
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Plugin plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    csPlugin.onCatalogError(e);
                }
            }
        }
        catch (Exception ignored) {
        }
    }

    @Override
    public void onCatalogUpdate(PlatformCatalog platformCatalog) {
        try {
            // Cached before notifying plugins, so getPlatformCatalog returns it even if a plugin
            // throws.
            mPlatformCatalog = platformCatalog;
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Plugin plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    csPlugin.onCatalogUpdate(platformCatalog);
                }
            }
        }
        catch (Exception ignored) {
        }
    }

    /**
     * The activity must be a CourseStudyActivity, because the anonymous delegate casts it for
     * action bar, tab and study-state calls; any other activity makes those calls throw
     * ClassCastException. The returned expander is already started, and stop is its counterpart.
     */
    public static CourseStudyExpander start(final FragmentActivity fragmentActivity,
                                            CourseStudyConfiguration configuration, int containerId, PlatformCourseInfo platformCourseInfo) {
        CourseStudyExpander courseStudyExpander = new Builder().setAppDelegate(new CourseStudyDelegate(fragmentActivity) {

            @Override
            public FragmentManager getFragmentManager() {
                return mFragmentActivity.getSupportFragmentManager();
            }

            @Override
            public Context getContext() {
                return mFragmentActivity;
            }

            @Override
            public ActionBar getActionBar() {
                return ((CourseStudyActivity) mFragmentActivity).getSupportActionBar();
            }

            @Override
            public StudyTabItem getStudyTabItem() {
                return ((CourseStudyActivity) mFragmentActivity).getCurrentTabItem();
            }

            @Override
            public boolean isStudyState() {
                return ((CourseStudyActivity) mFragmentActivity).isStudyState();
            }

            @Override
            public void finish() {
                // Finishing is routed through the activity's back press rather than finish, so
                // whatever back handling the activity defines runs.
                mFragmentActivity.onBackPressed();
            }

        }).setConfiguration(configuration).setContainerId(containerId).setPlatformCourseInfo(platformCourseInfo).build();
        // Plugins load immediately, before the expander is returned.
        courseStudyExpander.start();
        return courseStudyExpander;
    }

    private CourseStudyExpander(Builder builder) {
        this.mAppDelegate = builder.appDelegate;
        this.mContainerId = builder.containerId;
        this.mConfiguration = builder.configuration;
        this.mPlatformCourseInfo = builder.platformCourseInfo;

        // A missing delegate is reported first, before the delegate is asked for its fragment
        // manager.
        if (mAppDelegate == null) {
            throw new NullPointerAppDelegateException();
        }
        // The instanceof test is false only when getFragmentManager returns null, so this rejects
        // a delegate without a fragment manager.
        if ((mAppDelegate.getFragmentManager() instanceof FragmentManager) == false) {
            throw new EnvironmentException();
        }
        // The configuration must be non-null here; a null one throws NullPointerException when its
        // plugin path is read.
        mPluginApplication = new PluginApplication<CourseStudyExpander>(this, mConfiguration.getPluginPath());
    }

    public void start() {
        // Loads plugins into the container id given at build time.
        mPluginApplication.start(mContainerId);
    }

    public void stop() {
        mPluginApplication.stop();
    }

    @Override
    public String getAppId() {
        return ID;
    }

    @Override
    public Context getContext() {
        return this.mAppDelegate.getContext();
    }

    @Override
    public PluginManager getPluginManager() {
        // Every listener callback goes through this method, and a failure here is swallowed by
        // their catch blocks.
        return this.mPluginApplication.getPluginManager();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mAppDelegate.getFragmentManager();
    }

    public ActionBar getActinBar() {
        // Fetched from the delegate on each call, never cached.
        return mAppDelegate.getActionBar();
    }

    public int getWidth() {
        // Width and height come from the plugin application, not from the activity.
        return mPluginApplication.getWidth();
    }

    public int getHeight() {
        return mPluginApplication.getHeight();
    }

    /**
     * @deprecated getPlatformCourseInfo
     */
    @Deprecated
    public PlatformCourseInfo getCourseInfo() {
        return mPlatformCourseInfo;
    }

    public PlatformCourseInfo getPlatformCourseInfo() {
        // Holds whatever arrived last: the builder's value or the latest onCourseUpdate.
        return mPlatformCourseInfo;
    }

    /**
     * Null until onCatalogUpdate has run.
     */
    public PlatformCatalog getPlatformCatalog() { return mPlatformCatalog; }

    public StudyTabItem getStudyTabItem() {
        return mAppDelegate.getStudyTabItem();
    }

    public CourseStudyConfiguration getConfiguration() {
        return mConfiguration;
    }

    public void setCover(String url) {
        // Looks the cover view up in the delegate's activity; when the layout lacks it, the call
        // does nothing.
        ImageView mCourseImage = (ImageView) mAppDelegate.mFragmentActivity.findViewById(R.id.sdv_cover);
        if (mCourseImage != null) {
            // Glide loads the url asynchronously into the view, bound to the activity's lifecycle.
            Glide.with(mAppDelegate.mFragmentActivity).load(url).into(mCourseImage);
        }
    }

    /**
     * Collects the constructor inputs; fields left unset stay null or 0, and the constructor
     * rejects a missing delegate or configuration.
     */
    private static class Builder {
        private CourseStudyDelegate appDelegate;
        private CourseStudyConfiguration configuration;
        private int containerId;
        private PlatformCourseInfo platformCourseInfo;

        public Builder() {

        }

        public Builder setConfiguration(CourseStudyConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder setAppDelegate(CourseStudyDelegate appDelegate) {
            this.appDelegate = appDelegate;
            return this;
        }

        public Builder setContainerId(int containerId) {
            this.containerId = containerId;
            return this;
        }

        public Builder setPlatformCourseInfo(PlatformCourseInfo platformCourseInfo) {
            this.platformCourseInfo = platformCourseInfo;
            return this;
        }

        public CourseStudyExpander build() {
            // Validation runs in the constructor, so build throws rather than returning a half-set
            // instance.
            CourseStudyExpander readerPlayer = new CourseStudyExpander(this);
            return readerPlayer;
        }
    }

    /**
     * Full-screen requests are ignored, and isFullScreen always reports false.
     */
    @Override
    public void setFullScreen(boolean isFullScreen) {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void finish() {
        // With the delegate built by start, this presses back on the host activity.
        mAppDelegate.finish();
    }

    public boolean isStudyState() {
        return mAppDelegate.isStudyState();
    }

    public int[] getLocationOnScreen() {
        // Screen position comes from the plugin application.
        return mPluginApplication.getLocationOnScreen();
    }
}
