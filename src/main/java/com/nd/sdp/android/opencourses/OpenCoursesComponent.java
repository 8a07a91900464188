/*
 * Registers open courses as an AppFactory component. onInit builds the shared init helper, and
 * afterInit finishes the launch setup and subscribes to two events. receiveEvent either clears the
 * app key on a project switch or forwards ele_config to OpenCourseHelper. Navigation passes this
 * component, so hasSearchCourse comes from its config.
 */
package com.nd.sdp.android.opencourses;

import android.content.Context;

import com.nd.sdp.android.opencourses.common.AppFactoryConf;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.util.AppContextUtils;

public class OpenCoursesComponent extends ComponentBase {

    /**
     * Result-returning navigation is not supported, and the listener is never called.
     */
    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
        // do nothing
    }

    @Override
    public void onInit() {
        OpenCoursesInitHelper.initBuild(AppContextUtils.getContext(),
                AppFactory.instance().getConfigManager().getEnvironment());
    }

    @Override
    public void onDestroy() {
        OpenCoursesInitHelper.getHelper().destroy();
    }

    @Override
    public void afterInit() {
        OpenCoursesInitHelper.afterInit(AppContextUtils.getContext(),
                AppFactory.instance().getConfigManager().getEnvironment(), this);
        // Subscribes this component to ele_config, which receiveEvent forwards to
        // OpenCourseHelper.
        AppFactory.instance().registerEvent(getContext(), "ele_config", getId(), "ele_config", true);

        // 要在构件层面监听切换项目的事件，清空appkey
        AppFactory.instance().registerEvent(getContext(), "event_e_vr_learning_project"
                , getId(), "event_e_vr_learning_project", true);

    }

    @Override
    protected MapScriptable receiveEvent(SmcContext smcContext,
                                         String p_eventName, MapScriptable p_params) {
        if ("event_e_vr_learning_project".equals(p_eventName)) {
            // Clearing the key leaves AppFactoryConf without one until a later ele_config event
            // sets a new key.
            AppFactoryConf.setAppKey(null);
        } else if ("ele_config".equals(p_eventName)) {
            OpenCourseHelper.dispatchChannelEvent(smcContext, p_eventName, p_params);
        }
        // The superclass result is returned for every event, whether it was handled or not.
        return super.receiveEvent(smcContext, p_eventName, p_params);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // The handled flag from OpenCourseHelper is discarded, so unmatched URIs do nothing.
        OpenCourseHelper.goPage(context, pageUri, this);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return OpenCourseHelper.getPage(context, pageUri, this);
    }
}
