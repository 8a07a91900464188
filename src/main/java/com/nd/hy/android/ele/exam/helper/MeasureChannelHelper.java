/*
 * Channel entry point for the host framework. The init, after-init and destroy callbacks each
 * forward to the MeasurePlatformHelper singleton, and goPage turns a page URI into a launch of the
 * exam preparation screen. Events, fragments and page wrappers are not handled here:
 * dispatchChannelEvent ignores its event, and both getters return null.
 */
package com.nd.hy.android.ele.exam.helper;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.sdp.android.module.mutual.common.IChannelHelper;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class MeasureChannelHelper implements IChannelHelper {

    @Override
    public void onInitChannel(Context context, ComponentBase componentBase) {
        Ln.d("start");
        // Only the environment is copied from the component; MeasurePlatformHelper then fills in
        // the base URL and the autosave intervals through MeasurePropertyHelper.
        ExamPlatform examPlatform = new ExamPlatform.Builder()
                .setEnvironment(componentBase.getEnvironment())
                .build();

        // onInit is guarded by a flag, so a repeated channel initialization does not redo the
        // setup.
        MeasurePlatformHelper.getInstance().onInit(context, examPlatform);
        Ln.d("end");
    }


    @Override
    public void afterInitChannel(Context context, ComponentBase componentBase) {
        Ln.d("start");
        MeasurePlatformHelper.getInstance().afterInit();
        Ln.d("end");
    }

    @Override
    public void onDestroyChannel() {
        Ln.d("start");
        MeasurePlatformHelper.getInstance().onDestroy();
        Ln.d("end");
    }

    @Override
    public void dispatchChannelEvent(Context context, String s, MapScriptable mapScriptable) {

    }

    @Override
    public Fragment getChannelFragment(String s) {
        return null;
    }

    @Override
    public boolean goPage(Context context, PageUri pageUri) {
        Ln.d("pageUri: " + pageUri.getPageUrl());
        boolean isParsed = false;
        // Only the page name eexam is recognized; any other name leaves isParsed false, which
        // reports that the URI was not handled.
        switch (pageUri.getPageName()) {
            case "eexam": // 考试
                isParsed = true;
                // Both parameters are read URL-decoded; whatever PageUri returns for a missing
                // parameter is passed on without a check here.
                String examId = pageUri.getParamHaveURLDecoder("examId");
                String customData = pageUri.getParamHaveURLDecoder("custom_data");

                MeasureConfig measureConfig = new MeasureConfig.Builder()
                        .setMeasureId(examId)
                        .setCustomData(customData)
                        .setMeasureType(MeasureType.EXAM)
                        .build();

                // The config carries the exam id as the measure id and the custom data untouched,
                // with type EXAM, for ExamPrepareActivity.
                ExamPrepareActivity.launch(context, measureConfig);
            default:
                break;
        }

        return isParsed;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }
}
