/*
 * Lets the exam center run as a channel of the mutual module: channel init, after-init, destroy
 * and event calls go to ExamCenterPlatformHelper, and the channel's content is the exam list
 * fragment. Unlike ExamCenterComponent, it neither initializes ElearningConfigs nor registers the
 * mutual-location event itself; the event name arrives in dispatchChannelEvent instead.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.main.config.ExamCenterPlatformConfig;
import com.nd.hy.android.e.exam.center.main.view.list.ExamCenterListFragment;
import com.nd.sdp.android.module.mutual.common.IChannelHelper;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * @desc ExamCenterChannelHelper
 */
public class ExamCenterChannelHelper implements IChannelHelper {
    @Override
    public void onInitChannel(Context context, ComponentBase componentBase) {
        Ln.d("start");

        // The environment comes from the hosting component passed in, not from this object.
        ExamCenterPlatformConfig config = new ExamCenterPlatformConfig.Builder()
                .setEnvironment(componentBase.getEnvironment())
                .build();
        ExamCenterPlatformHelper.getInstance().onInit(context, config);


        Ln.d("end");
    }

    @Override
    public void afterInitChannel(Context context, ComponentBase componentBase) {
        Ln.d("start");

        ExamCenterPlatformHelper.getInstance().afterInit();

        Ln.d("end");
    }

    @Override
    public void onDestroyChannel() {
        Ln.d("start");
        ExamCenterPlatformHelper.getInstance().onDestroy();
        Ln.d("end");
    }

    @Override
    public void dispatchChannelEvent(Context context, String methodName, MapScriptable param) {
        ExamCenterPlatformHelper.getInstance().receiveEvent(context, methodName, param);
    }

    @Override
    public Fragment getChannelFragment(String s) {
        // The channel argument is ignored, and a new fragment is returned on each call.
        return ExamCenterListFragment.newInstance();
    }

    @Override
    public boolean goPage(Context context, PageUri pageUri) {
        // No pages are opened or supplied through the channel: goPage returns false and getPage
        // returns null for every uri.
        return false;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }
}
