/*
 * News component plugged into the app framework. onInit registers the JS action classes under
 * their action names and saves the component id in a static field. afterInit caches component
 * properties, sets up the page manager and image loader, and registers two event handlers. goPage
 * and getPage map a page name to one of four activities and pass each a URL from buildUrl. That
 * URL points into the bundled web app and carries common auth params, the commentable flag and
 * share availability. getMaxData and getCacheInfo answer the registered events, and the login and
 * logout hooks notify login listeners or finish open activities.
 */
package com.nd.social.component.news;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.pagesdk.PageManager;
import com.nd.android.sdp.cordova.library.ServiceFactory.CommonActionDictionary;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.component.news.action.CategoryAction;
import com.nd.social.component.news.action.DonePulldownAction;
import com.nd.social.component.news.action.DonePullupAction;
import com.nd.social.component.news.action.InputTextAction;
import com.nd.social.component.news.action.NewsCommentAction;
import com.nd.social.component.news.action.NewsFinishActivityAction;
import com.nd.social.component.news.action.NewsLanguageAction;
import com.nd.social.component.news.action.NewsListRefreshAction;
import com.nd.social.component.news.action.PageJumpAction;
import com.nd.social.component.news.action.PullDownRefreshAction;
import com.nd.social.component.news.action.RefreshInteractionAction;
import com.nd.social.component.news.activity.NewsActivity;
import com.nd.social.component.news.activity.NewsCommentActivity;
import com.nd.social.component.news.activity.NewsDetailAcitivity;
import com.nd.social.component.news.activity.NewsTopicActivity;
import com.nd.social.component.news.utils.AnalysisDurationUtil;
import com.nd.social.nnv.lib.util.AuthUtil;
import com.nd.social.nnv.lib.util.JsCallPrefs;
import com.nd.social.nnv.lib.util.PropertySp;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityStack2;
import utils.SocialShareHelper;
import utils.login.LoginListenerManager;

public class NewsComponent extends ComponentBase {

    // url参数
    public final static String COMMENT_TABLE = "commentable";

    public final static String GUEST_USER_URl = "guestUserInfoUrl";

    public final static String TITLE = "title";
    // pageName
    private final static String NEWS_HOME_PAGE = "newsHomePage";
    private final static String NEWS_DETAIL = "newsDetail";
    private final static String NEWS_TOPIC = "newsTopic";

    private static final String SHARE_KEY = "com.nd.social.socialShare";



    /**
     * Static and assigned only in onInit, so getComponentId returns null until onInit has run.
     */
    private static String mComponentId;
    @Override
    public void onInit() {
        // 注册js
        CommonActionDictionary.getInstance().put("action_categories", CategoryAction.class);
        CommonActionDictionary.getInstance().put("action_donePulldown", DonePulldownAction.class);
        CommonActionDictionary.getInstance().put("action_donePullup", DonePullupAction.class);
        CommonActionDictionary.getInstance().put("action_inputText", InputTextAction.class);
        CommonActionDictionary.getInstance().put("action_skipTo", PageJumpAction.class);
        CommonActionDictionary.getInstance().put("action_refreshInteraction", RefreshInteractionAction.class);
        CommonActionDictionary.getInstance().put("action_news_finish_toast", NewsFinishActivityAction.class);
        CommonActionDictionary.getInstance().put("action_comment", NewsCommentAction.class);
        CommonActionDictionary.getInstance().put("action_refreshList", NewsListRefreshAction.class);
        CommonActionDictionary.getInstance().put("action_language", NewsLanguageAction.class);
        CommonActionDictionary.getInstance().put("action_pull_down_refresh", PullDownRefreshAction.class);
        mComponentId = this.getId();
    }

    public static String getComponentId(){
        return mComponentId;
    }

    @Override
    public void afterInit() {
        super.afterInit();
        Logger.d("NEWS", "afterInit");

        // initProperty stores newsDetailUrl in PropertySp, and hasShare later reads it back to
        // decide whether sharing is offered.
        initProperty();
        // 页面管理器初始化连接地址
        PageManager.getInstance().iniConfig(getContext(), getServerUrl(MY_PAGE_URL));

        // 初始化imageloader
        ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(getContext()).threadPriority(
                Thread.NORM_PRIORITY - 2).discCacheFileNameGenerator(new Md5FileNameGenerator()).memoryCache(
                new LRULimitedMemoryCache(4 * 1024 * 1024)).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // The configuration above uses a 4 MB (4 * 1024 * 1024 bytes) LRU memory cache, MD5-named
        // disk cache files, LIFO task order and a thread priority two below normal.
        ImageLoader.getInstance().init(imageLoaderConfig);

        // 获取最大数据
        AppFactory.instance().registerEvent(getContext(), "news_get_max_data", getId(), "getMaxData", true);
        // Both handlers are given by method-name string and match getMaxData and getCacheInfo
        // below.
        AppFactory.instance().registerEvent(getContext(), "event_appsetting_get_cache_info", getId(), "getCacheInfo");
        // The returned instance is discarded; only the side effects of this call matter here.
        LoginListenerManager.getInstance();

    }

    /**
     * Reads key from this component's service config and adds a trailing slash when one is
     * missing, so a value ending in v0.1 becomes v0.1/. An empty key gives null. When the config
     * bean exists, the property comes back as read, so a missing property gives null. When the
     * config manager or bean is missing, the result is an empty string.
     */
    private String getServerUrl(String key) {
        String url = null;
        if (!TextUtils.isEmpty(key)) {
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            if (configManager != null) {
                IConfigBean config = configManager.getServiceBean(getId());
                if (config != null) {
                    url = config.getProperty(key, null);
                    if (!TextUtils.isEmpty(url)) {
                        if (!url.endsWith("/")) {
                            url = url + "/";
                        }
                    }
                    return url;
                }
            }

            url = "";
        }
        return url;
    }


    /**
     * Copies component properties into PropertySp so they can be read later, as hasShare does with
     * newsDetailUrl. Title defaults to an empty string and commentable to false; the guest user
     * URL and newsDetailUrl rely on getProperty's own default.
     */
    private void initProperty() {
        //缓存组件端的属性标题  是否可以评论  访客id的url  新闻分享的链接
        PropertySp.getInstance(getContext()).putString("news_title", getProperty(TITLE, ""));
        PropertySp.getInstance(getContext()).putBoolean("news_commentable", this.getPropertyBool(COMMENT_TABLE, false));
        PropertySp.getInstance(getContext()).putString("nnv_guest_user_url", getProperty(GUEST_USER_URl));
        PropertySp.getInstance(getContext()).putString("newsDetailUrl", getProperty("newsDetailUrl"));

    }

    @Override
    public void onDestroy() {
        Logger.d("NEWS", "component onDestroy");

    }

    /**
     * Picks the activity by page name, and any unrecognised name falls through to the comment
     * activity. Only the home page gets a title extra, and only when the title property is
     * non-empty; every branch passes the URL from buildUrl.
     */
    @Override
    public void goPage(Context context, PageUri page) {
        Intent intent = new Intent();
        if(NEWS_HOME_PAGE.equals(page.getPageName())){
            intent.setClass(context, NewsActivity.class);
            if(!TextUtils.isEmpty(getProperty("title"))){
                intent.putExtra("title", getProperty("title"));
            }
        }else if(NEWS_DETAIL.equals(page.getPageName())){
            intent.setClass(context, NewsDetailAcitivity.class);
        }else if(NEWS_TOPIC.equals(page.getPageName())){
            intent.setClass(context, NewsTopicActivity.class);
        }else{
            intent.setClass(context, NewsCommentActivity.class);
        }
        intent.putExtra("url", buildUrl(page));
        context.startActivity(intent);
    }


    /**
     * Same mapping as goPage, but returns a PageWrapper that names the activity class instead of
     * starting it, and also sets the is_first_grade_page parameter.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        PageWrapper wrapper = null;
        if(NEWS_HOME_PAGE.equals(page.getPageName())){
            wrapper = new PageWrapper(NewsActivity.class.getName());
            if(!TextUtils.isEmpty(getProperty("title"))){
                wrapper.setParam("title", getProperty("title"));
            }
        }else if(NEWS_DETAIL.equals(page.getPageName())){
            wrapper = new PageWrapper(NewsDetailAcitivity.class.getName());
        }else if(NEWS_TOPIC.equals(page.getPageName())){
            wrapper = new PageWrapper(NewsTopicActivity.class.getName());
        }else{
            wrapper = new PageWrapper(NewsCommentActivity.class.getName());
        }
        wrapper.setParam("url", buildUrl(page));
        wrapper.setParam("is_first_grade_page", "is_first_grade_page");
        return wrapper;
    }

    /**
     * Left empty, so this component never invokes the listener for result-based navigation.
     */
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    /**
     * Config key read in afterInit to give the page manager its server address.
     */
    private static final String MY_PAGE_URL = "mypage_url";

    /**
     * Builds a URL in the bundled webapp folder under android_asset. Detail pages read the param
     * newsid, and topic pages read topicId but write it as topicid. Every page then gets the
     * common auth params, commentable and hasSocialShare. For example, a newsTopic page with
     * topicId 7 yields topicDetail.html?topicid=7, then the common params, then
     * &commentable=false&hasSocialShare=false when both are off.
     */
    private String buildUrl(PageUri page){
        String originUrl = "file:///android_asset/webapp/app/mobile/";
        StringBuilder url = new StringBuilder(originUrl);
        if(NEWS_DETAIL.equals(page.getPageName())){
            url.append("newsDetail.html?newsid=").append(AuthUtil.getParamValue(page, "newsid"));
        }else if(NEWS_TOPIC.equals(page.getPageName())){
            url.append("topicDetail.html?topicid=").append(AuthUtil.getParamValue(page, "topicId"));
        }else{
            // All other pages, home and comment included, get a literal %s here in place of a page
            // file and its first parameter.
            url.append("%s");
        }
        AuthUtil.addCommonParam(url, getEnvironment());
        url.append("&commentable=").append(getPropertyBool(COMMENT_TABLE, false));
        url.append("&hasSocialShare=").append(hasShare());
        String urlStr = url.toString();
        // Only for the home page, gid and grade are taken from the page params and appended as
        // given, without URL encoding; empty or missing values are skipped.
        if(NEWS_HOME_PAGE.equals(page.getPageName())){
            Map<String, String> params = page.getParam();
            if(params != null){
                String gid = params.get("gid");
                if(!TextUtils.isEmpty(gid)){
                    urlStr = urlStr +  "&gid=" + gid;
                }

                String grade = params.get("grade");
                if(!TextUtils.isEmpty(grade)){
                    urlStr = urlStr +  "&grade=" + grade;
                }
            }

        }

        return urlStr;
    }

    /**
     * Sharing is offered only when the social share component is available and initProperty stored
     * a non-empty news detail URL.
     */
    private boolean hasShare() {
        return SocialShareHelper.isSocialShareAvailable(getContext())
                && !TextUtils.isEmpty(PropertySp.getInstance(getContext()).getString("newsDetailUrl", ""));
    }

    /**
     * Returns the value stored under news_max_ts_ plus the current uid (for example
     * news_max_ts_1001) as max_data, or an empty string when nothing is stored; params is not
     * used.
     */
    public MapScriptable getMaxData(Context context, MapScriptable params) {
        MapScriptable result = new MapScriptable();
        String maxData = JsCallPrefs.getInstance(context).getString("news_max_ts_" + AuthUtil.getCurrentUid(), "");
        result.put("max_data", maxData);
        return result;
    }

    /**
     * 获取前端缓存信息并返回
     *
     * @param context
     * @param params
     * @return
     */
    public MapScriptable getCacheInfo(Context context, MapScriptable params) {
        // Returns cache_info as a one-element array whose entry holds the chat individual cache
        // directory path, or an empty string when that directory is null or missing. On
        // JSONException the result is returned without cache_info.
        MapScriptable result = new MapScriptable();
        try {
            JSONArray cacheInfoArray = new JSONArray();
            String cacheImagePath = "";
            File cacheImageDir = StorageUtils.getIndividualCacheDirectory(context, "chat");
            if (cacheImageDir != null && cacheImageDir.exists()) {
                cacheImagePath = cacheImageDir.getAbsolutePath();
            }

            cacheInfoArray.put(buildCacheJson(2, cacheImagePath));
            result.put("cache_info", cacheInfoArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 构造缓存类型数据
     *
     * @param type
     * @param paths
     * @return
     * @throws JSONException
     */
    private JSONObject buildCacheJson(int type, String... paths) throws JSONException {
        // Builds an object with type and paths, keeping paths in argument order; null or no paths
        // give an empty array. For example, buildCacheJson(2, "a", "b") yields type 2 and paths
        // ["a","b"].
        JSONObject cacheObject = new JSONObject();
        cacheObject.put("type", type);
        JSONArray pathArray = new JSONArray();
        if (paths != null && paths.length > 0) {
            for (String path : paths) {
                pathArray.put(path);
            }
        }
        cacheObject.put("paths", pathArray);
        return cacheObject;
    }


    /**
     * Runs the base logout handling first, then calls ActivityStack2.finishAll and destroys the
     * duration tracker.
     */
    @Override
    public void logOutEvent(MapScriptable params) {
        super.logOutEvent(params);
        ActivityStack2.finishAll();
        //停止统计页面时长
        AnalysisDurationUtil.getInstance(getContext()).destroy();
    }

    /**
     * After the base login handling, notifies login listeners with the news_action_login action
     * string.
     */
    @Override
    public void loginInEvent(MapScriptable params) {
        super.loginInEvent(params);
        LoginListenerManager.getInstance().notifyLogin("news_action_login");
    }
}
