/*
 * Registers the course module as an app factory component. onInit and afterInit pass the context
 * and the AppFactory environment to CourseLaunchUtil. afterInit also subscribes this component to
 * the login and logout events, which receiveEvent routes back to CourseLaunchUtil, and onDestroy
 * tears the module down. Navigation also goes through CourseLaunchUtil, and getPage passes this
 * component along.
 */
package com.nd.hy.android.course;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.course.utils.CourseLaunchUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 在线课程组件
 */
public class CourseComponent extends ComponentBase{
    @Override
    public void onInit() {
        Context context = getContext();
        // The environment comes from the global AppFactory config manager, not from the
        // component's own getEnvironment as in CourseChannelHelper.
        CourseLaunchUtil.onInit(context,getAppFactoryEnv());
    }

    @Override
    public void onDestroy() {
        CourseLaunchUtil.destroyinitECourse();
    }

    @Override
    public void afterInit() {
        Context context = getContext();
        String componentUrlBase = "cmp://" + getComponentConfigBean().getConfigId() + "/";
        CourseLaunchUtil.afterInit(context,getAppFactoryEnv(),componentUrlBase);

        // Both events are registered under this component's id. The fourth argument matches the
        // method names that receiveEvent checks.
        AppFactory.instance().registerEvent(context, "uc_on_login_success", getId(), "uc_on_login_success");
        AppFactory.instance().registerEvent(context, "uc_on_logout", getId(), "uc_on_logout");
    }

    @Override
    public MapScriptable receiveEvent(Context context, String method, MapScriptable para) {
        if ("uc_on_login_success".equalsIgnoreCase(method)) {
            CourseLaunchUtil.onUcLogin();
        } else if ("uc_on_logout".equalsIgnoreCase(method)) {
            // Logout is handled only when para is non-null and its "success" value prints as
            // "true"; otherwise the local handling is skipped.
            if (para != null && TextUtils.equals(para.get("success").toString(), "true")) {
                CourseLaunchUtil.onUcLogout();
            }
        }

        // After local handling, each event still goes to the base implementation, and its result
        // is what gets returned.
        return super.receiveEvent(context, method, para);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        CourseLaunchUtil.goPage(context, pageUri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return CourseLaunchUtil.getPage(context, pageUri, this);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {}

    /**
     * 获取Appfactory环境值
     *
     * @return Appfactory环境值
     */
    private ProtocolConstant.ENV_TYPE getAppFactoryEnv() {
        return AppFactory.instance().getConfigManager().getEnvironment();
    }
}
