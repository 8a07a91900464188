/*
 * Receives analytics requests as AppFactory events and passes them to the shared IAnalytics object
 * from DataAnalyticsTools. afterInit registers two events, each tied to a method of this component
 * by its name string. One leads to dealWithDataAnalyticsEvent, which reads operate_name and
 * operate_param from the map and picks an IAnalytics call by case-insensitive match. The other
 * leads to registerHandler, which stores or clears the handler field. That handler is the only
 * state kept between calls and is consulted only for the oneventvalue operation; the page methods
 * do nothing, so the component serves no pages.
 */
package com.nd.sdp.android.module.dataanalytics;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IDataAnalysisComponentHandler;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class DataAnalyticsComponent extends ComponentBase {
    private final String TAG = "DataAnalyticsComponent";
    /**
     * Event name that afterInit registers with METHOD_DATA_ANALYTICS, a string that equals the
     * name of dealWithDataAnalyticsEvent below; keep the two spellings identical.
     */
    private final String DATA_ANALYTICS_EVENT = "appfactory_data_analytics_event";//数据统计事件
    private final String METHOD_DATA_ANALYTICS = "dealWithDataAnalyticsEvent";//数据统计事件的处理方法
    private final String OPERATE_NAME = "operate_name";//要执行的动作
    private final String OPERATE_PARAM = "operate_param";//要执行动作的参数,类型：Object

    /**
     * Read only by the onevent branch; a non-empty String here is sent as the subEventId value.
     */
    private final String OPERATE_PARAM_MAP_VALUE = "operate_param_map_value";//子事件ID,类型：String

    /**
     * Operation names are matched with equalsIgnoreCase, so "onResume" or "ONKILLPROCESS" select
     * the same branch as these constants.
     */
    private final String ONRESUME = "onresume";//类似umeng提供的统计事件
    private final String ONPAUSE = "onpause";//类似umeng提供的统计事件
    private final String ONEVENT = "onevent";//类似umeng提供的统计事件
    private final String ONPAGESTART = "onpagestart";//类似umeng提供的统计事件
    private final String ONPAGEEND = "onpageend";//类似umeng提供的统计事件
    private final String OPENACTIVITY = "openactivitydurationtrack";//类似umeng提供的统计事件
    private final String ONKILLPROCESS = "onKillProcess";//类似umeng提供的统计事件
    private final String SUB_EVENT_ID = "subEventId";
    private final String ONEVENTVALUE = "oneventvalue";//类似umeng提供的统计事件     在一个事件里面增加子事件权重值

    /**
     * Keys read only by oneventvalue: the attribute map and an optional Integer weight.
     */
    private final String OPERATE_PARAM_MAP = "operate_param_map";
    private final String OPERATE_PARAM_VALUE = "operate_param_value";

    private final String APPFACTORY_DATA_ANALYTICS_REGISTER_HANDLER = "appfactory_data_analytics_register_handler";
    private final String HANDLER = "handler";
    private final String METHOD_APPFACTORY_DATA_ANALYTICS_REGISTER_HANDLER = "registerHandler";

    /**
     * Null until registerHandler gets an IDataAnalysisComponentHandler, and set back to null when
     * it is called without a handler entry.
     */
    private IDataAnalysisComponentHandler mDataAnalysisComponentHandler;


    @Override
    public void onInit() {

    }

    @Override
    public void afterInit() {
        AppFactory.instance().registerEvent(getContext(),
                DATA_ANALYTICS_EVENT, this.getId(),
                METHOD_DATA_ANALYTICS, true);

        AppFactory.instance().registerEvent(getContext(),
                APPFACTORY_DATA_ANALYTICS_REGISTER_HANDLER, this.getId(),
                METHOD_APPFACTORY_DATA_ANALYTICS_REGISTER_HANDLER, true);

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }


    /**
     * Always returns null; its only effect is the analytics call. A null context or map, or a
     * missing or empty operate_name, logs an error and stops, and an operate_name matching no
     * constant does nothing and logs nothing. Example: {operate_name: "onPageStart",
     * operate_param: "Home"} reaches onPageStart("Home").
     */
    public MapScriptable dealWithDataAnalyticsEvent(Context context, MapScriptable paramMap) {
        if (null == context || (null == paramMap)) {
            Logger.e(TAG, "参数不能为空");
            return null;
        }

        String operateName = "";//要执行的动作
        if (paramMap.containsKey(OPERATE_NAME)) {
            // The value is cast to String, so a non-String operate_name throws ClassCastException
            // here.
            operateName = (String) paramMap.get(OPERATE_NAME);
        }

        if (TextUtils.isEmpty(operateName)) {
            Logger.e(TAG, "operate_name 不能为空");
            return null;
        }

        // Optional; the branches that need it check its type themselves and log "operate_param
        // error" when it is missing or of another type.
        Object obj = null;
        if (paramMap.containsKey(OPERATE_PARAM)) {
            obj = paramMap.get(OPERATE_PARAM);
        }


        // onresume, onpause and onkillprocess ignore operate_param and pass only the context.
        if (operateName.equalsIgnoreCase(ONRESUME)) {
            Logger.i(TAG, "onResume");
            DataAnalyticsTools.getUmengAnalytics().onResume(context);
        } else if (operateName.equalsIgnoreCase(ONPAUSE)) {
            Logger.i(TAG, "onPause");
            DataAnalyticsTools.getUmengAnalytics().onPause(context);
        } else if (operateName.equalsIgnoreCase(ONPAGESTART)) {
            if (null != obj && obj instanceof String) {
                String pagename = (String) obj;
                Logger.i(TAG, "onPageStart:" + pagename);
                DataAnalyticsTools.getUmengAnalytics().onPageStart(pagename);
            } else {
                Logger.e(TAG, "operate_param error");
            }
        } else if (operateName.equalsIgnoreCase(ONPAGEEND)) {
            if (null != obj && obj instanceof String) {
                String pagename = (String) obj;
                Logger.i(TAG, "onPageEnd:" + pagename);
                DataAnalyticsTools.getUmengAnalytics().onPageEnd(pagename);
            } else {
                Logger.e(TAG, "operate_param error");
            }
        } else if (operateName.equalsIgnoreCase(ONEVENT)) {
            if (null != obj && obj instanceof String) {
                String eventid = (String) obj;
                Logger.i(TAG, "onEvent:" + eventid);

                // Example: operate_param "share" with this value "wechat" sends onEvent(context,
                // "share", {subEventId: "wechat"}); an empty or non-String value sends onEvent
                // without a map.
                Object subEventObj = paramMap.get(OPERATE_PARAM_MAP_VALUE);//不是必填的

                if (subEventObj != null && subEventObj instanceof String && (!TextUtils.isEmpty((String) subEventObj))) {
                    Map<String, String> subEventMap = new HashMap<>();
                    subEventMap.put(SUB_EVENT_ID, (String) subEventObj);
                    DataAnalyticsTools.getUmengAnalytics().onEvent(context, eventid, subEventMap);
                } else {
                    DataAnalyticsTools.getUmengAnalytics().onEvent(context, eventid);
                }
            } else {
                Logger.e(TAG, "operate_param error");
            }
        } else if (operateName.equalsIgnoreCase(OPENACTIVITY)) {
            // Only a Boolean is accepted; a String such as "true" takes the error branch.
            if (null != obj && obj instanceof Boolean) {
                Boolean isOpen = (Boolean) obj;
                Logger.i(TAG, "openActivityDurationTrack:" + isOpen);
                DataAnalyticsTools.getUmengAnalytics().openActivityDurationTrack(isOpen);
            } else {
                Logger.e(TAG, "operate_param error");
            }
        } else if (operateName.equalsIgnoreCase(ONKILLPROCESS)) {
            Logger.i(TAG, "onKillProcess");
            DataAnalyticsTools.getUmengAnalytics().onKillProcess(context);
        } else if (operateName.equalsIgnoreCase(ONEVENTVALUE)) {
            if (null != obj && obj instanceof String) {
                String eventid = (String) obj;
                Logger.i(TAG, "onEvent:" + eventid);
                Object subEventParamObj = paramMap.get(OPERATE_PARAM_MAP);
                if (subEventParamObj != null && subEventParamObj instanceof Map) {

                    // The handler may swap the map before sending; its return value is cast to a
                    // Map below, so a non-Map result throws ClassCastException there.
                    if (mDataAnalysisComponentHandler != null) {
                        subEventParamObj = mDataAnalysisComponentHandler.beforeEvent(operateName, subEventParamObj);
                    }

                    // Example: value 30 sends onEventValue(context, eventid, map, 30); a missing
                    // value, or one that is a Long or Double, sends onEvent with the map and no
                    // weight.
                    Object valueObj = paramMap.get(OPERATE_PARAM_VALUE);
                    if (valueObj != null && valueObj instanceof Integer) {
                        DataAnalyticsTools.getUmengAnalytics().onEventValue(context, eventid, (Map<String, String>) subEventParamObj, (int) ((Integer) valueObj));
                    } else {
                        DataAnalyticsTools.getUmengAnalytics().onEvent(context, eventid, (Map<String, String>) subEventParamObj);
                    }

                } else {
                    Logger.e(TAG, "operate_param_map error");
                }
            } else {
                Logger.e(TAG, "operate_param error");
            }
        }
        return null;
    }

    //注册handler
    public MapScriptable registerHandler(Context context, MapScriptable paramMap) {
        // Always returns null. An object that does not implement IDataAnalysisComponentHandler is
        // only logged, and the previously registered handler stays in place.
        if (null == context || (null == paramMap)) {
            Logger.e(TAG, "参数不能为空");
            return null;
        }
        Object obj = paramMap.get(HANDLER);
        if (obj == null) {
            mDataAnalysisComponentHandler = null;
            Logger.w(TAG, "注册的数据分析Handler为空");
        } else if (obj instanceof IDataAnalysisComponentHandler) {
            mDataAnalysisComponentHandler = (IDataAnalysisComponentHandler) obj;
            Logger.w(TAG, "注册的数据分析Handler:" + mDataAnalysisComponentHandler.getClass().getName());
        } else {
            Logger.w(TAG, "要注册的数据分析Handler没有实现IDataAnalysisComponentHandler，注册失败");
        }

        return null;
    }


}
