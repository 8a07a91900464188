/*
 * Adapts the mutual-channel interface to OpenCourseHelper, reading the environment from the
 * AppFactory config manager on each init call. goPage and getPage pass no component, so pages
 * opened through this channel always get hasSearchCourse false.
 */
package com.nd.sdp.android.opencourses;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.sdp.android.module.mutual.common.IChannelHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class OpenCourseMutualHelper implements IChannelHelper {

    private ComponentBase componentBase;

    @Override
    public void onInitChannel(Context context, ComponentBase componentBase) {
        this.componentBase = componentBase;
        // Builds the shared helper on first use and reapplies the environment settings on every
        // call.
        OpenCourseHelper.onInitChannel(context, AppFactory.instance().getConfigManager().getEnvironment());
    }

    @Override
    public void afterInitChannel(Context context, ComponentBase componentBase) {
        // componentBase must be non-null here, because afterInit reads its config id.
        OpenCourseHelper.afterInitChanel(context, AppFactory.instance().getConfigManager().getEnvironment(), componentBase);
    }

    @Override
    public void onDestroyChannel() {
        // Makes the same call as OpenCourseHelper.onDestroyChannel, and likewise needs
        // onInitChannel to have run first.
        OpenCoursesInitHelper.getHelper().destroy();
    }

    @Override
    public void dispatchChannelEvent(Context context, String s, MapScriptable mapScriptable) {
        OpenCourseHelper.dispatchChannelEvent(context, s, mapScriptable);
    }

    @Override
    public Fragment getChannelFragment(String s) {
        return OpenCourseHelper.getChannelFragment(s);
    }

    @Override
    public boolean goPage(Context context, PageUri pageUri) {
        return OpenCourseHelper.goPage(context, pageUri, null);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return OpenCourseHelper.getPage(context, pageUri, null);
    }

}
