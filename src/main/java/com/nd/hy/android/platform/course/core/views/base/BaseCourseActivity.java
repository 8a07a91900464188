/*
 * Gives every course screen the same setup: it applies the app's chosen language to resources,
 * inflates the layout the subclass names, and reports page analytics. The framework's create step
 * calls preCreate, which sets the language, before onBaseCreate, which inflates the layout.
 * onResume and onPause send paired start and end events under the page name. Subclasses supply
 * only getLayoutId and can reach a StudyDataManager through getDataManager.
 */
package com.nd.hy.android.platform.course.core.views.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.core.service.StudyDataManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

public abstract class BaseCourseActivity extends BaseEleCompatActivity implements ISkinDelegate {
    /**
     * Each activity instance creates its own StudyDataManager, so the manager is not shared with
     * the fragments or dialogs that make their own.
     */
    StudyDataManager mDataManager = new StudyDataManager();

    protected abstract int getLayoutId();

    public StudyDataManager getDataManager() {
        return mDataManager;
    }

    @Override
    protected void preCreate(Bundle savedInstanceState) {
        super.preCreate(savedInstanceState);
        // The resource configuration is updated with the app's accept-language before the view is
        // created, so the layout inflates with strings in that language.
        ConfigUtils.updateResConfig(AppContextUtils.getContext(), ClientResourceUtils.getAppMafAcceptLanguage());
    }

    @Override
    protected void onBaseCreate(Bundle saveState) {
        // getLayoutId must return a valid layout resource, because nothing else builds the content
        // view.
        setContentView(getLayoutId());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This is reapplied after each configuration change, so the app's language stays in force
        // when the system configuration changes.
        ConfigUtils.updateResConfig(AppContextUtils.getContext(), ClientResourceUtils.getAppMafAcceptLanguage());
    }

    @Override
    protected void onDestroy() {
        // Injected views are reset before super.onDestroy so that no bound view references outlive
        // the activity.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    protected Bundle getExData(Bundle saveState) {
        // Saved state takes priority, so a recreated activity reads its arguments from the saved
        // bundle and not from the original intent extras.
        return saveState == null ? getIntent().getExtras() : saveState;
    }

    protected <T> T findViewFromId(int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) findViewById(id);
    }

    @Override
    protected <T extends Fragment> T findFragmentById(int id) {
        return (T) getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    protected <T extends Fragment> T findFragmentByTag(String tag) {
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onAnalyticsEvent("onResume", null);
        // A subclass named FooActivity reports the page name "FooActivity". Each onPageStart here
        // is matched by an onPageEnd in onPause.
        onAnalyticsEvent("onPageStart", getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        onAnalyticsEvent("onPause", null);
        onAnalyticsEvent("onPageEnd", getPageName());
    }

    protected final String getPageName() {
        return this.getClass().getSimpleName();
    }

    protected final void onAnalyticsEvent(@NonNull String operateName, @Nullable String operateParam) {
        // Events are dropped silently until AppFactory is initialised.
        if (AppFactory.instance().isInited()) {
            MapScriptable table = new MapScriptable();
            table.put("operate_name", operateName);
            // A null or empty parameter leaves out the operate_param key, so the onResume and
            // onPause events carry only operate_name.
            if (!TextUtils.isEmpty(operateParam)) {
                table.put("operate_param", operateParam);
            }
            AppFactory.instance().triggerEvent(AppContextUtil.getContext(), "appfactory_data_analytics_event", table);
        }
    }
}
