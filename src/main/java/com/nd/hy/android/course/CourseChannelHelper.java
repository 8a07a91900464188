/*
 * Adapts the course module to the IChannelHelper interface and forwards lifecycle calls, login and
 * logout events, and page navigation to CourseLaunchUtil. The environment and config id come from
 * the component passed in. Init is split into onInit, then afterInit with a component base URL,
 * and teardown goes through destroyinitECourse.
 */
package com.nd.hy.android.course;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nd.hy.android.course.utils.CourseLaunchUtil;
import com.nd.sdp.android.module.mutual.common.IChannelHelper;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 在线课程接口实现
 */

public class CourseChannelHelper implements IChannelHelper {
    @Override
    public void onInitChannel(Context context, ComponentBase component) {
        CourseLaunchUtil.onInit(context,component.getEnvironment());
    }

    @Override
    public void afterInitChannel(Context context, ComponentBase component) {
        String componentUrlBase = "cmp://" + component.getComponentConfigBean().getConfigId() + "/";
        CourseLaunchUtil.afterInit(context, component.getEnvironment(), componentUrlBase);
    }

    @Override
    public void onDestroyChannel() {
        CourseLaunchUtil.destroyinitECourse();
    }

    @Override
    public void dispatchChannelEvent(Context context, String method, MapScriptable para) {
            // Method names are compared case-insensitively. A login success always triggers
            // onUcLogin, while a logout triggers onUcLogout only when para is non-null and its
            // "success" value prints as exactly "true".
            if ("uc_on_login_success".equalsIgnoreCase(method)) {
                CourseLaunchUtil.onUcLogin();
            } else if ("uc_on_logout".equalsIgnoreCase(method)) {
                if (para != null && TextUtils.equals(para.get("success").toString(), "true")) {
                    CourseLaunchUtil.onUcLogout();
                }
            }
    }

    @Override
    public Fragment getChannelFragment(String s) {
        return null;
    }

    @Override
    public boolean goPage(Context context, PageUri pageUri) {
        // Returns whatever CourseLaunchUtil.goPage reports for this page; this method adds no
        // handling of its own.
        return CourseLaunchUtil.goPage(context, pageUri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }


}
