/*
 * Uses the launch intent and the catalog data to choose a resource and asks the course platform,
 * through MethodBridge, to refresh its study record for it. When the intent asks for auto play, it
 * also opens that resource. The first catalog update triggers the refresh, and onStudyTabChanged
 * repeats it once when the content tab is selected later.
 */
package com.nd.hy.android.course.plugins;

import android.app.Activity;
import android.os.Bundle;

import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.platform.course.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.core.model.ExtendData;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.views.common.StudyTabItem;
import com.nd.hy.android.platform.course.core.views.content.StudyContentFragment;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * ResourceJumpPlugin
 *
 * @desc Refreshes the study record for the requested or last studied resource and optionally opens it
 */
public class ResourceJumpPlugin extends AbsCsPlugin {

    /**
     * init means the content-tab refresh has not happened yet. catalogReady means the first
     * catalog update has been handled. needPlay holds the auto_play extra and is cleared once the
     * open is scheduled.
     */
    private boolean init = true, catalogReady = false, needPlay = false;

    public ResourceJumpPlugin(PluginContext pluginContext, PluginEntry instance) {
        super(pluginContext, instance);
        // The expander's context is cast to Activity here without a check, so the plugin requires
        // an Activity host.
        Bundle bundle = ((Activity)getExpander().getContext()).getIntent().getExtras();
        if (bundle !=null && bundle.containsKey("auto_play")) {
            needPlay = bundle.getBoolean("auto_play");
        }
    }

    @Override
    public void onCatalogUpdate(PlatformCatalog catalog) {
        super.onCatalogUpdate(catalog);
        // Runs on the first catalog update only.
        if (!catalogReady) {
            catalogReady = true;
            // 获取最近学习的resource
            PlatformResource lastStudyResource = getJumpResource();

            // Both branches send the same refresh, possibly with a null resource. init is cleared
            // only when the content tab is current; otherwise onStudyTabChanged sends the refresh
            // again once that tab is chosen.
            if (init && getExpander().getStudyTabItem().getFragmentClazz() == StudyContentFragment.class) {
                MethodBridge.call("com.nd.hy.android.platform.course.OnRefreshStudyRecord", lastStudyResource, false);
                init = false;
            } else {
                MethodBridge.call("com.nd.hy.android.platform.course.OnRefreshStudyRecord", lastStudyResource, false);
            }
        }

        if (needPlay) {
            // getJumpResource runs before needPlay is cleared, so the first-study
            // fallback can still be taken on this path.
            PlatformResource jumpResource = getJumpResource();
            needPlay = false;
            // A null result is filtered out. The open is delayed 600 ms and delivered on the main
            // thread.
            Observable.just(jumpResource).filter(new Func1<PlatformResource, Boolean>() {
                @Override
                public Boolean call(PlatformResource platformResource) {
                    return platformResource != null;
                }
            }).subscribeOn(Schedulers.io()).delay(600, TimeUnit.MILLISECONDS)
					.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PlatformResource>() {
                        @Override
                        public void call(PlatformResource resource) {
                            openPlatformResource(resource);
                        }
                    });
        }
    }

    @Override
    public void onStudyTabChanged(StudyTabItem studyTabItem) {
        super.onStudyTabChanged(studyTabItem);
        // Acts only after the catalog is ready and before the content tab has had its refresh, so
        // it fires at most once.
        if (catalogReady && init) {
            if (studyTabItem.getFragmentClazz() == StudyContentFragment.class) {
                init = false;

                PlatformResource lastStudyResource = getJumpResource();
                if (lastStudyResource != null) {
                    MethodBridge.call("com.nd.hy.android.platform.course.OnRefreshStudyRecord", lastStudyResource, false);
                }
            }
        }
    }

    /**
     * Example: an intent with resource_id gives a bare resource holding only that uuid and ignores
     * the catalog. Without it, the catalog's last studied resource wins. The first study resource
     * is used only while needPlay is true; otherwise the result is null.
     */
    private PlatformResource getJumpResource() {
        PlatformResource resource = null;
        if (getExpander().getContext() instanceof Activity){
            Bundle bundle = ((Activity) getExpander().getContext()).getIntent().getExtras();
            if (bundle != null && bundle.containsKey("resource_id")) {
                String resourceId = bundle.getString("resource_id");
                resource = new PlatformResource();
                resource.setUuid(resourceId);
                return resource;
            }
        }
        if (getPlatformCatalog() != null) {
            ExtendData exData = getPlatformCatalog().getExtData();
            PlatformResource lastStudyResource = (PlatformResource) exData
                    .get("courseCatalog_last_study_resource", PlatformResource.class);
            PlatformResource firstStudyResource = (PlatformResource) exData
                    .get("courseCatalog_first_study_resource", PlatformResource.class);
            if (lastStudyResource != null) {
                resource = lastStudyResource;
            } else if (needPlay && firstStudyResource != null) {
                resource = firstStudyResource;
            }
        }
        return resource;
    }
}
