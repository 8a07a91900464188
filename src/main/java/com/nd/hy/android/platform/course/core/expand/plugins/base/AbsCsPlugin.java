/*
 * Base plugin for the course study screen. It implements the tab-change, platform-data and
 * resource callbacks with defaults: most do nothing, one allows every resource action, and the
 * rest return false. Subclasses override only the callbacks they need. Size, screen location,
 * course info, catalog, current tab, configuration, finish and study state are all read from the
 * CourseStudyExpander held by the plugin context. Opening and downloading resources are only
 * posted as EventBus events. The bound view is kept through a SoftReference.
 */
package com.nd.hy.android.platform.course.core.expand.plugins.base;

import android.util.Log;
import android.view.View;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.platform.course.core.views.CourseStudyActivity;
import com.nd.hy.android.platform.course.core.views.CourseStudyConfiguration;
import com.nd.hy.android.platform.course.core.views.common.StudyTabItem;
import com.nd.hy.android.platform.course.core.views.common.StudyEvents;
import com.nd.hy.android.platform.course.core.expand.CourseStudyExpander;
import com.nd.hy.android.platform.course.core.expand.listener.OnStudyTabItemChangeListener;
import com.nd.hy.android.platform.course.core.expand.listener.OnPlatformDataListener;
import com.nd.hy.android.platform.course.core.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

import java.lang.ref.SoftReference;

/**
 * 插件基类
 */
public class AbsCsPlugin extends Plugin implements OnStudyTabItemChangeListener, OnPlatformDataListener, OnResourceListener {

    /**
     * Set by onBindView and held softly, so getView returns null before binding or after the view
     * has been reclaimed.
     */
    private SoftReference<View> mView;

    public AbsCsPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    /**
     * Casts the object held by the plugin context, so a context holding anything other than a
     * CourseStudyExpander throws ClassCastException here and in every final accessor that uses it.
     */
    public CourseStudyExpander getExpander() {
        return (CourseStudyExpander) getPluginContext().get();
    }

    @Override
    public final int getAppWidth() {
        return getExpander().getWidth();
    }

    @Override
    public final int getAppHeight() {
        return getExpander().getHeight();
    }

    @Override
    public final int[] getLocationOnScreen() {
        return getExpander().getLocationOnScreen();
    }

    public View getView() {
        return mView != null ? mView.get() : null;
    }

    public final PlatformCourseInfo getCourseInfo() {
        return getExpander().getPlatformCourseInfo();
    }

    public final PlatformCatalog getPlatformCatalog() {
        return getExpander().getPlatformCatalog();
    }

    public final StudyTabItem getStudyTabItem() {
        return getExpander().getStudyTabItem();
    }

    public final CourseStudyConfiguration getConfiguration() {
        return getExpander().getConfiguration();
    }

    public final void finish() {
        getExpander().finish();
    }

    public final boolean isStudyState() {
        return getExpander().isStudyState();
    }

    /**
     * Posts the resource under StudyEvents.EVENT_ON_OPEN_RESOURCE and returns at once, leaving the
     * opening to whoever subscribes to that event.
     */
    public final void openPlatformResource(PlatformResource resource) {
        EventBus.postEvent(StudyEvents.EVENT_ON_OPEN_RESOURCE, resource);
    }

    /**
     * Same pattern as opening, but keyed by a literal event name, so a subscriber must use exactly
     * this string.
     */
    public final void downloadPlatformResource(PlatformResource resource) {
        EventBus.postEvent("eOnDownloadResource", resource);
    }

    /**
     * The default lets every action proceed. A subclass such as CsNetworkPlugin returns false to
     * stop one.
     */
    @Override
    public boolean onBeforeResourceAction(Action action, PlatformResource resource) {
        return true;
    }

    @Override
    public void onResourceAction(Action action, PlatformResource resource) {
    }

    @Override
    public void onPlayerScreenSizeChanged(boolean fullScreen) {

    }

    @Override
    public void onStudyTabChanged(StudyTabItem item) {
    }

    /**
     * The default of false means this plugin does not consume the back press inside the study
     * container.
     */
    public boolean onStudyBackPressed() {
        return false;
    }

    @Override
    public void onBindView(final View view) {
        // Each bind replaces the earlier reference.
        mView = new SoftReference<>(view);
    }


    @Override
    public void onRecordResource(PlatformResource resource) {

    }

    @Override
    public void onCourseUpdate(PlatformCourseInfo courseInfo) {

    }

    @Override
    public boolean onBeforeCourseError(Throwable throwable) {
        // False leaves the error to the next plugin and then to the default handling.
        return false;
    }

    @Override
    public void onCourseError(Throwable throwable) {

    }

    @Override
    public void onCatalogUpdate(PlatformCatalog catalog) {

    }

    @Override
    public boolean onBeforeCatalogError(Throwable throwable) {
        // Same default as onBeforeCourseError.
        return false;
    }

    @Override
    public void onCatalogError(Throwable throwable) {

    }


    @Override
    public void onBackPressed() {
        // Runs the frame's own back handling first, logs with this plugin's id under the activity
        // tag, and then finishes the whole study screen through the expander. A subclass that
        // should only dismiss itself must override this without calling super.
        super.onBackPressed();
        Log.e(CourseStudyActivity.class.getSimpleName(), "onBackPressed : " + this.getId());
        this.finish();
    }
}
