/*
 * Abstract base activity that gives its subclasses a course data layer. The constructor injects
 * the data layer from the shared AppComponent. onBaseCreate inflates the subclass layout and binds
 * views with ButterKnife, and onDestroy releases those bindings. After a configuration change, the
 * app's resource language is set again. On each resume and pause, the activity sends analytics
 * events whose page name is the subclass's simple class name.
 */
package com.nd.hy.android.platform.course.view.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.view.AbsRxCompatActivity;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.view.inject.AppComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import javax.inject.Inject;

/**
 * 基础Activity（有数据层）
 */
public abstract class BaseCourseActivity extends AbsRxCompatActivity {
    /**
     * Stays null if no component was registered when the activity was constructed.
     */
    @Inject
    CourseDataLayer mDataLayer;

    public CourseDataLayer getDataLayer() {
        return mDataLayer;
    }

    public BaseCourseActivity() {
        // Without a registered component (initBase not yet run), construction still succeeds, but
        // getDataLayer then returns null.
        if (AppComponent.Instance.get() != null) {
            // 注入依赖
            AppComponent.Instance.get().inject(this);
        }
    }


    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.inject, which looks up the annotated
        // views inside it.
        setContentView(getLayoutId());
        ButterKnife.inject(this);

    }

    @Override
    protected void onDestroy() {
        // Releases the view bindings before the superclass tears down the activity.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    protected Bundle getExData(Bundle saveInstanceState) {
        // Saved state takes priority; on first creation it is null, so the intent extras are used,
        // and these may themselves be null.
        return saveInstanceState == null ? getIntent().getExtras() : saveInstanceState;
    }

    protected abstract int getLayoutId();

    protected <T> T findViewFromId(int id) {
        // Unchecked cast: choosing the wrong T causes a ClassCastException at the caller's
        // assignment, not here.
        return (T) findViewById(id);
    }

    @Override
    protected <T extends Fragment> T findFragmentById(int fragmentId) {
        return (T)getSupportFragmentManager().findFragmentById(fragmentId);
    }

    @Override
    protected <T extends Fragment> T findFragmentByTag(String tag) {
        return (T)getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a system change such as rotation or locale, resources are reapplied with the app's
        // accept-language setting.
        ConfigUtils.updateResConfig(AppContextUtils.getContext(), ClientResourceUtils.getAppMafAcceptLanguage());
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Sends two events in order: a bare onResume, then onPageStart carrying the page name.
        // onPause mirrors this with onPause and onPageEnd.
        onAnalyticsEvent("onResume", null);
        onAnalyticsEvent("onPageStart", getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        onAnalyticsEvent("onPause", null);
        onAnalyticsEvent("onPageEnd", getPageName());
    }

    /**
     * 获取页面名称
     */
    protected final String getPageName() {
        // The runtime class is used, so a subclass named FooActivity reports "FooActivity".
        return getClass().getSimpleName();
    }

    protected final void onAnalyticsEvent(@NonNull String operateName, @Nullable String operateParam){
        final String APPFACTORY_DATA_ANALYTICS_EVENT = "appfactory_data_analytics_event";
        final String STR_OPERATE_NAME = "operate_name";
        final String STR_OPERATE_PARAM = "operate_param";

        // If AppFactory is not initialized, the event is dropped silently.
        if (AppFactory.instance().isInited()){
            MapScriptable table = new MapScriptable();
            table.put(STR_OPERATE_NAME, operateName);
            // The parameter key is left out for null or empty values, so the onResume and onPause
            // events carry only operate_name.
            if (!TextUtils.isEmpty(operateParam)) {
                table.put(STR_OPERATE_PARAM, operateParam);
            }
            AppFactory.instance().triggerEvent(AppContextUtil.getContext(), APPFACTORY_DATA_ANALYTICS_EVENT,table);
        }
    }
}
