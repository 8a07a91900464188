/*
 * Wires the main container component into the app factory and covers its life cycle. On async init
 * it registers listeners for an invalid token and for guest access being denied. On init it picks
 * the update stage, and after init it registers its events, the update interval, data transfer,
 * the trial-period notice and crash reporting. getPage maps cmp page names or URLs to activity
 * classes, and goPage starts them with extras chosen per target. receiveEvent handles logout,
 * logout failure, badge change and version check itself and passes other names to the base class;
 * badge changes reach the one listener stored by registerBadgetChange.
 */
package com.nd.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.js.PhotoPickerJsInterface;
import com.nd.component.Setting.SettingActivity;
import com.nd.component.crashreport.library.CrashReportComponent;
import com.nd.component.update.AppUpdateAgent;
import com.nd.component.update.DownloadService;
import com.nd.component.utils.CsJsInterface;
import com.nd.component.utils.JsLocalStorageInterface;
import com.nd.component.utils.JsRestDaoInterface;
import com.nd.component.utils.MACContentJsInterface;
import com.nd.component.utils.MainComponentUtils;
import com.nd.sdp.android.common.downloader.jswrapper.DownloaderJsInterfaceFactory;
import com.nd.smartcan.accountclient.OnGuestListener;
import com.nd.smartcan.accountclient.OnInvalidTokenListener;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.frame.update.AppUpdateHandler;

import java.util.Map;

/**
 * 主容器组件
 */
public final class MainComponent extends ComponentBase implements IBadget {

    private static final String TAG = "MainComponent";

    /**
     * Method names passed as the fourth argument of registerEvent in afterInit;
     * METHOD_BADGET_CHANGE is also one of the names receiveEvent matches on.
     */
    private static final String METHOD_BADGET_CHANGE = "dealWithBadgetChange";
    private static final String METHOD_TAGS_CHANGE = "dealWithTagsChange";
    /**
     * Registered in afterInit with the event name also used as the method name, and compared
     * case-insensitively in receiveEvent.
     */
    static final String EVENT_UC_LOGOUT = "uc_on_logout";
    static final String EVENT_UC_LOGOUT_FAIL = "uc_on_logout_fail";
    /**
     * MAIN, SET_TAB and SHOW_PERFORM_TAB are compared with the page name in getPage, while
     * URI_SETTING and URI_MAIN_SELf_TAB are compared with the whole page URL; SELF_TAB is also the
     * page name attached to the badge sent by getNewTabCount.
     */
    public static final String MAIN = "main";
    public static final String URI_MAIN = "cmp://com.nd.smartcan.appfactory.demo.main_component/main";
    public static final String SELF_TAB = "main_self_tab";
    public static final String URI_MAIN_SELf_TAB = "cmp://com.nd.smartcan.appfactory.demo.main_component/main_self_tab";
    public static final String SET_TAB = "set_tab";
    public static final String URI_MAIN_SET_TAB = "cmp://com.nd.smartcan.appfactory.demo.main_component/set_tab";
    public static final String URI_SETTING = "cmp://com.nd.smartcan.appfactory.demo.main_component/setting";
    public static final String SHOW_PERFORM_TAB = "benchmark";
    // 事件返回值
    static final String STR_FALSE = "false";
    static final String STR_SUCCESS = "success";
    static final String STR_TRUE = "true";

    /**
     * Created in afterInit only when crash reporting is not yet registered elsewhere, so it can
     * stay null; loginInEvent and onDestroy check it before use.
     */
    private CrashReportComponent crashReportComponent = null;

    /**
     * Set by saveContext and cleared by destroyContext; while set, goPageForResult starts the tag
     * manager from this Activity, and the reference keeps that Activity reachable until cleared.
     */
    private Activity mAcContext;

    /**
     * Holds a single listener, so a later registerBadgetChange replaces the earlier one whatever
     * page URI is passed.
     */
    private IBadgetChangeListener mIBadgetChangeListener;

    @Override
    public void beforeInitByAsyn() {
        // The token listener is unregistered by instance in onDestroy, the guest listener by the
        // "maincomponent" key, so these keys and fields must stay in step with onDestroy.
        Logger.d(TAG, "registerInvalidTokenListener");
        UCManager.getInstance().registerInvalidTokenListener(TAG, mOnInvalidTokenListener);
        Logger.d(TAG, "registerGuestListener");
        UCManager.getInstance().registerGuestListener("maincomponent",mOnGuestListener);
    }

    @Override
    public void afterInitByAsyn() {
        //初始化安全组件相关
        sendSecurityEvent();
    }

    @Override
    public void onInit() {
        setUpdateEnv();
    }

    /**
     * 设置APK升级环境，stage取值为dev，debug，aws，release，缺省为release。
     */
    private void setUpdateEnv(){
        // The value is trimmed and lower-cased, so " Dev " selects STAGE_DEV; null or any other
        // text, such as "prod", keeps STAGE_RELEASE.
        String stage = AppFactory.instance().getEnvironment("stage");
        AppUpdateHandler.STAGE_TYPE stageType = AppUpdateHandler.STAGE_TYPE.STAGE_RELEASE;
        if (stage != null) {
            stage = stage.trim().toLowerCase();
            if (stage.equals("dev")){
                stageType = AppUpdateHandler.STAGE_TYPE.STAGE_DEV;
            }else if(stage.equals("debug")){
                stageType = AppUpdateHandler.STAGE_TYPE.STAGE_DEBUG;
            }else if(stage.equals("aws")){
                stageType = AppUpdateHandler.STAGE_TYPE.STAGE_AWS;
            }
        }

        // Trimmed when present; a null value is passed on to setType unchanged.
        String env_client = AppFactory.instance().getEnvironment("env_client");
        if (env_client != null){
            env_client = env_client.trim();
        }

        AppUpdateHandler.getInstance().setType(stageType, env_client);

        LogHandler.d(TAG, "stage: " + stage + ", env_client: " + env_client);
    }

    @Override
    public void afterInit() {
        // Three event registrations here tie framework event names to the method names
        // receiveEvent and the base class dispatch on.
        AppFactory.instance().registerEvent(getContext(), EVENT_UC_LOGOUT, getId(),
                EVENT_UC_LOGOUT);
        AppFactory.instance().registerEvent(getContext(), EVENT_UC_LOGOUT_FAIL, getId(),
                EVENT_UC_LOGOUT_FAIL);
        AppFactory.instance().registerEvent(getContext(), "handler_badget_change_event", getId(), METHOD_BADGET_CHANGE, true);

        //读取自动升级策略
        int tUpdataGapMinute = getComponentConfigBean().getPropertyInt("updataGapMinute", 60);
        if (tUpdataGapMinute <= 60) {
            Logger.i(TAG, "配置的升级检查间隔时间有误 : " + tUpdataGapMinute + " , 改为默认值 60 min");
            tUpdataGapMinute = 60;
        }
        AppUpdateHandler.getInstance().setExpireTime(tUpdataGapMinute);

        //注册检查版本更新事件
        AppFactory.instance().registerEvent(getContext(), "cmp://com.nd.smartcan.appfactory.demo.main_component/check_new_version", getId(), "key_check_new_version_method", true);
        //注册Tag管理返回之后通知DragGridViewActivity进行页签更新
        AppFactory.instance().registerEvent(getContext(), "cmp://com.nd.smartcan.appfactory.demo.main_component/tags_is_modified", getId(), METHOD_TAGS_CHANGE, true);
        //获取未读新闻的个数发送更新红点的标识
        AppFactory.instance().registerEvent(getContext(), "event_send_new_tab_count", getId(), "getNewTabCount", true);

        // new Handler() binds to the Looper of the thread running afterInit, so that thread must
        // have a Looper.
        DataTransferConfiguration config = new DataTransferConfiguration.Builder(getContext()).handler(new Handler()).build();
        DataTransfer.getInstance().init(config);

        //显示过期提示
        if (MainComponentUtils.isBeyondTrialPeriod(getContext(),
                "trial_period", "trial_period_date")) {
            MainComponentUtils.showMessage(getContext(), R.string.maincomponent_expired_tips, 1);
        }

        //获取奔溃报告日志参数
        if (!MainComponentUtils.isCrashReportRegiester()){
            this.crashReportComponent = new CrashReportComponent();
            IConfigBean configBean = crashReportComponent.getComponentConfigBean();
            if (configBean != null) {
                // When the crash-report config has no AppId, the main component's own AppId is
                // copied into it before initCrashReport, so initialization sees the fallback; if
                // both are empty nothing is copied.
                String microsoftCrashReportAppId = configBean.getProperty("AppId", null);
                if (microsoftCrashReportAppId == null || TextUtils.isEmpty(microsoftCrashReportAppId)) {
                    microsoftCrashReportAppId = getProperty("AppId", null);
                    if (!TextUtils.isEmpty(microsoftCrashReportAppId)) {
                        Logger.w(TAG, "使用main组件配置的奔溃日志appid" + microsoftCrashReportAppId);
                        configBean.setProperty("AppId", microsoftCrashReportAppId);
                    }
                }
            }
            // Runs even when the crash-report config bean is null.
            crashReportComponent.initCrashReport(getContext());
        }
    }

    @Override
    public void loginInEvent(MapScriptable argument) {
        if (crashReportComponent != null){
            // Forwards login to crash reporting only when this component created it in afterInit.
            crashReportComponent.loginInEvent(argument);
        }
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "unregisterInvalidTokenListener");
        // Undoes the two registrations from beforeInitByAsyn, then clears stored data and shuts
        // down crash reporting.
        UCManager.getInstance().unregisterInvalidTokenListener(this.mOnInvalidTokenListener);
        Logger.d(TAG, "unregisterGuestListener");
        UCManager.getInstance().unregisterGuestListener("maincomponent");

        MainComponentUtils.cleanPreData();
        if (crashReportComponent != null){
            crashReportComponent.onDestroy();
            crashReportComponent = null;
        }
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // A null context or page URI starts nothing and returns quietly.
        if (null == context) {
            return;
        }

        if (null == pageUri) {
            return;
        }

        if (pageUri != null) {
            LogHandler.d(TAG, "goPage, pageUri=" + pageUri.getPageUrl());
        }

        // A null wrapper starts nothing; for example the main page with open_guest_mode=true while
        // a user is logged in resolves to null.
        PageWrapper pageWrapper = getPage(context, pageUri);
        if (pageWrapper != null) {
            Intent intent = new Intent();
            intent.setClassName(context, pageWrapper.getClassName());
            // The page-name check runs before the class-name checks, so a SET_TAB page gets only
            // the source_uri extra when that parameter is present.
            if (SET_TAB.equals(pageUri.getPageName())) {
                if (pageUri.getParam() != null
                        && pageUri.getParam().containsKey("source_uri")) {
                    intent.putExtra("source_uri", pageUri.getParam()
                            .get("source_uri"));
                }
            } else if (pageWrapper.getClassName().equals(DragGridViewActivity.class.getName())) {//新闻
                intent.putExtra("is_go_page_for_result", true);
            } else if (pageWrapper.getClassName().equals(MainContainerActivity.class.getName())) {
                // For the main container a missing or blank pageid falls back to "tab", e.g.
                // pageid "  " becomes "tab"; the component id travels along as an extra.
                Map<String, String> param = pageUri.getParam();
                String pageid = null;
                if (param != null && param.containsKey("pageid")) {
                    pageid = param.get("pageid");
                }
                if (pageid == null || TextUtils.isEmpty(pageid.trim())){
                    pageid = "tab";
                }

                intent.putExtra("pageid", pageid);
                intent.putExtra("key_maincomponent_id", getId());
                // NEW_TASK lets a non-Activity context start the activity; CLEAR_TOP reuses an
                // existing instance in the task and finishes the activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }
    }

    /**
     * 版本更新
     */
    public void onCheckVersion(Context context, MapScriptable mapScriptable){
        // Checks for an update of the running app's package name; the mapScriptable argument is
        // not read.
        AppUpdateAgent.getInstance().update(context, AppFactory.instance().getApplicationContext().getPackageName());
    }

    /**
     * 获取PageWrapper
     * 在component.xml中配置的组件中的page属性包含的页面唯一标识字符串，与，页面真实类的路径对应关系
     *
     * @return PageWrapper 页面标识对象
     *
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Only the cmp protocol resolves; the branches are tried in order, and the first match
        // decides the activity class.
        if (pageUri != null && "cmp".equals(pageUri.getProtocol())) {
            if (MAIN.equals(pageUri.getPageName())) {
                if (pageUri.getParam() != null
                        && pageUri.getParam().containsKey("open_guest_mode")) {
                    // Boolean.valueOf yields true only for the text "true" in any case; any other
                    // text or null yields false, so the main page then resolves normally.
                    boolean openGuestMode = Boolean.valueOf(
                            pageUri.getParam().get("open_guest_mode"));
                    if (openGuestMode && UCManager.getInstance().getCurrentUser() != null) {
                        return null;
                    }
                }

                return new PageWrapper(MainContainerActivity.class.getName());
            }  else if (URI_SETTING.equals(pageUri.getPageUrl())) {
                return new PageWrapper(SettingActivity.class.getName());
            } else if (URI_MAIN_SELf_TAB.equals(pageUri.getPageUrl())) {
                return new PageWrapper(MainSelfTabActivity.class.getName());
            } else if (SET_TAB.equals(pageUri.getPageName())) {//新闻
                return new PageWrapper(DragGridViewActivity.class.getName());
            } else if (SHOW_PERFORM_TAB.equals(pageUri.getPageName())) {
                return new PageWrapper(ShowPerformListActivity.class.getName());
            }
        }

        return null;
    }

    /**
     * 支持组件通信，上层服务通过cmp协议与其他组件进行该方法传值获取结果
     *
     * @param pageUri           页面标识对象
     * @param callBackListener  回调
     */
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        // Needs a callback with an activity context; among request codes, only 101 leads to any
        // action.
        if (null == callBackListener || null == callBackListener.getActivityContext()) {
            return;
        }

        if (callBackListener.getRequestCode() == 101) {//在主页面跳转到Tab管理页面

            Intent intent = new Intent(callBackListener.getActivityContext(), DragGridViewActivity.class);

            // The source_uri parameter, when present, is handed to the tag manager as an extra.
            if (pageUri.getParam() != null && pageUri.getParam().containsKey("source_uri")) {
                intent.putExtra("source_uri", pageUri.getParam().get("source_uri"));
            }

            // Prefers the Activity stored by saveContext, falling back to the parent of the
            // callback's activity; the result returns to whichever activity started the tag
            // manager, and with neither available only an error is logged.
            if (mAcContext != null) {
                mAcContext.startActivityForResult(intent, callBackListener.getRequestCode());
            } else {
                Activity pActivity = callBackListener.getActivityContext().getParent();
                if (pActivity != null) {
                    pActivity.startActivityForResult(intent, callBackListener.getRequestCode());
                } else {
                    LogHandler.e(TAG, "MainContainerActivity为空，无法跳转");
                }
            }
        }
    }

    private OnInvalidTokenListener mOnInvalidTokenListener = new OnInvalidTokenListener() {

        @Override
        public void onInvalidToken() {
            // NEW_TASK is needed because getContext may not be an Activity; SINGLE_TOP avoids a
            // second dialog when one is already on top.
            Intent mIntent = new Intent(getContext(), InvalidTokenDialogActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(mIntent);
        }
    };

    private OnGuestListener mOnGuestListener = new OnGuestListener() {
        @Override
        public void onGuestAccessDenied() {
            Logger.d(TAG, "guest mode, goto login page");
            // Sends a denied guest to the login page with guest mode turned off.
            AppFactory.instance().goPage(getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
        }
    };

    /**
     * 事件调用接口
     *
     * @param context 上下文
     * @param eventName 事件名
     * @param map 参数
     * @return MapScriptable
     *
     */
    @Override
    public MapScriptable receiveEvent(Context context, String eventName, MapScriptable map) {

        // Every branch here except the base-class one leaves the result null.
        MapScriptable result = null;
        if (EVENT_UC_LOGOUT.equalsIgnoreCase(eventName)) {//退出
            // Logout opens the login page first, then asks the main container, downloads and all
            // listening activities to finish, and finally stops DownloadService.
            Toast.makeText(context, context.getString(R.string.maincomponent_logout_success_chinese),
                    Toast.LENGTH_SHORT).show();
            AppFactory.instance().goPage(context, "cmp://com.nd.sdp.uc_component/login?event=uc_on_logout");
            // The finish request for the main container goes through LocalBroadcastManager, so
            // only in-process receivers get it, while the next two intents are system broadcasts.
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent("com.nd.smartcan.appfactory.intent.action.FINISH_MAINCONTAINERACTIVITY"));
            Intent intent = new Intent("com.nd.smartcan.appfactory.intent.action.ACTION_DOWNLOAD_EXIT");
            context.sendBroadcast(intent);

            // 发送结束所有Activity的广播信息
            Intent finishAllIntent = new Intent("finish all activity");
            context.sendBroadcast(finishAllIntent);

            /* 停掉下载其中的服务 */
            Intent stopIntent = new Intent(context, DownloadService.class);
            context.stopService(stopIntent);

        } else if (EVENT_UC_LOGOUT_FAIL.equalsIgnoreCase(eventName)) {//退出失败
            // A NONE_CODE error shows the logout error joined with the network-unavailable text;
            // any other code, or none, shows the generic failure message.
            Code errCode = (Code) map.get("logout_error_code");
            if (errCode != null && errCode == Code.NONE_CODE) {//手机没有网络
                String errMsg = context.getString(R.string.maincomponent_log_out_error) + context.getString(R.string.maincomponent_network_unavailable);
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(R.string.maincomponent_logout_fail_chinese),
                        Toast.LENGTH_SHORT).show();
                result = null;
            }
        } else if (METHOD_BADGET_CHANGE.equals(eventName)) {
            // Matched case-sensitively on the method name registered in afterInit for
            // "handler_badget_change_event".
            result =  dealWithBadgetChange(context, map);
        } else if ("key_check_new_version_method".equals(eventName)) {
            // The message is shown by default; only a Boolean in the map overrides it, so
            // Boolean.FALSE gives a silent check while the text "false" is ignored and the message
            // still shows.
            boolean tShowMessage = true;
            boolean isParamNotNull = (null != map);
            boolean isContextNotNull = (null != context);
            LogHandler.i(TAG, "收到一个版本检查更新事件------------------------"
                                +"isParamNotNull= "+ isParamNotNull
                                +" isContextNotNull ="+isContextNotNull);
            if (isParamNotNull) {
                Object version = map.get("key_check_new_version_show_message");
                if (null != version && (version instanceof Boolean)) {
                    tShowMessage = ((Boolean)version).booleanValue();
                    LogHandler.i(TAG, "收到一个版本检查更新事件------------开启消息提示------------isShowBool= " + tShowMessage);
                }
            }
            // Without a context no check is started, although the event is still logged.
            if (isContextNotNull) {
                //当参数不为空,获取参数中要不要显示Toast_Message的参数;默认显示
                MainComponentUtils.beginCheckVersion(context, tShowMessage);
            }
        } else {
            // Event names not matched above, including the other registered method names, are
            // handled by the base class.
            result =  super.receiveEvent(context, eventName, map);
        }

        return result;
    }

    /**
     * 处理角标状态改变的事件
     *
     * @param context 上下文
     * @param mapScriptable 参数
     * @return MapScriptable
     *
     */
    public MapScriptable dealWithBadgetChange(Context context, MapScriptable mapScriptable) {

        // Forwards the page name and status to the registered listener only when the status object
        // is a BadgetStatus and a listener exists; the page name is cast to String and may be
        // null. Returns null in every case.
        if (mapScriptable != null) {
            Object status = mapScriptable.get("key_handler_badget_change_event_param");
            String pageName = (String) mapScriptable.get("key_handler_badget_change_event_param_page_name");
            LogHandler.i(TAG, "收到一个角标状态改变事件 pageName=" + pageName + " 是否有状态内容 " + (status != null && status instanceof com.nd.smartcan.appfactory.component.BadgetStatus));

            if (status != null && status instanceof com.nd.smartcan.appfactory.component.BadgetStatus) {
                LogHandler.i(TAG, "收到一个角标状态改变事件 状态内容 是" + ((com.nd.smartcan.appfactory.component.BadgetStatus) status).toString());
                if (mIBadgetChangeListener != null){
                    mIBadgetChangeListener.onChange(pageName, ((com.nd.smartcan.appfactory.component.BadgetStatus) status));
                }
            }
        }

        return null;
    }

    @Override
    public com.nd.smartcan.appfactory.component.BadgetStatus queryBadget(String pageUri) {
        return null;
    }

    @Override
    public void registerBadgetChange(String pageUri, IBadgetChangeListener iBadgetChangeListener) {
        // The page URI is ignored; the new listener overwrites whichever one was stored before.
        this.mIBadgetChangeListener = iBadgetChangeListener;
    }

    @Override
    public void unRegisterBadgetChange(String pageUri, IBadgetChangeListener iBadgetChangeListener) {

    }

    /**
     * 获取未读新闻的个数，当大于0的时候发出红点型角标通知所有实现IBadget接口
     * 的组件，然后主界面消息页签展示红点型角标
     */
    public MapScriptable getNewTabCount(Context context, MapScriptable map) {
        // For a count above zero, builds a visible HAVE_MSG badge whose message is the count as
        // text (3 becomes "3") for the SELF_TAB page, and triggers the badge event that afterInit
        // routes to dealWithBadgetChange; a count of zero or less sends nothing, so no badge is
        // cleared here.
        int new_tab_num = (Integer)(map.get("new_tab_num"));
        Boolean show_red_msg = (Boolean)(map.get("show_red_msg"));
        if (new_tab_num>0){
            MapScriptable param = new MapScriptable();
            BadgetStatus badgetStatus = new BadgetStatus();
            badgetStatus.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
            badgetStatus.setMessage(String.valueOf(new_tab_num));
            badgetStatus.setIsVisible(true);
            param.put("key_handler_badget_change_event_param", badgetStatus);
            param.put("key_handler_badget_change_event_param_page_name", SELF_TAB);
            AppFactory.instance().triggerEvent(getContext(), "handler_badget_change_event", param);
        }

        return null;
    }

    /**
     * 页签管理之后进行的回调事件"reset.tag.when.change"，当三级页签发生改变的时候逐层对一二级页签的数据进行更新
     * 接收到需要进行调整的sourceUri
     */
    public MapScriptable dealWithTagsChange(Context context, MapScriptable map) {
        try {
            // Broadcasts "reset.tag.when.change" inside the app, adding source_uri when the map
            // has it, so tab screens can refresh their tags.
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            Intent mIntent = new Intent("reset.tag.when.change");
            if (map != null && map.containsKey("source_uri")) {
                String sourceUri = (String)map.get("source_uri");
                mIntent.putExtra("source_uri", sourceUri);
            }
            localBroadcastManager.sendBroadcast(mIntent);
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存当前的Activity上下文
     * @param pContext Activity上下文
     */
    public void saveContext( Activity pContext){
        // Replaces any earlier Activity; pair with destroyContext when that Activity goes away.
        mAcContext = pContext;
    }

    /**
     * 销毁保存的上下文对象， 防止内存泄漏
     */
    public void destroyContext() {
        if (mAcContext != null) {
            mAcContext = null;
        }
    }

    /**
     * 发送相关安全组件注册
     * */
    private void sendSecurityEvent() {
        // Four script interfaces are registered directly, while the photo picker and the
        // downloader are announced through the jsbridge event, each with a two-name
        // comma-separated list under key_js_name.
        AppFactory.instance().registerScriptMethod(new MACContentJsInterface());
        AppFactory.instance().registerScriptMethod(new CsJsInterface());
        AppFactory.instance().registerScriptMethod(new JsRestDaoInterface());
        AppFactory.instance().registerScriptMethod(new JsLocalStorageInterface());

        MapScriptable mapScriptable = new MapScriptable();
        Object object = new PhotoPickerJsInterface();
        mapScriptable.put("key_js_object",object);
        mapScriptable.put("key_js_name", "PhotoSelector,sdp.photoselector");
        AppFactory.instance().triggerEvent(AppFactory.instance().getApplicationContext(), "event_register_appfactory_jsbridge", mapScriptable);


        MapScriptable mapScriptableForDownloader = new MapScriptable();
        // The downloader interface is built from this component's context, whereas both events are
        // triggered with the application context.
        Object objectForDownloader = DownloaderJsInterfaceFactory.getDownloaderJsInterface(getContext());
        mapScriptableForDownloader.put("key_js_object",objectForDownloader);
        mapScriptableForDownloader.put("key_js_name", "Downloader,sdp.downloader");
        AppFactory.instance().triggerEvent(AppFactory.instance().getApplicationContext(), "event_register_appfactory_jsbridge", mapScriptableForDownloader);
    }
}
