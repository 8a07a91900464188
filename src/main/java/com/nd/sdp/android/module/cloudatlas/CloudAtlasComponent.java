/*
 * Connects the host framework's analytics events to the CloudAtlas SDK. onInit points the SDK's
 * collection host at the current environment and, on Android 4.0 and later, registers
 * LifeCycleHelper so activity resume and pause are tracked automatically. afterInit subscribes
 * this component to two framework events whose method names are dealWithDataAnalyticsEvent and
 * registerHandler. The SDK is initialized lazily through initIfNeeded on the first login, logout
 * or analytics event. filterLifeCycleEvent keeps resume and pause from being forwarded twice, and
 * mDataAnalysisComponentHandler may rewrite event parameter maps before they reach the SDK.
 */
package com.nd.sdp.android.module.cloudatlas;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.nd.cloudatlas.CloudAtlas;
import com.nd.cloudatlas.CloudAtlasErrorCallback;
import com.nd.cloudatlas.utils.Constant;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IDataAnalysisComponentHandler;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class CloudAtlasComponent extends ComponentBase {
    private static final String TAG = "CloudAtlasComponent";
    private static final String ON_RESUME = "onresume";
    private static final String ON_PAUSE = "onpause";
    private static final String ON_PAGE_START = "onpagestart";
    private static final String ON_PAGE_END = "onpageend";
    private static final String ON_EVENT = "onevent";
    private static final String ON_EVENT_VALUE = "oneventvalue";
    private static final String SET_DEBUG_ENABLED = "setDebugEnabled";
    private static final String OPEN_ACTIVITY = "openactivitydurationtrack";
    private static final String CLOUDATLAS_SDK_ERROR = "CloudAtlasSdkError";

    private static final String KEY_UID = "uid";
    private static final String OPERATE_NAME = "operate_name";
    private static final String OPERATE_PARAM = "operate_param";
    private static final String OPERATE_PARAM_MAP = "operate_param_map";
    private static final String SUB_EVENT_ID = "subEventId";
    private static final String OPERATE_PARAM_VALUE = "operate_param_value";
    private static final String OPERATE_PARAM_MAP_VALUE = "operate_param_map_value";
    private static final String METHOD_DATA_ANALYTICS = "dealWithDataAnalyticsEvent";
    private static final String DATA_ANALYTICS_EVENT = "appfactory_data_analytics_event";

    /**
     * Guarded by the synchronized initIfNeeded, so concurrent first calls set up the SDK only
     * once.
     */
    private boolean hasInit = false;
    /**
     * Set or cleared only by registerHandler; when non-null it rewrites the parameter map of every
     * onEventValue action.
     */
    private IDataAnalysisComponentHandler mDataAnalysisComponentHandler;

    private static final String APPFACTORY_DATA_ANALYTICS_REGISTER_HANDLER = "appfactory_data_analytics_register_handler";
    private static final String HANDLER = "handler";
    private static final String METHOD_APPFACTORY_DATA_ANALYTICS_REGISTER_HANDLER = "registerHandler";
    
    /**
     * Set only when onInit registered the lifecycle callbacks; dealWithDataAnalyticsEvent then
     * skips its own SDK onResume and onPause calls, which LifeCycleHelper already makes.
     */
    private boolean filterLifeCycleEvent = false;
    
    @Override
    public void onInit() {
        switchEnv();
        //Android4.0及以上系统利用生命周期回调自动打点
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            Context context = getContext().getApplicationContext();
            // If the application context is not an Application, no callbacks are registered and
            // the flag stays false, leaving resume and pause to the event path.
            if((context != null) && context instanceof Application){
                ((Application) context).registerActivityLifecycleCallbacks(new LifeCycleHelper());
                filterLifeCycleEvent = true;
            }
        }
    }

    /**
     * The error callback is set before init, so failures raised during init can already be
     * reported. Login, logout and analytics events all pass through here, and whichever comes
     * first does the setup.
     */
    private synchronized void initIfNeeded(){
        if(!hasInit){
            CloudAtlas.setErrorCallback(cloudAtlasErrorCallback);
            //初始化CloudAtlas
            CloudAtlas.init(getContext(), false);
            //添加异常回调
            CloudAtlas.addExceptionHandler();
            hasInit = true;
        }
    }

    /**
     * Picks the SDK's static collection host from the framework environment. A null environment
     * leaves the host unchanged, and any environment not listed gets the default host. onInit
     * calls this before any path reaches initIfNeeded.
     */
    private void switchEnv(){
        ProtocolConstant.ENV_TYPE eType =  getEnvironment();
        if(eType != null){
            switch(eType){
                case DEV:
                    Constant.HOST = "http://collection.dev.example/";
                    break;
                case TEST:
                    Constant.HOST = "http://collection.debug.example/";
                    break;
                case PRESSUER_TEST:
                    Constant.HOST = "http://collection.qa.example/";
                    break;
                case INTEGRATION:
                    Constant.HOST = "http://collection.pre1.example/";
                    break;
                case PRE_FORMAL:
                    Constant.HOST = "http://collection.beta.example/";
                    break;
                default:
                    Constant.HOST = "http://collection.example/";
                    break;
            }
        }
    }

    //CloudAtlas SDK自身出错时，通过埋点事件上报
    private CloudAtlasErrorCallback cloudAtlasErrorCallback= new CloudAtlasErrorCallback(){
        @Override
        public void reportInnerError(String e){
            Logger.e(TAG, CLOUDATLAS_SDK_ERROR+":"+e);
            //调用埋点平台
            MapScriptable table = new MapScriptable<>();
            // The error goes out as an onEventValue action tagged with CLOUDATLAS_SDK_ERROR and
            // the message under errorCode; when it reaches dealWithDataAnalyticsEvent it is logged
            // and dropped, so it is never sent back into the SDK.
            table.put(OPERATE_NAME, ON_EVENT_VALUE);
            table.put(OPERATE_PARAM, CLOUDATLAS_SDK_ERROR);
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("errorCode", e);
            table.put(OPERATE_PARAM_MAP, paramMap);
            AppFactory.instance().triggerEvent(getContext(), DATA_ANALYTICS_EVENT, table);
        }
    };

    @Override
    public void afterInit() {
        // The method name strings must match dealWithDataAnalyticsEvent and registerHandler below,
        // so renaming either method means updating these constants.
        AppFactory.instance().registerEvent(getContext(), DATA_ANALYTICS_EVENT,
                getId(), METHOD_DATA_ANALYTICS, true);
        AppFactory.instance().registerEvent(getContext(), APPFACTORY_DATA_ANALYTICS_REGISTER_HANDLER,
                getId(), METHOD_APPFACTORY_DATA_ANALYTICS_REGISTER_HANDLER, true);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public void loginInEvent(MapScriptable param) {
        super.loginInEvent(param);
        // uid must be a Long when present; a missing uid only logs an error, and this call then
        // does not initialize the SDK.
        Long userId = (Long) param.get(KEY_UID);
        if(userId != null){
            String userIdStr = userId.toString();
            initIfNeeded();
            CloudAtlas.onProfileSignIn(userIdStr);
        }else{
            Logger.e(TAG, "用户id为空");
        }
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        // Logout also triggers lazy initialization before the sign-off.
        initIfNeeded();
        CloudAtlas.onProfileSignOff();
    }

    /**
     * Always returns null. initIfNeeded runs before the argument checks, so even a rejected call
     * initializes the SDK. The action name is matched case-insensitively against the constants,
     * and an unrecognized action does nothing.
     */
    public MapScriptable dealWithDataAnalyticsEvent(Context context, MapScriptable param) {
        initIfNeeded();
        if (context == null || param == null) {
            Logger.e(TAG, "参数不能为空");
            return null;
        }
        String actionName = "";
        if (param.containsKey(OPERATE_NAME)) {
            actionName = (String) param.get(OPERATE_NAME);
        }
        if (TextUtils.isEmpty(actionName)) {
            Logger.e(TAG, OPERATE_NAME + " 不能为空");
            return null;
        }
        Object actionParam = null;
        if (param.containsKey(OPERATE_PARAM)) {
            actionParam = param.get(OPERATE_PARAM);
        }

        if (actionName.equalsIgnoreCase(ON_RESUME)) {
            // The fixed event with the context's simple class name is always recorded; the SDK
            // onResume follows only without lifecycle callbacks, and then context must be an
            // Activity for the cast to succeed.
            CloudAtlas.onEvent("caRn", context.getClass().getSimpleName());
            if(!filterLifeCycleEvent){
                Logger.d(TAG, "onResume");
                CloudAtlas.onResume((Activity) context);
            }
        } else if (actionName.equalsIgnoreCase(ON_PAUSE)) {
            CloudAtlas.onEvent("caPn", context.getClass().getSimpleName());
            if(!filterLifeCycleEvent){
                Logger.d(TAG, "onPause");
                CloudAtlas.onPause((Activity) context);
            }
        } else if (actionName.equalsIgnoreCase(ON_PAGE_START)) {
            if (actionParam != null && actionParam instanceof String) {
                String pagename = (String) actionParam;
                Logger.d(TAG, "onPageStart:" + pagename);
                CloudAtlas.onPageStart(pagename);
            } else {
                Logger.e(TAG, OPERATE_PARAM + " error");
            }
        } else if (actionName.equalsIgnoreCase(ON_PAGE_END)) {
            if (actionParam != null && actionParam instanceof String) {
                String pagename = (String) actionParam;
                Logger.d(TAG, "onPageEnd:" + pagename);
                CloudAtlas.onPageEnd(pagename);
            } else {
                Logger.e(TAG, OPERATE_PARAM + " error");
            }
        } else if (actionName.equalsIgnoreCase(ON_EVENT)) {
            if (actionParam != null && actionParam instanceof String) {
                String eventid = (String) actionParam;
                Logger.d(TAG, "onEvent:" + eventid);
                // A non-empty string under OPERATE_PARAM_MAP_VALUE is sent as subEventId in a
                // one-entry map; otherwise the event is sent with no parameters.
                Object o = param.get(OPERATE_PARAM_MAP_VALUE);
                if (o != null && o instanceof String && !TextUtils.isEmpty((String)o)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(SUB_EVENT_ID, (String)o);
                    CloudAtlas.onEvent(eventid, map);
                } else {
                    CloudAtlas.onEvent(eventid);
                }
            } else {
                Logger.e(TAG, OPERATE_PARAM + " error");
            }
        } else if (actionName.equalsIgnoreCase(ON_EVENT_VALUE)) {
            if (actionParam != null && actionParam instanceof String) {
                String eventid = (String) actionParam;
                Logger.d(TAG, "onEvent:" + eventid);
                // Drops the event tag that reportInnerError emits.
                if (eventid.equals(CLOUDATLAS_SDK_ERROR)) {
                    Logger.d(TAG, " filt event :" + eventid);
                    return null;
                }
                Object paramMap = param.get(OPERATE_PARAM_MAP);
                if (paramMap != null && paramMap instanceof Map) {
                    Map<String, String> map = null;
                    // A registered handler may replace the map; its result is cast to Map<String,
                    // String>, as the raw map is when no handler is set.
                    if (mDataAnalysisComponentHandler != null) {
                        map = (Map<String, String>) mDataAnalysisComponentHandler.beforeEvent(actionName, paramMap);
                    } else {
                        map = (Map<String, String>) paramMap;
                    }
                    Object o = param.get(OPERATE_PARAM_VALUE);
                    // An Integer under OPERATE_PARAM_VALUE selects the SDK overload that also
                    // takes a numeric value; any other type sends the map alone.
                    if (o != null && o instanceof Integer) {
                        CloudAtlas.onEvent(eventid, map, (Integer) o);
                    } else {
                        CloudAtlas.onEvent(eventid, map);
                    }
                } else {
                    Logger.e(TAG, OPERATE_PARAM_MAP + " error");
                }
            } else {
                Logger.e(TAG, OPERATE_PARAM + " error");
            }
        } else if (actionName.equalsIgnoreCase(SET_DEBUG_ENABLED)) {
            // Both Boolean actions only log when the param is missing or not a Boolean.
            if (actionParam != null && actionParam instanceof Boolean) {
                Boolean logenable = (Boolean) actionParam;
                Logger.d(TAG, "setDebugEnabled:" + logenable);
                CloudAtlas.setLogEnabled(logenable);
            } else {
                Logger.e(TAG, OPERATE_PARAM + " error");
            }
        } else if (actionName.equalsIgnoreCase(OPEN_ACTIVITY)) {
            if (actionParam != null && actionParam instanceof Boolean) {
                Boolean isActivity = (Boolean) actionParam;
                Logger.d(TAG, "openActivityDurationTrack:" + isActivity);
                CloudAtlas.openActivityDurationTrack(isActivity);
            } else {
                Logger.e(TAG, OPERATE_PARAM + " error");
            }
        }
        return null;
    }

    /**
     * A missing handler clears the current one, while an object of the wrong type is rejected and
     * leaves the previous handler in place. Always returns null.
     */
    public MapScriptable registerHandler(Context context, MapScriptable param){
        if(context == null || param == null){
            Logger.e(TAG, "参数不能为空");
            return null;
        }
        Object obj = param.get(HANDLER);
        if(obj == null){
            mDataAnalysisComponentHandler = null;
            Logger.w(TAG, "注册的数据分析Handler为空");
            return null;
        }
        if(!(obj instanceof IDataAnalysisComponentHandler)){
            Logger.w(TAG, "要注册的数据分析Handler没有实现IDataAnalysisComponentHandler，注册失败");
            return null;
        }
        mDataAnalysisComponentHandler = (IDataAnalysisComponentHandler) obj;
        Logger.w(TAG, "注册的数据分析Handler:" + mDataAnalysisComponentHandler.getClass().getName());
        return null;
    }
}
