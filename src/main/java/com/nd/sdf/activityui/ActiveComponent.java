/*
 * Connects the activity component to the app framework and opens its three activity screens.
 * onInit copies selected component properties into the static componentDataMap and gives ActUICfg
 * a config object with the current uid and a lazily resolved interaction URL. afterInit sets up
 * shared services and registers two named events that map to getMaxData and getCacheInfo. goPage
 * starts the matching screen with Intent extras, while getPage returns a PageWrapper that carries
 * nearly the same parameters. Base URLs come from the component's config bean and are cached in
 * fields on first successful lookup.
 */
package com.nd.sdf.activityui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.pagesdk.PageManager;
import com.nd.contentService.ContentService;
import com.nd.sdf.activityui.common.util.ActLogUtil;
import com.nd.sdf.activityui.common.util.SdCardUtils;
import com.nd.sdf.activityui.ui.activity.ActActivity;
import com.nd.sdf.activityui.ui.activity.ActActivityDetail;
import com.nd.sdf.activityui.ui.activity.ActMyActivity;
import com.nd.sdf.activityui.ui.utils.ApplicationVariable;
import com.nd.sdf.activityui.util.ToastUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityStack2;
import utils.login.LoginListenerManager;

/**
 * 入口
 */
public class ActiveComponent extends ComponentBase implements IActUICfg
{
    public static final String TAG = ActiveComponent.class.getSimpleName();
    /**
     * Keys looked up in the component's service config bean by getServerUrl; each resolves to a
     * base URL that ends in a slash, or to null when not configured.
     */
    private static final String ACTIVITY_URL = "activity_url";
    private static final String INTERACTION_URL = "interaction_url";
    private static final String MY_PAGE_URL = "mypage_url";

    public static final String PROPERTY_SCOPE_ID = "scopeId";
    public static final String PROPERTY_SCOPE_TYPE = "scopeType";
    //区域编码
    public static final String PROPERTY_ACT_AREA_CODE = "areaCode";
    //第3方地图key
    public static final String PROPERTY_ACT_GAODE_MAP_KEY = "com.amap.api.v2.apikey";
    //是否允许 创建活动按钮
    public static final String PROPERTY_ACT_CREATE_ACTIVITY = "showCreateActivity";
    //是否支持 删除活动按钮
    public static final String PROPERTY_ACT_DELETE_ACTIVITY = "showDeleteActivity";
    //点击 活动缩略图事件
    public static final String PROPERTY_ACT_ONCLICK_AVATAR = "onClickActAvatar";

    /**
     * 活动 区域配置开关
     */
    public static final String PROPERTY_ACT_SHOW_AREA = "showAreaConfig";

    /**
     * 我的活动列表 ACTIVITY
     */
    public static final String PAGE_NAME_ACTMYLIST = "actMyList";
    /**
     * 活动列表 ACTIVITY
     */
    public static final String PAGE_NAME_ACTLIST = "actList";
    /**
     * 活动详情
     */
    public static final String PAGE_NAME_ACTDETAIL = "actDetail";

    //参数：ID
    public static final String PARAM_UID = "uid";
    /**
     * Has the same value as PROPERTY_ACT_AREA_CODE, so goPage reads back the area code that onInit
     * stored through putProperty.
     */
    public static final String PARAM_AREA_NAME = "areaCode";
    //参数：活动 返回按钮 是否显示
    public static final String PARAM_TITLE_BACK_BTN = "actTitleBackBtnFlag";
    //参数：活动ID
    public static final String PARAM_ACT_ID = "actId";

    /**
     * Stays empty until onInit copies the activityDetailWebUrl property into it; it is static, so
     * every reader sees the last value set.
     */
    public static String URI_WEB_LINK = "";

    /**
     * Static and shared by the whole process; onInit fills it, and a key is missing when its
     * property was empty (showAreaConfig is the one exception, since it gets a default).
     */
    public static final HashMap<String, String> componentDataMap = new HashMap<String, String>();

    @Override
    public void onInit()
    {
        try {
            ProtocolConstant.ENV_TYPE environment = getEnvironment();
            // getServerUrl returns null when mypage_url is absent from the config bean, so
            // PageManager can receive a null URL here.
            PageManager.getInstance().iniConfig(getContext(), getServerUrl(MY_PAGE_URL));
            // The anonymous config reads the uid from ActUICfg on every call, resolves the
            // interaction URL on first use and caches it in mInteractionUrl; an empty result is
            // looked up again on the next call.
            ActUICfg.getInstance().init(this, new ICmtIrtConfigInterface() {
                @Override
                public long getCurrentUid(){
                    return ActUICfg.getUid();
                }
                @Override
                public String getCmtIrtUrl(){
                    if (TextUtils.isEmpty(mInteractionUrl)) {
                        mInteractionUrl = getServerUrl(INTERACTION_URL);
                    }
                    return mInteractionUrl;
                }
            });

            // showAreaConfig defaults to "true" when the property is empty, so readers always find
            // a value after onInit succeeds.
            if (! TextUtils.isEmpty(getProperty(PROPERTY_ACT_SHOW_AREA))){
                componentDataMap.put(PROPERTY_ACT_SHOW_AREA, getProperty(PROPERTY_ACT_SHOW_AREA));
            }else {
                componentDataMap.put(PROPERTY_ACT_SHOW_AREA, "true");
            }

            // These four keys are stored only when non-empty, so a lookup for an unset key in
            // componentDataMap returns null rather than "".
            putProperty(PROPERTY_ACT_AREA_CODE);
            putProperty(PROPERTY_ACT_GAODE_MAP_KEY);
            putProperty(PROPERTY_ACT_CREATE_ACTIVITY);
            putProperty(PROPERTY_ACT_DELETE_ACTIVITY);

            // The avatar click target is stored as a page URL only when the property resolves to a
            // PageUri; otherwise the key stays absent.
            PageUri avatarUrl = this.getPropertyPageUri(PROPERTY_ACT_ONCLICK_AVATAR, null);
            URI_WEB_LINK = this.getProperty("activityDetailWebUrl");
            if (avatarUrl != null){
                componentDataMap.put(PROPERTY_ACT_ONCLICK_AVATAR, avatarUrl.getPageUrl());
                ActLogUtil.d(TAG, "avatarUrl=" + avatarUrl.getPageUrl());
            }
            
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the steps after the failing one are
            // skipped; if ActUICfg init throws, for example, the map never gets showAreaConfig.
            e.printStackTrace();
        }


    }

    /**
     * Calls getProperty twice: once to test for emptiness and once to store the value under the
     * same key.
     */
    private void putProperty(String property) {
        if (! TextUtils.isEmpty(getProperty(property))){
            componentDataMap.put(property, getProperty(property));
        }
    }
    @Override
    public void afterInit() {
        super.afterInit();

        try {
            // Stores the application context for code that reads ApplicationVariable; the
            // getInstance call below is made for its initializing side effect and its result is
            // not used.
            ApplicationVariable.INSTANCE.applicationContext = AppFactory.instance()
                                                                        .getApplicationContext();
            //初始化监听
            LoginListenerManager.getInstance();
            //发现doc。
            ContentService.instance.initDentry(AppFactory.instance()
                                                         .getUiHandler(),
                                               AppFactory.instance()
                                                         .getApplicationContext());
            // The string "getMaxData" matches the public method of that name below, so renaming
            // either one means renaming both; the same holds for "getCacheInfo".
            AppFactory.instance().registerEvent(getContext(), "active_get_max_data", getId(),
                "getMaxData", true);
            AppFactory.instance().registerEvent(getContext(), "event_appsetting_get_cache_info",
                    getId(), "getCacheInfo", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
    }

    @Override
    public void goPage(Context context, PageUri pageUri){

        try {

            // A null uri or page name returns quietly, and an unknown page name falls through
            // every branch, so nothing is started in either case.
            if(pageUri == null || pageUri.getPageName() == null){

                return;
            }


            String pageName = pageUri.getPageName();

            if(PAGE_NAME_ACTLIST.equals(pageName)){ // 活动列表

                Intent intent = new Intent(context, ActActivity.class);
                // Null when no areaCode property was configured, and in that case a null extra is
                // still put.
                String param = componentDataMap.get(PARAM_AREA_NAME);
                intent.putExtra("ACTIVITY_AREA_PARENT_ID", param);
                ActLogUtil.d(TAG, "param=" + param);

                // The back-button flag comes from the caller's parameters as a string; when it is
                // absent or empty it defaults to VIEW_SHOW here, whereas getPage defaults to
                // VIEW_HIDE.
                String actTitleBackBtnFlag = "";
                if(pageUri.getParam() != null && pageUri.getParam().get(PARAM_TITLE_BACK_BTN) != null) {

                    actTitleBackBtnFlag = pageUri.getParam().get(PARAM_TITLE_BACK_BTN).toString();

                }

                if (TextUtils.isEmpty(actTitleBackBtnFlag)) {

                    //AppFactory服务中业务默认显示后退按钮
                    actTitleBackBtnFlag = "VIEW_SHOW";
                }

                intent.putExtra("actTitleBackBtnFlag", actTitleBackBtnFlag);
                // The scope type and scope id are each forwarded only when non-empty, so the
                // activity sees a missing extra rather than an empty string.
                Map<String, String> paramMap = pageUri.getParam();
                // 业务域设置 跳转参数中
                if(paramMap != null){

                    String scopeType =  paramMap.get(PROPERTY_SCOPE_TYPE);
                    if(! TextUtils.isEmpty(scopeType)){

                        intent.putExtra(PROPERTY_SCOPE_TYPE, scopeType);
                    }

                    String scopeId =  paramMap.get(PROPERTY_SCOPE_ID);
                    if(! TextUtils.isEmpty(scopeId)){

                        intent.putExtra(PROPERTY_SCOPE_ID, scopeId);
                    }

                }
                context.startActivity(intent);

            }else if(PAGE_NAME_ACTDETAIL.equals(pageName)){ // 活动详情

                Intent intent = new Intent(context, ActActivityDetail.class);

                //活动ID
                if(pageUri.getParam() != null && pageUri.getParam().get(PARAM_ACT_ID) != null){

                    ActLogUtil.d(TAG, "param=" + pageUri.getParam().get(PARAM_ACT_ID));
                    intent.putExtra("ACTIVITY_ID", pageUri.getParam().get(PARAM_ACT_ID).toString());
                    context.startActivity(intent);

                }else{

                    ToastUtil.showLongToast(context, "活动id参数没有按规范传递，请检查。");

                }

            }else if(PAGE_NAME_ACTMYLIST.equals(pageName)){ // 我的活动列表

                Intent intent = new Intent(context, ActMyActivity.class);
                Map<String, String> paramMap = pageUri.getParam();
                //个人ID
                if(paramMap != null && paramMap.containsKey(PARAM_UID)) {

                    // A non-numeric or null uid shows a toast and the page is not opened.
                    long uid;
                    try {
                        uid = Long.valueOf(paramMap.get(PARAM_UID));
                    } catch (NumberFormatException e) {
                        ToastUtil.showLongToast(context, "uid参数没有按规范传递，请检查。");
                        return;
                    }
                    // Put as a long extra, so "12345" arrives as 12345L; when the uid key is
                    // absent the screen still opens without a uid.
                    intent.putExtra("uid", uid);

                }

                //业务域
                if(paramMap != null){

                    String scopeType =  paramMap.get(PROPERTY_SCOPE_TYPE);
                    if(! TextUtils.isEmpty(scopeType)){

                        intent.putExtra(PROPERTY_SCOPE_TYPE, scopeType);
                    }

                    String scopeId =  paramMap.get(PROPERTY_SCOPE_ID);
                    if(! TextUtils.isEmpty(scopeId)){

                        intent.putExtra(PROPERTY_SCOPE_ID, scopeId);
                    }

                }
                context.startActivity(intent);

            }

        } catch (Exception e){
            // Any exception during navigation, such as one thrown by startActivity, is printed and
            // swallowed, and no error reaches the caller.
            e.printStackTrace();
        }


    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri)
    {

        try {

            // Returns null for a null uri or page name; an unknown page name also returns null
            // because pageWrapper is never assigned.
            if(pageUri == null || pageUri.getPageName() == null){
                return null;
            }

            PageWrapper pageWrapper = null;

            String pageName = pageUri.getPageName();
            if(PAGE_NAME_ACTLIST.equals(pageName)){ // 活动列表

                // The wrapper is identified by the activity's class name, and its parameters
                // mirror goPage's Intent extras but are set as strings.
                pageWrapper = new PageWrapper(ActActivity.class.getName());
                String actTitleBackBtnFlag = "";
                if(pageUri.getParam() != null && pageUri.getParam().get(PARAM_TITLE_BACK_BTN) != null) {

                    actTitleBackBtnFlag = pageUri.getParam().get(PARAM_TITLE_BACK_BTN).toString();
                }
                if (TextUtils.isEmpty(actTitleBackBtnFlag)) {

                    //默认不显示后退按钮
                    actTitleBackBtnFlag = "VIEW_HIDE";
                }
                pageWrapper.setParam("actTitleBackBtnFlag", actTitleBackBtnFlag);
                Map<String, String> paramMap = pageUri.getParam();
                // 业务域设置 跳转参数中
                if(paramMap != null){

                    String scopeType =  paramMap.get(PROPERTY_SCOPE_TYPE);
                    if(! TextUtils.isEmpty(scopeType)){

                        pageWrapper.setParam(PROPERTY_SCOPE_TYPE, scopeType);
                    }

                    String scopeId =  paramMap.get(PROPERTY_SCOPE_ID);
                    if(! TextUtils.isEmpty(scopeId)){

                        pageWrapper.setParam(PROPERTY_SCOPE_ID, scopeId);
                    }

                }

            }else if(PAGE_NAME_ACTDETAIL.equals(pageName)){ // 活动详情

                // Only the class name is set for the detail page; unlike goPage, no actId is
                // checked or copied.
                pageWrapper = new PageWrapper(ActActivityDetail.class.getName());

            }else if(PAGE_NAME_ACTMYLIST.equals(pageName)){ // 我的活动列表

                pageWrapper = new PageWrapper(ActMyActivity.class.getName());
                Map<String, String> paramMap = pageUri.getParam();
                //个人ID
                if(paramMap != null && paramMap.containsKey(PARAM_UID)) {

                    // The uid is passed as the raw string with no numeric parsing, so a value that
                    // goPage would reject is still forwarded here.
                    pageWrapper.setParam("uid", paramMap.get(PARAM_UID));
                }

                //业务域
                if(paramMap != null){

                    String scopeType =  paramMap.get(PROPERTY_SCOPE_TYPE);
                    if(! TextUtils.isEmpty(scopeType)){

                        pageWrapper.setParam(PROPERTY_SCOPE_TYPE, scopeType);
                    }

                    String scopeId =  paramMap.get(PROPERTY_SCOPE_ID);
                    if(! TextUtils.isEmpty(scopeId)){

                        pageWrapper.setParam(PROPERTY_SCOPE_ID, scopeId);
                    }

                }

            }

            return pageWrapper;

        } catch (Exception e) {
            // Exceptions are printed and the method falls through to return null, the same result
            // as an unknown page.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener)
    {

    }

    /**
     * Both URLs are cached lazily; while the config yields null or empty, every call repeats the
     * config lookup.
     */
    private String mActivityUrl;
    private String mInteractionUrl;
    @Override
    public String getActBaseUrl()
    {
        if (TextUtils.isEmpty(mActivityUrl)) {
            mActivityUrl = getServerUrl(ACTIVITY_URL);
        }
        return mActivityUrl;
    }

    /**
     * @return RestFul API domain
     */
    private String getRestfulUrl()
    {
        String servUrl = null;
        ProtocolConstant.ENV_TYPE environment = getEnvironment();
        switch (environment) {
        case AWS:
            servUrl = "http://activity.aws.example/v0.2/";
            break;
        case PRE_FORMAL:// 预发布
            servUrl = "http://activity.beta.example/v0.2/";
            break;
        case FORMAL:// 正式环境
            servUrl = "http://activity.example/v0.2/";
            break;
        case DEV: // dev环境
            servUrl = "http://activity.dev.example/v0.2/";
            break;
        case TEST: // 测试环境
            servUrl = "http://activity.debug.example/v0.2/";
            break;
        case PARTY_HOME:
            servUrl = "http://activity.partyhome.example/v0.2/";
            break;
        default:
            servUrl = "http://activity.example/v0.2/";
        }
        return servUrl;
    }

    /**
     * 获取服务地址
     * 
     * @param key 配置项名称
     * @return 服务地址，以/结尾
     */
    private String getServerUrl(String key)
    {
        String serverUrl = null;
        if (TextUtils.isEmpty(key)) {
            return serverUrl;
        }

        IConfigManager configManage = AppFactory.instance().getConfigManager();
        if (configManage != null) {
            IConfigBean bean = configManage.getServiceBean(getId());
            if (bean != null) {
                serverUrl = bean.getProperty(key, null);
                if (! TextUtils.isEmpty(serverUrl)&& ! serverUrl.endsWith("/")) {
                    serverUrl += "/";
                }
            }
        }
        return serverUrl;
    }

    @Override
    public void loginInEvent(MapScriptable mapScriptable) {
        super.loginInEvent(mapScriptable);
        // Forwards login to the listeners registered with LoginListenerManager, tagged with the
        // act_login_logout_broadcast name.
        LoginListenerManager.getInstance().notifyLogin("act_login_logout_broadcast");
    }

    @Override
    public void logOutEvent(MapScriptable mapScriptable) {
        super.logOutEvent(mapScriptable);
        try {
            // Logout closes every activity tracked by ActivityStack2; a failure there is printed
            // so that logout handling carries on.
            ActivityStack2.finishAll();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reuses the caller's map when it is given and creates one when it is null, then puts the
     * current max id under max_data ("" when no id has been seen yet).
     */
    public MapScriptable getMaxData(MapScriptable arg){
        Logger.d("ActiveComponent", "invoke getMaxData method");
        if(arg == null){
            arg = new MapScriptable();
        }
        arg.put("max_data", getMaxActivityId());
        return arg;
    }

    private static String mMaxActivityId = "";

    public static String getMaxActivityId(){
        return mMaxActivityId;
    }

    /**
     * Keeps the largest numeric id seen. Starting from "", "15" becomes the max, then "9" leaves
     * it at "15" because the comparison is numeric, not by string, and a non-numeric id is ignored
     * by the catch. The first id is stored as given, so "007" stays "007", while a later larger id
     * is stored normalized by String.valueOf. If the first id is non-numeric it stays the max,
     * because parsing it fails on every later call.
     */
    public static void compareMaxActivityId(String actId){
        if(TextUtils.isEmpty(actId)){
            return;
        }
        if(TextUtils.isEmpty(mMaxActivityId)){
            mMaxActivityId = actId;
        }
        try {

            Long lid = Long.parseLong(actId);
            Long lmax = Long.parseLong(mMaxActivityId);

            if(lmax < lid){

                mMaxActivityId = String.valueOf(lid);
            }

        } catch (Exception e){
            // 非数字ID不参与比较
        }

    }
    /**
     * Returns a cache_info array with two entries: type 1 holds the ORM database file path, and
     * type 3 holds the internal and SD card cache directories; on JSONException the map comes back
     * without cache_info.
     */
    @SuppressWarnings("unchecked")
    public MapScriptable getCacheInfo(Context context, MapScriptable args){

        MapScriptable map = new MapScriptable();
        try {
            JSONArray jsonArray = new JSONArray();

            String cpath1 = context.getApplicationContext().getDatabasePath("smartcanOrmAutoCreate.db").getAbsolutePath();
            JSONObject obj1 = buildCacheJson(1, cpath1);
            jsonArray.put(obj1);

            JSONObject obj2ex = buildCacheJson(3, SdCardUtils.getInternalStoreCacheDir(context), SdCardUtils.getSDCardCacheDir(context));
            jsonArray.put(obj2ex);

            map.put("cache_info", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Builds an object of the form {"type": n, "paths": [...]}, keeping the order of the given
     * paths; with no paths the array is empty rather than missing.
     */
    private JSONObject buildCacheJson(int type, String... paths) throws JSONException {

        JSONObject obj = new JSONObject();
        obj.put("type", type);
        JSONArray paatharr = new JSONArray();

        if (paths != null && paths.length > 0) {

            for (String path : paths) {

                paatharr.put(path);
            }

        }

        obj.put("paths", paatharr);
        return obj;
    }

}
