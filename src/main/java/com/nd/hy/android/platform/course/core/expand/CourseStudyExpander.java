/*
 * Connects the course study screen to plugins loaded through PluginApplication. The start method
 * builds an instance around the given activity, and each listener callback passes its event to
 * every plugin in list order, casting each to AbsCsPlugin. Course and catalog results that arrive
 * before the plugin application reports ready are held in mExpanderCache. They are replayed from
 * onApplicationStart, after which the cache is emptied. The before-callbacks combine the plugins'
 * answers: any plugin may veto a resource action, while an error goes to the first plugin that
 * claims it. Plugins read screen state back through the getters, which mostly forward to the
 * delegate or to PluginApplication.
 */
package com.nd.hy.android.platform.course.core.expand;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;

import com.nd.hy.android.platform.course.core.expand.listener.OnPlatformDataListener;
import com.nd.hy.android.platform.course.core.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.core.expand.listener.OnStudyTabItemChangeListener;
import com.nd.hy.android.platform.course.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.views.CourseStudyActivity;
import com.nd.hy.android.platform.course.core.views.CourseStudyConfiguration;
import com.nd.hy.android.platform.course.core.views.common.StudyTabItem;
import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.sdp.ele.android.reader.core.exception.EnvironmentException;
import com.nd.sdp.ele.android.reader.core.exception.NullPointerAppDelegateException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 学习中心扩展器(插件化)
 *
 */
public class CourseStudyExpander extends IPluginApplication
                          implements OnPlatformDataListener,OnResourceListener,OnStudyTabItemChangeListener,
        PluginApplication.OnApplicationListener{

    /**
     * Also serves as the prefix of each app id generated in start.
     */
    public static String TAG = CourseStudyExpander.class.getName();
    public static final String EXPANDER_DEFAULT_PLUGIN="hy_cs_expand.xml";
   
    /**
     * Owns plugin loading and the ready state that the course and catalog callbacks check.
     */
    private PluginApplication<CourseStudyExpander> mPluginApplication;
    private CourseStudyDelegate mAppDelegate;
    private String mAppId;
    private int mContainerId;
    private CourseStudyConfiguration mConfiguration;
    private PlatformCourseInfo mPlatformCourseInfo;
    private PlatformCatalog mPlatformCatalog;

    /**
     * Holds at most one pending value per key, using the four constants below, while the plugins
     * are not ready. It is emptied after replay.
     */
    private Map<String, Object> mExpanderCache = new HashMap<>();

    private static final String CACHE_COURSE_UPDATE = "onCourseUpdate";
    private static final String CACHE_COURSE_ERROR = "onCourseError";
    private static final String CACHE_CATALOG_UPDATE = "onCatalogUpdate";
    private static final String CACHE_CATALOG_ERROR = "onCatalogError";


    /**
     * Copies the builder fields and then validates them. A null delegate throws
     * NullPointerAppDelegateException, and a delegate whose getFragmentManager returns null fails
     * the instanceof test and throws EnvironmentException. The configuration must be non-null
     * because its plugin path is read here.
     */
    private CourseStudyExpander(ExpanderBuilder builder) {

        mAppId = builder.appId;
        mAppDelegate = builder.appDelegate;
        mContainerId = builder.containerId;
        mConfiguration = builder.configuration;
        mPlatformCourseInfo = builder.courseInfo;

        if(mAppDelegate == null){
            throw new NullPointerAppDelegateException();
        }
        if(!(mAppDelegate.getFragmentManager() instanceof FragmentManager)){
            throw new EnvironmentException();
        }
        // Registering this instance as the listener is what lets onApplicationStart replay the
        // cached results.
        mPluginApplication = new PluginApplication<>(this, mConfiguration.getExpanderPluginPath());
        mPluginApplication.setOnApplicationListener(this);
    }

    /**
     * Any plugin can veto. Plugins are asked in list order, and the first false return ends the
     * loop with false. For example, with answers true, false and a third plugin, the result is
     * false and the third plugin is never asked. A null or empty list, or an exception such as a
     * failed cast, falls through to true.
     */
    @Override
    public boolean onBeforeResourceAction(Action action, PlatformResource platformResource) {
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Plugin plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    boolean flag = csPlugin.onBeforeResourceAction(action, platformResource);
                    if(!flag){
                        return false;
                    }
                }
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * An exception from one plugin, including a failed AbsCsPlugin cast, ends the loop and is
     * swallowed, so the remaining plugins are not notified.
     */
    @Override
    public void onResourceAction(Action action, PlatformResource platformResource) {
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Plugin plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    csPlugin.onResourceAction(action, platformResource);
                }
            }
        } catch (Exception e) {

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
        } catch (Exception e) {

        }

    }

    @Override
    public void onStudyTabChanged(StudyTabItem item) {
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Plugin plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    csPlugin.onStudyTabChanged(item);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onRecordResource(PlatformResource resource) {
        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Plugin plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    csPlugin.onRecordResource(resource);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Before the plugins are ready, the update is only cached, and it drops any cached course
     * error so that the newer success wins; mPlatformCourseInfo is left untouched in that case.
     * Once the plugins are ready, the field is set before they are notified, so a plugin that
     * reads getPlatformCourseInfo inside its callback sees the new value.
     */
    @Override
    public void onCourseUpdate(PlatformCourseInfo courseInfo) {
        if (!mPluginApplication.isIsReady()) {
            mExpanderCache.remove(CACHE_COURSE_ERROR);
            mExpanderCache.put(CACHE_COURSE_UPDATE, courseInfo);
        } else {
            try {
                mPlatformCourseInfo = courseInfo;
                List<Plugin> pluginList = getPluginManager().getPluginList();
                if (pluginList != null) {
                    for (Plugin plugin : pluginList) {
                        AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                        csPlugin.onCourseUpdate(courseInfo);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Lets a plugin claim the error: the first plugin that returns true ends the loop with true.
     * If no plugin claims it, the list is empty, or an exception occurs, the result is false.
     */
    @Override
    public boolean onBeforeCourseError(Throwable throwable) {

        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Plugin plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    boolean flag = csPlugin.onBeforeCourseError(throwable);
                    if (flag) {
                       return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * A cached error does not remove a cached update. If an update and then an error both arrive
     * before the plugins are ready, only the update is replayed.
     */
    @Override
    public void onCourseError(Throwable throwable) {

        if (!mPluginApplication.isIsReady()) {
            mExpanderCache.put(CACHE_COURSE_ERROR, throwable);
        } else {
            try {
                List<Plugin> pluginList = getPluginManager().getPluginList();
                if (pluginList != null) {
                    for (Plugin plugin : pluginList) {
                        AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                        csPlugin.onCourseError(throwable);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Mirrors onCourseUpdate for the catalog: a cached update drops any cached catalog error, and
     * mPlatformCatalog is only set once the plugins are ready.
     */
    @Override
    public void onCatalogUpdate(PlatformCatalog courseCatalog) {
        if (!mPluginApplication.isIsReady()) {
            mExpanderCache.remove(CACHE_CATALOG_ERROR);
            mExpanderCache.put(CACHE_CATALOG_UPDATE, courseCatalog);
        } else {
            try {
                mPlatformCatalog = courseCatalog;
                List<Plugin> pluginList = getPluginManager().getPluginList();
                if (pluginList != null) {
                    for (Plugin plugin : pluginList) {
                        AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                        csPlugin.onCatalogUpdate(courseCatalog);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Same first-claim rule as onBeforeCourseError, applied to catalog errors.
     */
    @Override
    public boolean onBeforeCatalogError(Throwable throwable) {

        try {
            List<Plugin> pluginList = getPluginManager().getPluginList();
            if (pluginList != null) {
                for (Plugin plugin : pluginList) {
                    AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                    boolean flag = csPlugin.onBeforeCatalogError(throwable);
                    if (flag) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public void onCatalogError(Throwable throwable) {

        if (!mPluginApplication.isIsReady()) {
            mExpanderCache.put(CACHE_CATALOG_ERROR, throwable);
        } else {
            try {
                List<Plugin> pluginList = getPluginManager().getPluginList();
                if (pluginList != null) {
                    for (Plugin plugin : pluginList) {
                        AbsCsPlugin csPlugin = (AbsCsPlugin) plugin;
                        csPlugin.onCatalogError(throwable);
                    }
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Used only by start. The constructor does all the validation, so build throws when the
     * delegate or configuration is missing.
     */
    private static class ExpanderBuilder {
        private String appId;

        private CourseStudyConfiguration configuration;

        private CourseStudyDelegate appDelegate;

        private int containerId;

        private PlatformCourseInfo courseInfo;

        public ExpanderBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public ExpanderBuilder setConfiguration(CourseStudyConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public ExpanderBuilder setAppDelegate(CourseStudyDelegate appDelegate) {
            this.appDelegate = appDelegate;
            return this;
        }

        public ExpanderBuilder setContainerId(int contaienrId) {
            this.containerId = contaienrId;
            return this;
        }

        public ExpanderBuilder setCourseInfo(PlatformCourseInfo courseInfo) {
            this.courseInfo = courseInfo;
            return this;
        }

        public CourseStudyExpander build() {
            CourseStudyExpander expander = new CourseStudyExpander(this);
            return expander;
        }

    }

    /**
     * Counter shared by all instances for app ids. For example, the first start yields TAG
     * followed by 1, and the second yields TAG followed by 2.
     */
    private static int index = 0;
    /**
     * Builds an expander around the activity and starts it immediately in the given container. The
     * delegate's action bar, tab item and study state methods cast the activity to
     * CourseStudyActivity, so those calls throw ClassCastException for any other activity type.
     */
    public static CourseStudyExpander start(final FragmentActivity activity,
                                            CourseStudyConfiguration configuration,
                                            int contaienrId,
                                            PlatformCourseInfo platformCourseInfo) {

        CourseStudyExpander expander = new ExpanderBuilder().setAppDelegate(new CourseStudyDelegate(activity) {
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
                return ((CourseStudyActivity)mFragmentActivity).getCurrentTabItem();
            }

            @Override
            public boolean isStudyState() {
                return ((CourseStudyActivity)mFragmentActivity).isStudyState();
            }

            // Goes through onBackPressed so that the activity's own back handling runs, rather
            // than closing the activity directly.
            @Override
            public void finish() {
                 mFragmentActivity.onBackPressed();
            }
        }).setConfiguration(configuration)
                .setContainerId(contaienrId)
                .setCourseInfo(platformCourseInfo)
                .setAppId(TAG+ (++index))
                .build();
        // Starting here means callbacks that arrive before the plugins are ready are cached rather
        // than dispatched.
        expander.start();


        return expander;
    }


    /**
     * Replays at most one course result and one catalog result, preferring a cached update over a
     * cached error. Replay goes through the normal callbacks, which dispatch only if isIsReady
     * already returns true at this point. Otherwise the value is cached again and then removed by
     * the clear below.
     */
    @Override
    public void onApplicationStart(Object delegate) {

        if (this.mExpanderCache.containsKey(CACHE_COURSE_UPDATE)) {
            onCourseUpdate((PlatformCourseInfo) mExpanderCache.get(CACHE_COURSE_UPDATE));
        } else if (this.mExpanderCache.containsKey(CACHE_COURSE_ERROR)) {
            // Stored throwables are cast to Throwable, so an Error is replayed as well.
            onCourseError((Throwable) mExpanderCache.get(CACHE_COURSE_ERROR));
        }

        if (this.mExpanderCache.containsKey(CACHE_CATALOG_UPDATE)) {
            onCatalogUpdate((PlatformCatalog) mExpanderCache.get(CACHE_CATALOG_UPDATE));
        } else if (this.mExpanderCache.containsKey(CACHE_CATALOG_ERROR)) {
            onCatalogError((Throwable) mExpanderCache.get(CACHE_CATALOG_ERROR));
        }
        // Clearing after the replay means a cached result is never delivered twice.
        this.mExpanderCache.clear();

    }

    @Override
    public void onApplicationStop(Object delegate) {

    }

    /**
     * Starts plugin loading into the container view id that was passed to start.
     */
    public void start() {
        mPluginApplication.start(mContainerId);
    }

    /**
     * onApplicationStop is empty, so stopping does not reset the cache or the stored course and
     * catalog data.
     */
    public void stop(){
        mPluginApplication.stop();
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
        return mPluginApplication.getPluginManager();
    }

    /**
     * Full-screen requests are ignored, and isFullScreen always reports false; plugins learn about
     * the player's screen size only through onPlayerScreenSizeChanged.
     */
    @Override
    public void setFullScreen(boolean fullScreen) {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public FragmentManager getFragmentManager(){
        return mAppDelegate.getFragmentManager();
    }

    public ActionBar getActinBar(){
        return mAppDelegate.getActionBar();
    }

    public int getWidth(){
        return mPluginApplication.getWidth();
    }
    public int getHeight(){
        return mPluginApplication.getHeight();
    }

    /**
     * Returns the course info passed to start until an onCourseUpdate that arrives once the
     * plugins are ready replaces it.
     */
    public PlatformCourseInfo getPlatformCourseInfo(){
        return  mPlatformCourseInfo;
    }
    /**
     * Stays null until a catalog update is dispatched while the plugins are ready.
     */
    public PlatformCatalog getPlatformCatalog(){
        return mPlatformCatalog;
    }
    public StudyTabItem getStudyTabItem(){
        return  mAppDelegate.getStudyTabItem();
    }
    public CourseStudyConfiguration getConfiguration(){
        return mConfiguration;
    }

    @Override
    public void finish() {
        mAppDelegate.finish();
    }



    /**
     * Loads the image at url with Glide into the cover view of the activity layout, and does
     * nothing when that view is absent.
     */
    public void setCover(String url) {
        android.widget.ImageView courseImage = (android.widget.ImageView) mAppDelegate.mFragmentActivity.findViewById(com.nd.hy.android.platform.course.core.R.id.sdv_cover);
        if (courseImage != null) {
            com.bumptech.glide.Glide.with(mAppDelegate.mFragmentActivity).load(url).into(courseImage);
        }
    }

    public boolean isStudyState(){
        return mAppDelegate.isStudyState();
    }


    public int[] getLocationOnScreen(){
        return  mPluginApplication.getLocationOnScreen();
    }
}
