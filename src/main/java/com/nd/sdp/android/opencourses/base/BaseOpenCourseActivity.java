/*
 * Base for this module's activities that inflate their own layout, get a DataLayer injected and
 * run Rx work off the main thread. The constructor injects the DataLayer through the AppComponent
 * singleton, so mDataLayer is set before any lifecycle callback runs. onBaseCreate sets the
 * content view from getLayoutId and keeps the content frame as mRootView. bind adds scheduling to
 * the parent's binding: work is subscribed on the IO scheduler and results arrive on the Android
 * main thread. Resume and pause send the same analytics events, paired with the page name.
 */
package com.nd.sdp.android.opencourses.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.search.tag.common.SchedulerFactory;
import com.nd.sdp.android.opencourses.inject.component.AppComponent;
import com.nd.sdp.android.opencourses.service.DataLayer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public abstract class BaseOpenCourseActivity extends BaseEleCompatActivity implements ISkinDelegate {

    /**
     * 数据层对象
     */
    @Inject
    protected DataLayer mDataLayer;

    /**
     * 根视图
     */
    protected View mRootView;

    /**
     * 获取数据层对象
     *
     * @return 数据层对象
     */
    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    /**
     * Injection happens at construction time, so the AppComponent must already be available when
     * the system creates any subclass instance.
     */
    public BaseOpenCourseActivity() {
        AppComponent.Instance.get().inject(this);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(getLayoutId());

        // android.R.id.content is the frame that holds the inflated layout, so mRootView is that
        // frame, one level above the layout's own root view.
        mRootView = findViewById(android.R.id.content);
    }

    @Override
    protected <T> Observable<T> bind(Observable<T> observable) {
        // Because observeOn comes last, every subscriber downstream receives items on the main
        // thread, while the source runs on the IO scheduler.
        return super.bind(observable)
                .subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取根视图资源id
     *
     * @return 资源id
     */
    protected abstract int getLayoutId();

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
        // Null and empty parameters are both skipped, so only a non-empty value adds
        // operate_param.
        if(!TextUtils.isEmpty(operationParam)){
            data.put("operate_param",operationParam);
        }
        AppFactory.instance().triggerEvent(AppContextUtil.getContext(), "appfactory_data_analytics_event", data);
    }
}
