/*
 * Base for activities that host a single fragment of type T and report page analytics. Creation
 * first runs the parent setup, then builds a toolbar-style container from the layout given by
 * getContainerLayout. Each resume sends "onResume" and then "onPageStart" with the page name, and
 * each pause sends "onPause" and then "onPageEnd". Every event goes through onAnalyticsEvent to
 * the app factory's data analytics event.
 */
package com.nd.sdp.android.opencourses.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.view.util.FragmentUtils;
import com.nd.sdp.android.module.opencourse.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 描述：
 * <p>FragmentActivity基类</p>
 */
public abstract class BaseFragmentActivity<T extends Fragment> extends BaseEleSingleFragmentActivity<T> implements ISkinDelegate {


    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        // The container is built only after the parent's onBaseCreate has run, from whatever
        // layout id the subclass returns.
        FragmentUtils.generateContainerForToolbarActivity(this, getContainerLayout());
    }

    /**
     * Subclasses override this to host their fragment in a different container layout.
     */
    protected int getContainerLayout() {
        return R.layout.ele_oc_activity_frg_container;
    }


    @Override
    protected void onResume() {
        super.onResume();
        onAnalyticsEvent("onResume",null);
        onAnalyticsEvent("onPageStart",getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        onAnalyticsEvent("onPause",null);
        onAnalyticsEvent("onPageEnd",getPageName());
    }

    /**
     * 获取当前页面名称
     */
    protected final String getPageName() {
        // The runtime class is used, so a subclass such as CourseListActivity reports
        // "CourseListActivity" rather than this base class name.
        return this.getClass().getSimpleName();
    }

    /**
     * 上报事件
     * @param eventName  事件名称
     * @param operationParam 事件参数
     */
    protected final void onAnalyticsEvent(@NonNull String eventName, @Nullable String operationParam) {
        MapScriptable<String,String> data = new MapScriptable<>();
        data.put("operate_name",eventName);
        // A null or empty parameter is left out, so "onResume" and "onPause" events carry only
        // operate_name.
        if(!TextUtils.isEmpty(operationParam)){
            data.put("operate_param",operationParam);
        }
        AppFactory.instance().triggerEvent(AppContextUtil.getContext(), "appfactory_data_analytics_event", data);
    }
}
