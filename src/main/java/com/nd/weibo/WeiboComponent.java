/*
 * Wires the microblog module into the app framework as one component and routes everything that
 * reaches it. onInit copies configuration into the public static PROPERTY_ fields and the hot-type
 * list, which other code reads as process-wide settings. afterInit then sets up config callbacks,
 * file and page services, and event registrations, and it schedules the share-menu registration.
 * goPage, getPage and goPageForResult turn page names into activities, and follow, unFollow and
 * method_share_to_weibo are methods called by name. receiveEvent handles registered events, and
 * the login and logout hooks rebuild or discard per-user state.
 */
package com.nd.weibo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.pagesdk.PageManager;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.android.weibo.IMicroblogConfigInterface;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.activity.MicroblogComposeActivity;
import com.nd.android.weiboui.activity.MicroblogDetailActivity;
import com.nd.android.weiboui.activity.MicroblogHomePageActivity;
import com.nd.android.weiboui.activity.MicroblogMainActivity;
import com.nd.android.weiboui.activity.MicroblogMsgCenterActivity;
import com.nd.android.weiboui.activity.RelationshipActivity;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PermissionConfigInfo;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.bean.SharedLinkInfo;
import com.nd.android.weiboui.business.DraftManager;
import com.nd.android.weiboui.business.LocalMicroblogManager;
import com.nd.android.weiboui.business.SquareMenuManager;
import com.nd.android.weiboui.business.com.MicroblogUploadCom;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeHelper;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.android.weiboui.utils.weibo.WeiboSpHelper;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.contentService.ContentService;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityStack2;
import utils.SocialShareHelper;
import utils.StringUtils2;
import utils.login.LoginListenerManager;

/**
 * All configuration lives in static fields, so a second instance or a second onInit call
 * overwrites the values for every reader in the process.
 */
public class WeiboComponent extends ComponentBase {
    /**
     * Passed as the receiving component id in every registerEvent call, so registered events come
     * back to this component under the given method name.
     */
    public static final String WEIBO_COMPONENT_ID = "com.nd.social.weibo";

    // 申请首页干掉标题Bar
    public static boolean PROPERTY_HOMEPAGE_TITLE_BAR_HIDE = false;
    // 不显示转发功能
    public static boolean PROPERTY_RETWEET_FUNCTION_HIDE = false;
    // 正文页面隐藏转发和评论
    public static boolean PROPERTY_DETAIL_RIGHT_BUTTON_HIDE = false;
    // 微博流可以点击其他用户头像
    public static boolean PROPERTY_ABLE_TO_CLICK_AVATAR = true;
    // 点击其他人头像后的回调函数
    public static String PROPERTY_ON_CLICK_AVATAR = "";
    // 显示微博来源
    public static boolean PROPERTY_SOURCE_SHOW = true;
    // 展示热门微博
    public static boolean PROPERTY_HOT_LEVEL_SHOW = true;
    // 热门微博标签一数值
    public static int PROPERTY_HOT_LEVEL_ONE = 20;
    // 热门微博标签二数值
    public static int PROPERTY_HOT_LEVEL_TWO = 50;
    // 热门微博标签三数值
    public static int PROPERTY_HOT_LEVEL_THREE = 90;
    /**
     * Filled from the "public_microblog_title" property in baseInit and, unlike most fields here,
     * has no fallback default there.
     */
    public static String PROPERTY_PUBLIC_MICROBLOG_TITLE = "";
    // 小花的显示
    public static boolean PROPERTY_HOMEPAGE_FLOWER_BUTTON_HIDE = false;
    // 是否采用独立的微吧列表
    public static boolean PROPERTY_SQUARE_VIEW_SHOW = false;
    // 热门分类list
    private static List<Integer> mHotTypeList = new ArrayList<Integer>();
    // 关注触发事件
    public static final String EVENT_ON_FOLLOW = "follow";
    // 取消关注触发事件
    public static final String EVENT_ON_UN_FOLLOW = "unFollow";
    // 微吧列表地址
    public static String PROPERTY_CIRCLE_LIST_URL = "";
    // 点击微吧标题栏+号发布微博按钮的view隐藏
    public static boolean PROPERTY_COMPOSE_WEIBO_BUTTON_HIDE = false;
    // 热门微博功能隐藏
    public static boolean PROPERTY_HOT_WEIBO_HIDE = false;
    // 分享到微博时，系统组件库的H5地址
    public static String PROPERTY_WEIBO_SHARE_WEBURL;

    //过滤条件，token为指定Uid后，通过此字段获取该用户的title
    public static String PROPERTY_WEIBO_GIVEN_UID = "";
    // 过滤条件，token为指定Uid后，获取该用户的title
    public static String PROPERTY_WEIBO_GIVEN_TITLE = "";

    // 云平台编辑表格隐藏入口
    public static boolean PROPERTY_ADVERT_NEED_MORE_VIEW_HIDE = true;

    //隐藏微博消息盒子
    public static boolean PROPERTY_MESSAGE_BOX_BUTTON_HIDE = false;

    // 点击@ 后的回调函数
    public static String PROPERTY_ON_CLICK_AT = "";

    /**需要支持分享到微博*/
    public static boolean PROPERTY_WEIBO_CAN_SHARE_TO_WEIBO = true;
    /** 需要支持直接上下拉 */
    public static boolean PROPERTY_NEED_PANGLU_UPDOWN = false;
    /**
     * Id under which the share menu entry is registered with SocialShareHelper in afterInit.
     */
    public static String MENU_ID = "weibo_share_menu_id";


    // 事件名称
    private static final String HANDLE_CHANGE_AVATAR = "changeAvatar";
    // 事件名称
    private static final String EVENT_GET_CACHE_INFO = "event_appsetting_get_cache_info";
    // 事件名称
    private static final String HANDLE_GET_MAX_DATA = "microblog_get_max_data";
    // 事件关键key
    private static final String HANDLE_GET_MAX_DATA_KEY = "max_data";

    /**
     * Type codes written to the "type" field of the cache-info reply; receiveEvent reports the
     * image cache directory with TYPE_IMAGE, so the reply carries 2.
     */
    private static final int TYPE_DB = 1;              // 数据库
    private static final int TYPE_IMAGE = 2;        // 图像
    private static final int TYPE_CACHE_FILE = 3;  // 缓存文件
    private static final int TYPE_CONTACT_FILE = 4;  // 通讯录文件

    /**
     * Page names matched by goPage; getPage has no branch for weiboCompose or weiboHotPage, so
     * those two return null there and can only be opened through goPage.
     */
    private static final String PAGE_WEIBO_SQUARE_LIST = "weiboSquareList";
    private static final String PAGE_WEIBO_HOME_PAGE = "weiboHomePage";
    private static final String PAGE_WEIBO_COMPOSE = "weiboCompose";
    private static final String PAGE_WEIBO_RELATION_PAGE = "weiboRelationPage";
    private static final String PAGE_WEIBO_DETAIL_PAGE = "weiboDetailPage";
    private static final String PAGE_WEIBO_MESSAGE_BOX_PAGE = "weiboMessageBoxPage";
    private static final String PAGE_WEIBO_HOT_PAGE = "weiboHotPage";

    /**
     * Keys read from PageUri parameters; the value under PARAM_TYPE is passed on to the
     * relationship page under PARAM_POS.
     */
    public static final String PARAM_UID = "uid";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_POS = "pos";
    public static final String PARAM_ID = "id";

    /** 微吧地图定位组件 */
    public static final String CMP_GET_LOCATION = "cmp://com.nd.social.lbs/SearchLocation?keyword";
    /** 根据经纬度获取地址的组件地址 */
    public static final String CMP_TO_LOCATE = "cmp://com.nd.social.lbs/LatLngLocation?";

    /**
     * Event fired by the share menu click, and the method name it is routed to; the method name
     * matches the public method method_share_to_weibo below.
     */
    public static final String EVENT_SHARE_MENU_CLICK_EVENT_NAME = "event_share_to_weibo";
    public static final String METHOD_SHARE_MENU_CLICK_EVENT_NAME = "method_share_to_weibo";



	/**
	 * Reads all settings first, so later steps and other classes see configured values instead of
	 * the field initializers.
	 */
	@Override
	public void onInit() {
        // Must run before afterInit reads PROPERTY_WEIBO_CAN_SHARE_TO_WEIBO; until it runs, that
        // flag keeps its initializer value true.
        baseInit();

        // Set here rather than in baseInit, so it stays null until onInit has run.
        PROPERTY_WEIBO_SHARE_WEBURL = getProperty("weibo_share_weburl");

        SquareMenuManager.INSTANCE.init(getContext());
	}

	/**
	 * Runs after onInit. It builds the shared services and registrations that the page and event
	 * handlers below depend on.
	 */
	@Override
	public void afterInit() {
        super.afterInit();

        // 显示当前运行环境，便于调试
        ProtocolConstant.ENV_TYPE env = getEnvironment();
        WeiboLogTool.d("WeiboComponent", "env:" + env);

        // 初始化ImageLoader
        ImageLoaderIniter.INSTANCE.init();

        // Both callbacks read the uid and URL at call time, not at registration, so a uid that
        // changes after login is picked up without calling initConfig again.
        WeiboExtendConfig.initConfig(SdkManager.sharedManager().getApp().getApplicationContext(),
                new IMicroblogConfigInterface() {
                    @Override
                    public long getCurrentUid() {
                        return GlobalSetting.getUid();
                    }

                    @Override
                    public String getMicroblogUrl() {
                        // May be null when the service config has no "microblog_url" entry; see
                        // getServerUrl.
                        return getServerUrl("microblog_url");
                    }
                },
                new ICmtIrtConfigInterface() {
                    @Override
                    public long getCurrentUid() {
                        return GlobalSetting.getUid();
                    }

                    @Override
                    public String getCmtIrtUrl() {
                        return getServerUrl("interaction_url");
                    }
                });

        // 初始化文件站点
        ContentService.instance.initDentry(AppFactory.instance().getUiHandler(), SdkManager.sharedManager().getApp().getApplicationContext());

        // 注册事件，读取消息
        AppFactory.instance().registerEvent(SdkManager.sharedManager().getApp(), "uc_on_change_avatar_success", WEIBO_COMPONENT_ID, HANDLE_CHANGE_AVATAR, true);
        // For these two events the event name and the method name are the same string, so
        // receiveEvent matches them with the same constants it registered.
        AppFactory.instance().registerEvent(SdkManager.sharedManager().getApp(), HANDLE_GET_MAX_DATA, WEIBO_COMPONENT_ID, HANDLE_GET_MAX_DATA, true);
        AppFactory.instance().registerEvent(SdkManager.sharedManager().getApp(), EVENT_GET_CACHE_INFO, WEIBO_COMPONENT_ID, EVENT_GET_CACHE_INFO, true);
        AppFactory.instance().registerEvent(SdkManager.sharedManager().getApp(), "event_app_language_changed", WEIBO_COMPONENT_ID, "event_app_language_changed", true);

        // 初始化云平台
        PageManager.getInstance().iniConfig(getContext(),getServerUrl("mypage_url"));

        // Loads the stored permission configuration at startup; loginInEvent loads it again,
        // because logOutEvent sets GlobalSetting.sPermissionConfig to null.
        PermissionConfigInfo.getFromSharedPreference(getContext());

        /**需要支持分享到微博*/
        if(PROPERTY_WEIBO_CAN_SHARE_TO_WEIBO) {
            // The task runs once, 3000 ms after afterInit, on the Timer's own thread, so the share
            // menu entry and its click event are missing for the first three seconds.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // 注册微博分享菜单
                    String menuTitle = getContext().getString(R.string.weibo_module_name);
                    int menuIcon = R.drawable.general_weibo_button_circle;
                    // Registers the menu with MENU_ID, the module name as string resource and
                    // text, the round button icon, and the event name fired on click.
                    SocialShareHelper.registerShareMenu(getContext(),MENU_ID,R.string.weibo_module_name,menuTitle,menuIcon,EVENT_SHARE_MENU_CLICK_EVENT_NAME);
                    // Routes that click event to METHOD_SHARE_MENU_CLICK_EVENT_NAME on this
                    // component, which lands in method_share_to_weibo.
                    AppFactory.instance().registerEvent(SdkManager.sharedManager().getApp(), EVENT_SHARE_MENU_CLICK_EVENT_NAME, WEIBO_COMPONENT_ID, METHOD_SHARE_MENU_CLICK_EVENT_NAME, true);
                }
            };
            Timer timer = new Timer();
            timer.schedule(timerTask,3000);
        }

        LoginListenerManager.getInstance();
    }

    /**
     * Looks up a URL in the service config bean stored under this component's id. Returns null
     * when the name is empty, when there is no config manager or bean, or when the property is
     * missing, because null is passed as the default. For example, "interaction_url" with no such
     * entry yields null.
     */
    private String getServerUrl(String name) {
        String serverUrl = null;
        if (!TextUtils.isEmpty(name)){
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            if (configManager != null){
                IConfigBean bean = configManager.getServiceBean(getId());
                if (bean != null){
                    serverUrl = bean.getProperty(name, null);
                }
            }
        }
        return serverUrl;
    }

    /**
     * Each getPropertyBool or getPropertyInt default here matches the field's initializer, so an
     * absent property leaves the behavior the same as before onInit. The hot-type list is then
     * rebuilt from the "typeGroup" group.
     */
    private void baseInit() {
        PROPERTY_HOMEPAGE_TITLE_BAR_HIDE = getPropertyBool("homePageTitleBarHide", false);
        PROPERTY_RETWEET_FUNCTION_HIDE = getPropertyBool("retweetFunctionHide", false);
        PROPERTY_DETAIL_RIGHT_BUTTON_HIDE = getPropertyBool("detailRightButtonHide", false);
        PROPERTY_ABLE_TO_CLICK_AVATAR = getPropertyBool("ableToClickAvatar", true);
        PROPERTY_ON_CLICK_AVATAR = getProperty("onClickAvatar");
        PROPERTY_SOURCE_SHOW = getPropertyBool("sourceShow", true);
        PROPERTY_HOT_LEVEL_SHOW = getPropertyBool("microblog_hot_level_show", true);
        PROPERTY_HOT_LEVEL_ONE = getPropertyInt("microblog_hot_level_one", 20);
        PROPERTY_HOT_LEVEL_TWO = getPropertyInt("microblog_hot_level_two", 50);
        PROPERTY_HOT_LEVEL_THREE = getPropertyInt("microblog_hot_level_three", 90);
        PROPERTY_PUBLIC_MICROBLOG_TITLE = getProperty("public_microblog_title");
        PROPERTY_HOMEPAGE_FLOWER_BUTTON_HIDE = getPropertyBool("flowerButtonHide", false);
        PROPERTY_CIRCLE_LIST_URL = getProperty("weibo_circle_list_url");
        PROPERTY_SQUARE_VIEW_SHOW = getPropertyBool("squareViewShow", false);
        PROPERTY_COMPOSE_WEIBO_BUTTON_HIDE = getPropertyBool("composeWeiboBtnHide", false);
        PROPERTY_HOT_WEIBO_HIDE = getPropertyBool("hotWeiboHide", false);
        PROPERTY_WEIBO_GIVEN_UID = getProperty("weiboGivenUid");
        PROPERTY_WEIBO_GIVEN_TITLE = getProperty("weiboGivenTitle");
        PROPERTY_MESSAGE_BOX_BUTTON_HIDE = getPropertyBool("weiboMessageBoxHide", false);
        PROPERTY_ON_CLICK_AT = getProperty("onClickAt");

        PROPERTY_ADVERT_NEED_MORE_VIEW_HIDE = getPropertyBool("PBLSignViewHide", true);
        PROPERTY_WEIBO_CAN_SHARE_TO_WEIBO = getPropertyBool("weibo_can_share_to_weibo", true);
        PROPERTY_NEED_PANGLU_UPDOWN = getPropertyBool("weibo_open_direct_updown", false);
        // 读取热门category属性
        IConfigBean config = getComponentConfigBean();
        if (config != null) {
            // 获取热门type配置
            mHotTypeList.clear();
            String groupName = "typeGroup";
            String propertyName = "hotType";
            // Example: group items "1", "x", "", "3" give [1]. "x" fails isDigitsOnly and is
            // skipped, the empty item stops the loop, and "3" is never read.
            int count = config.getGroupItemCount(groupName);
            for (int i = 0; i < count; i++) {
                String type = config.getProperty(groupName, i, propertyName);
                if (TextUtils.isEmpty(type)) {
                    // An empty or missing item ends the scan; any items after it are ignored.
                    break;
                }
                // 只接受纯数字的配置
                if (TextUtils.isDigitsOnly(type)) {
                    // isDigitsOnly rejects signs and decimals such as "-1" or "2.5"; 5 is the
                    // fallback value handed to the parser.
                    mHotTypeList.add(StringUtils.parseStringToInt(type, 5));
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy, so callers see it cleared and refilled whenever baseInit
     * runs.
     */
    public static List<Integer> getHotTypeList(){
        return mHotTypeList;
    }

	@Override
	public void onDestroy() {		
	}

	/**
	 * Dispatches on the page name. Every known page starts an activity on the given context, the
	 * hot page through WeiboActivityUtils. Unknown names are only logged, and any exception is
	 * caught and logged so it never reaches the caller.
	 */
	@Override
	public void goPage(final Context context, PageUri pageUri) {
        String pageId = pageUri.getPageName();
        Map<String, String> param = pageUri.getParam();
        WeiboLogTool.d("WeiboComponent", "goPage pageName:" + pageId);
        try {
            if (PAGE_WEIBO_SQUARE_LIST.equals(pageId)){
                Intent intent = new Intent(context, MicroblogMainActivity.class);
                context.startActivity(intent);

            } else if (PAGE_WEIBO_HOME_PAGE.equals(pageId)) {
                Intent intent = new Intent(context, MicroblogHomePageActivity.class);
                if (param != null) {
                    // Defaults to 0 when uid is absent or not numeric, since Long.parseLong throws
                    // NumberFormatException for null as well as for bad text.
                    long uid = 0;
                    try {
                        uid = Long.parseLong(param.get(PARAM_UID));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("uid", uid);
                }

                context.startActivity(intent);

            } else if (PAGE_WEIBO_COMPOSE.equals(pageId)) {
                Intent intent = new Intent(context, MicroblogComposeActivity.class);
                // Builds the compose intent from percent-encoded parameters. A valid web_url
                // produces a share-link card. Without one, content is preferred, then title and
                // source joined together.
                if (param != null) {
                    String weburl = param.get("web_url");
                    String sourceUrl = param.get("source");
                    String title = param.get("title");

                    StringBuilder defaultContent = new StringBuilder();
                    if(!TextUtils.isEmpty(title)){
                        // Uri.decode turns %-escapes back into characters, for example "a%20b"
                        // becomes "a b"; the decoded title also starts defaultContent.
                        title = Uri.decode(title);
                        defaultContent.append(title);
                    }
                    if(!TextUtils.isEmpty(weburl)){
                        weburl = Uri.decode(weburl);
                    }
                    if(!TextUtils.isEmpty(sourceUrl)){
                        sourceUrl = Uri.decode(sourceUrl);
                    }

                    //发布的内容
                    String microblogContent = param.get("content");
                    if(!TextUtils.isEmpty(microblogContent)){
                        microblogContent = Uri.decode(microblogContent);
                    }

                    if(WeiboUtil.isValidUrl(weburl)){
                        SharedLinkInfo shareInfo = new SharedLinkInfo();

                        shareInfo.shareFrom = sourceUrl;
                        shareInfo.webUrl = weburl;
                        String curl = param.get("component_url");
                        if (!TextUtils.isEmpty(curl)){
                            curl = Uri.decode(curl);
                        }
                        // componentUrl is the decoded component_url only when isValidCmpUrl
                        // accepts it; otherwise the web URL is used for it as well.
                        if(WeiboUtil.isValidCmpUrl(curl)){
                            shareInfo.componentUrl = curl;
                        }else{
                            shareInfo.componentUrl = weburl;
                        }

                        defaultContent.append(" ").append(weburl);
                        if(!TextUtils.isEmpty(sourceUrl)){
                            defaultContent.append(" ").append(sourceUrl);
                        }

                        shareInfo.originSharedContent = defaultContent.toString();

                        if(!TextUtils.isEmpty(title)){
                            shareInfo.sharedContent = title;
                        }else{
                            shareInfo.sharedContent = context.getString(R.string.weibo_default_share_link);
                        }

                        String image = param.get("image");
                        if (!TextUtils.isEmpty(image)){
                            shareInfo.imageDentryId = Uri.decode(image);
                        }

                        //优先1，处理SharedLinkInfo
                        intent.putExtra("share_link_info", shareInfo);
                        // Put even when content is null or empty, in which case the compose page
                        // gets only the link card.
                        intent.putExtra("content", microblogContent);

                    }else{
                        // Reached when web_url is absent or rejected. Here weburl is not included
                        // in any text, and the intent may carry no content at all.
                        if (!TextUtils.isEmpty(microblogContent)) { // 优先2，处理content内容
                            intent.putExtra("content", microblogContent);
                        }
                        else if (!TextUtils.isEmpty(defaultContent)) { // 优先3，处理标题与来源组成的内容
                            if (!TextUtils.isEmpty(sourceUrl)){
                                // Appended with no separator, so title "Hi" and source "S" give
                                // "HiS". When title is empty, defaultContent is empty and this
                                // branch is skipped, even if source is set.
                                defaultContent.append(sourceUrl);
                            }
                            intent.putExtra("content", defaultContent.toString());
                        }
                    }
                }

                context.startActivity(intent);

            } else if(PAGE_WEIBO_RELATION_PAGE.equals(pageId)){
                // Same uid handling as the home page. A numeric "type" becomes the int extra
                // "pos", and a non-numeric one becomes 0.
                Intent intent = new Intent(context, RelationshipActivity.class);
                if (param != null) {
                    long uid = 0;
                    try {
                        uid = Long.parseLong(param.get(PARAM_UID));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    intent.putExtra("uid", uid);
                    if (param.containsKey(PARAM_TYPE)) {
                        int pos = 0;
                        try {
                            pos = Integer.parseInt(param.get(PARAM_TYPE));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        intent.putExtra(PARAM_POS, pos);
                    }
                }
                context.startActivity(intent);

            } else if (PAGE_WEIBO_DETAIL_PAGE.equals(pageId)) {
                Intent intent = new Intent(context, MicroblogDetailActivity.class);
                if (param != null) {
                    // The id is passed through as a raw string and is null when the id parameter
                    // is absent.
                    intent.putExtra("tweet_id", param.get(PARAM_ID));
                }
                context.startActivity(intent);

            } else if(PAGE_WEIBO_MESSAGE_BOX_PAGE.equals(pageId)){
                Intent intent = new Intent(context, MicroblogMsgCenterActivity.class);
                context.startActivity(intent);
            } else if (PAGE_WEIBO_HOT_PAGE.equals(pageId)) {
                // Hot type 0 is used when hotType is absent, empty or not numeric; null is passed
                // as the helper's second argument.
                int type = 0;
                if (param != null) {
                    String typeStr = param.get("hotType");
                    if (!TextUtils.isEmpty(typeStr)) {
                        try {
                            type = Integer.parseInt(typeStr);
                        } catch(NumberFormatException e){
                            e.printStackTrace();
                        }
                    }
                }
                // 跳转到热门微博列表
                WeiboActivityUtils.toHotWeiboActivity(context, null, type);
            } else {
                WeiboLogTool.d("WeiboComponent", "goPage pageName:" + pageId + "--not found");
            }
        } catch (Exception e) {
            WeiboLogTool.e("WeiboComponent", "goPage pageName:" + pageId + "--" + e.getMessage());
        }
	}

    /**
     * Returns a wrapper naming the activity class, with parameters copied as strings and not
     * parsed, unlike goPage. Returns null for unknown names, including weiboCompose and
     * weiboHotPage.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        String pageId = pageUri.getPageName();
        WeiboLogTool.d("WeiboComponent", "goPage pageName:" + pageId);

        PageWrapper pageWrapper = null;
        Map<String, String> param = pageUri.getParam();
        if (PAGE_WEIBO_SQUARE_LIST.equals(pageId)) {
            pageWrapper = new PageWrapper(MicroblogMainActivity.class.getName());

        } else if (PAGE_WEIBO_HOME_PAGE.equals(pageId)) {
            pageWrapper = new PageWrapper(MicroblogHomePageActivity.class.getName());
            if (param != null) {
                if (param.containsKey(PARAM_UID)) {
                    pageWrapper.setParam(PARAM_UID, param.get(PARAM_UID));
                }
            }

        } else if(PAGE_WEIBO_RELATION_PAGE.equals(pageId)){
            pageWrapper = new PageWrapper(RelationshipActivity.class.getName());
            if (param != null) {
                if (param.containsKey(PARAM_UID)) {
                    pageWrapper.setParam(PARAM_UID, param.get(PARAM_UID));
                }
                if (param.containsKey(PARAM_TYPE)) {
                    // Same renaming as goPage: "type" is stored as "pos", but here it stays the
                    // raw string.
                    pageWrapper.setParam(PARAM_POS, param.get(PARAM_TYPE));
                }
            }

        } else if (PAGE_WEIBO_DETAIL_PAGE.equals(pageId)) {
            pageWrapper = new PageWrapper(MicroblogDetailActivity.class.getName());
            if (param != null) {
                if (param.containsKey(PARAM_ID)) {
                    pageWrapper.setParam("tweet_id", param.get(PARAM_ID));
                }
            }
        } else if (PAGE_WEIBO_MESSAGE_BOX_PAGE.equals(pageId)) {
            pageWrapper = new PageWrapper(MicroblogMsgCenterActivity.class.getName());
        } else {
            WeiboLogTool.d("WeiboComponent", "getPage pageName:" + pageId + "--not found");
        }

        if (pageWrapper != null) {
            // Every wrapper this method returns carries this marker, with the key and value being
            // the same string.
            pageWrapper.setParam("is_first_grade_page", "is_first_grade_page");
        }
        return pageWrapper;
    }

    /**
     * Handles only the relationship page; any other name returns without doing anything. The
     * intent is built with the component context but started from the listener's activity, so the
     * result comes back there under the listener's request code.
     */
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        // A null listener is logged and ignored, because both the activity and the request code
        // come from it.
        if (callBackListener == null) {
            WeiboLogTool.e("WeiboComponent", "goPageForResult ICallBackListener null");
            return;
        }
        String pageId = pageUri.getPageName();
        WeiboLogTool.d("WeiboComponent", "goPageForResult pageName:" + pageId);
        Map<String, String> param = pageUri.getParam();
        if (PAGE_WEIBO_RELATION_PAGE.equals(pageId)){
            Intent intent = new Intent(getContext(),RelationshipActivity.class);
            if (param != null) {
                long uid = 0;
                try {
                    uid = Long.parseLong(param.get(PARAM_UID));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                intent.putExtra("uid", uid);
                if (param.containsKey(PARAM_TYPE)) {
                    int pos = 0;
                    try {
                        pos = Integer.parseInt(param.get(PARAM_TYPE));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    intent.putExtra(PARAM_POS, pos);
                }
            }
            // Opens the relationship list in select mode, which is the only thing that separates
            // this path from goPage's relationship branch.
            intent.putExtra("IS_SELECT_MODE", true);
            callBackListener.getActivityContext().startActivityForResult(intent, callBackListener.getRequestCode());

        }
    }

    /**
     * 关注用户
     */
    public MapScriptable follow(MapScriptable param){
        // Returns {"result": true} after followUser returns normally, and false for a null param
        // or a DaoException. The "uid" entry must hold a Long for the cast to succeed.
        WeiboLogTool.d("WeiboComponent", "invoke follow method");
        MapScriptable result = new MapScriptable();
        try {
            if(param != null){
                long orgId = GlobalSetting.getVirtualOrgId();
                long vOrgId = GlobalSetting.getVirtualVOrgId();
                long uid = (Long)param.get("uid");
                MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().followUser(uid, orgId, vOrgId);
                result.put("result",true);
            }else{
                result.put("result",false);
            }
        } catch (DaoException e) {
            e.printStackTrace();
            result.put("result",false);

        }
        return result;
    }

    /**
     * 取消关注
     */
    public MapScriptable unFollow(MapScriptable param){
        // Mirrors follow, but calls unFollowUser with the same virtual org ids from GlobalSetting.
        WeiboLogTool.d("WeiboComponent", "invoke unFollow method");
        MapScriptable result = new MapScriptable();
        try {
            if(param != null){
                long orgId = GlobalSetting.getVirtualOrgId();
                long vOrgId = GlobalSetting.getVirtualVOrgId();
                long uid = (Long)param.get("uid");
                MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().unFollowUser(uid, orgId, vOrgId);
                result.put("result",true);
            }else{
                result.put("result",false);
            }
        } catch (DaoException e) {
            e.printStackTrace();
            result.put("result",false);
        }
        return result;
    }

    /**自定义分享平台的微博*/
    public MapScriptable method_share_to_weibo(MapScriptable param){
        // Builds a share-link post from the share menu's parameters and publishes it with no
        // compose screen. Returns null on every path, including when the image upload gives no
        // result.
        String shareImgURL = (String) param.get("shareImgURL");
        String shareImgDentryId = (String)param.get("shareImgDentryId");

        String shareJumpWebURL =  (String)param.get("shareJumpWebURL");
        String shareJumpCmpURL = (String)param.get("shareJumpCmpURL");
        //标题
        String shareTitle = (String)param.get("shareTitle");
        String shareContent = (String)param.get("shareContent");
        String inputContent = (String)param.get("inputContent");

        if(StringUtils2.isEmpty(inputContent)){
            // An empty inputContent is replaced by the "not input" string resource, and that value
            // is stored on the link info and also passed to toJSONObject.
            inputContent = getContext().getResources().getString(R.string.weibo_share_not_input);
        }

        final SharedLinkInfo microblogSharedLinkInfo = new SharedLinkInfo();
        microblogSharedLinkInfo.componentUrl = shareJumpCmpURL;
        microblogSharedLinkInfo.inputContent = inputContent;
        microblogSharedLinkInfo.webUrl = shareJumpWebURL;
        microblogSharedLinkInfo.sharedContent = shareTitle;

        // An existing dentry id is used directly. Only when it is empty is the image URL uploaded,
        // synchronously on the calling thread.
        if(!StringUtils2.isEmpty(shareImgDentryId)){
            microblogSharedLinkInfo.imageDentryId = shareImgDentryId;
        }else if(!StringUtils2.isEmpty(shareImgURL)){
            try {
                MicroblogUploadCom microblogUploadCom = new MicroblogUploadCom();
                String[] dentryId = microblogUploadCom.uploadImage(shareImgURL,GlobalSetting.getVirtualOrgId(),GlobalSetting.getVirtualVOrgId());
                if(dentryId == null){
                    WeiboLogTool.e("MicroblogReceiveShare", "receive share uploadImage result is null");
                    // A null upload result stops the whole share: nothing is broadcast and no post
                    // service starts.
                    return null;
                }else if(!TextUtils.isEmpty(dentryId[0])){
                    microblogSharedLinkInfo.imageDentryId = dentryId[0];
                }
            } catch (DaoException e) {
                e.printStackTrace();
            }
        }


        MicroblogInfoExt microblogInfoExt = new MicroblogInfoExt();
        microblogInfoExt.setArticle(shareContent);
        if(!StringUtils2.isEmpty(shareContent)){
            // The display content goes through processLongTweet, while postParam below gets the
            // raw shareContent, or shareTitle when that is empty.
            microblogInfoExt.setContent(WeiboUtil.processLongTweet(shareContent));
        }else{
            microblogInfoExt.setContent(WeiboUtil.processLongTweet(shareTitle));
        }
        microblogInfoExt.setUser(UserExt.getCurMicroblogUser());
        microblogInfoExt.setUid(GlobalSetting.getUid());
        microblogInfoExt.setRootStatus(0);

        final PostParam postParam = new PostParam();
        postParam.setIsNeedForwardBroadcast(false);
        if(!StringUtils2.isEmpty(shareContent)){
            postParam.setContent(shareContent);
        }else{
            postParam.setContent(shareTitle);
        }

        postParam.setLocalCreateAt(System.currentTimeMillis());
        // Holds one scope: the virtual org item when the user is in a virtual org, otherwise the
        // public scope renamed to the public title.
        List<MicroblogScope> scopeList = new ArrayList<>();
        MicroblogScope defaultVisible;
        if (GlobalSetting.isInVirtualOrg()) {
            defaultVisible = MicroblogScopeHelper.getVirtualOrgItem(getContext());
        }
        else {
            defaultVisible = MicroblogScopeHelper.getPublicScope();
            defaultVisible.scopeName = MicroblogScopeHelper.getPublicTitle(getContext());
        }
        scopeList.add(defaultVisible);

        postParam.setPostType(0);

        // When toJSONObject returns null, no addition is set, and the root copy below gets
        // whatever getAddition returns.
        final JSONObject pJson = microblogSharedLinkInfo.toJSONObject(inputContent);
        if(pJson!=null) {
            try {
                JSONObject jsonObject = new JSONObject();
                // Wrapped as {"share": {...}}, and the same string goes to postParam and to the
                // local microblog, so the local item matches what is posted.
                jsonObject.put("share", pJson);
                postParam.setAdditionJson(jsonObject.toString());
                microblogInfoExt.setAddition(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A root object with NORMAL state carries the same addition, so the share card is also
        // present on the root of the local item.
        MicroblogInfoExt rootMicroblogInfoExt = new MicroblogInfoExt();
        rootMicroblogInfoExt.setStatus(MicroblogInfoExt.MicroblogState.NORMAL.getState());
        rootMicroblogInfoExt.setAddition(microblogInfoExt.getAddition());
        microblogInfoExt.setMicroblogRootExt(rootMicroblogInfoExt);

        microblogInfoExt.setPostParam(postParam);

        // The local item is broadcast first, then the post service starts with the same postParam,
        // scope list and microblog object.
        BroadcastHelper.sendAddLocalMicroblogBroadcast(getContext(), microblogInfoExt, scopeList);

        WeiboActivityUtils.startPostService(getContext(), postParam, scopeList, microblogInfoExt);

        return null;
    }


    /**
     * Handles registered events by method name. Handlers that build a reply return it directly.
     * The other branches fall through to super.receiveEvent, as do unmatched names and any caught
     * exception.
     */
    @Override
    protected MapScriptable receiveEvent(Context context, String methodName,
                                         MapScriptable param) {
        WeiboLogTool.d("WeiboComponent", "receiveEvent: methodName:" + methodName);
        try {
            if("goPersonHomePage".equals(methodName)){
                Intent intent = new Intent(context, MicroblogHomePageActivity.class);
                if (param != null) {
                    // The uid entry must be a Long and is unboxed; if param is null the activity
                    // opens with no uid extra.
                    intent.putExtra("uid", (long)((Long)param.get(PARAM_UID)));
                }
                context.startActivity(intent);
            } else if (HANDLE_CHANGE_AVATAR.equals(methodName)) {
                Intent intent = new Intent("com.nd.android.weiboui.changeAvatar");
                // Republishes the avatar change only inside this process through
                // LocalBroadcastManager, under the module's own action string.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else if(methodName.equals(EVENT_GET_CACHE_INFO)){
                // Reply shape: [{"type": 2, "paths": ["<image cache dir>"]}], one object per
                // CacheItem, with each item's paths in a JSON array.
                CacheItem cacheImage = new CacheItem(TYPE_IMAGE, GlobalSetting.getCacheImageFilePath().toString());
                List<CacheItem> contentValues = new ArrayList<CacheItem>();
                contentValues.add(cacheImage);

                JSONArray resultArray = new JSONArray();
                int size = contentValues.size();
                for (int i = 0; i < size; i++) {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", contentValues.get(i).type);

                    JSONArray paths = new JSONArray();
                    List<String> pathArray = contentValues.get(i).paths;

                    int pathSize = pathArray.size();
                    for (int j = 0; j < pathSize; j++) {
                        paths.put(pathArray.get(j));
                    }

                    jsonObject.put("paths", paths);
                    resultArray.put(jsonObject);
                }
                MapScriptable<String, Object> result = new MapScriptable<>();
                result.put("cache_info", resultArray);
                return result;

            } else if (HANDLE_GET_MAX_DATA.equals(methodName)) {
                MapScriptable<String, Object> result = new MapScriptable<>();
                // Example: a stored 12345 gives "12345", while 0 or a negative value gives an
                // empty string, so callers never see a non-positive id.
                long maxId = WeiboSpHelper.getLongPreference(context, "max_weibo_mid", true);
                String newerMid = (maxId > 0) ? String.valueOf(maxId) : "";
                result.put(HANDLE_GET_MAX_DATA_KEY, newerMid);
                return result;
            } else if("event_app_language_changed".equals(methodName)){
                // After a language change the square menu is reset and reloaded, so its cached
                // titles are rebuilt in the new language.
                SquareMenuManager.INSTANCE.reset();
                SquareMenuManager.INSTANCE.refreshMenuList(true);
            }
        } catch (Exception e) {
            WeiboLogTool.e("WeiboComponent", "receiveEvent: " + e.getMessage());
        }
        return super.receiveEvent(context, methodName, param);
    }

    @Override
    public void loginInEvent(MapScriptable param) {
        super.loginInEvent(param);
        PermissionConfigInfo.getFromSharedPreference(getContext());

        MicroblogScopeHelper.clear();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the calling thread; any failure is printed and dropped, and login
                    // continues either way.
                    UCManager.getInstance().getCurrentUser().getUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Notifies listeners registered under the "weibo_login_filter" key.
        LoginListenerManager.getInstance().notifyLogin("weibo_login_filter");

        SquareMenuManager.INSTANCE.initCacheTime();
        SquareMenuManager.INSTANCE.refreshMenuList(true);
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        // Drops per-user state on logout: comment drafts, open activities tracked by
        // ActivityStack2, local microblogs, the permission config and cached scopes.
        super.logOutEvent(param);
        WeiboLogTool.d("WeiboComponent", "logOutEvent: ");
        DraftManager.clearCommentDrafts();

        ActivityStack2.finishAll();

        LocalMicroblogManager.clear();

        // Left null until loginInEvent loads the permission config again from shared preferences.
        GlobalSetting.sPermissionConfig = null;

        MicroblogScopeHelper.clear();
    }

    /**
     * One entry of the cache-info reply: a type code from the TYPE_ constants and a list that the
     * constructor starts with exactly one path.
     */
    private static class CacheItem {

        public int type;
        public List<String> paths;

        public CacheItem(int type, String path) {
            this.type = type;
            this.paths = new ArrayList<String>();
            paths.add(path);
        }
    }
}
