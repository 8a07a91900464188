/*
 * Hooks the exam center into the app-factory component lifecycle. onInit builds a platform config
 * from the host environment and starts ExamCenterPlatformHelper. afterInit finishes setup and
 * subscribes to the mutual-location event, and onDestroy tears the helper down. Page requests go
 * to the same helper, and events delivered to onOutEvent are forwarded to its receiveEvent.
 */
package com.nd.hy.android.e.exam.center.main;

import android.content.Context;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.main.common.JumpFlags;
import com.nd.hy.android.e.exam.center.main.config.ExamCenterPlatformConfig;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterPlatformHelper;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * @desc ExamCenterComponent
 */
public class ExamCenterComponent extends ComponentBase {

    @Override
    public void onInit() {
        Ln.d("start");

        ExamCenterPlatformConfig config = new ExamCenterPlatformConfig.Builder()
            .setEnvironment(getEnvironment())
            .build();
        ExamCenterPlatformHelper.getInstance().onInit(getContext(), config);

        Ln.d("end");
    }

    @Override
    public void afterInit() {
        Ln.d("start");
        super.afterInit();
        ElearningConfigs.init(getEnvironment());

        ExamCenterPlatformHelper.getInstance().afterInit();
        
        registerEvent();

        Ln.d("end");
    }

    @Override
    public void onDestroy() {
        Ln.d("start");
        ExamCenterPlatformHelper.getInstance().onDestroy();
        Ln.d("end");

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // The helper's boolean result is dropped; the helper shown here only logs the URL and
        // returns false.
        ExamCenterPlatformHelper.getInstance().goPage(context, pageUri);
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return ExamCenterPlatformHelper.getInstance().getPage(context, pageUri);
    }

    /**
     * 互联模块事件接收
     * @param param 接收参数
     */
    public void onOutEvent(Context context, MapScriptable param) {
        // The method name passed to the helper is fixed to METHOD_MUTUAL_LOCATION, whatever event
        // triggered this call.
        ExamCenterPlatformHelper.getInstance().receiveEvent(context, JumpFlags.METHOD_MUTUAL_LOCATION, param);
    }

    private void registerEvent() {
        // The event is bound to this component by its id and by the method name string onOutEvent,
        // so renaming that method breaks delivery.
        AppFactory.instance().registerEvent(getContext(), JumpFlags.METHOD_MUTUAL_LOCATION, getId(), "onOutEvent", false);
    }

}
