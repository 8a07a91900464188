/*
 * Component entry point for social sharing on the app-factory framework. afterInit sets up the
 * shared image loader and registers five events, each bound to a method name. It also caches three
 * display flags and the Sina flag, and points the short-URL config at a base URL built for the
 * current environment. receiveEvent dispatches on the method name. Post-share and present-menu
 * build a ShareObject and open ShareBox, the authorize callback forwards activity results, and
 * register-menu stores menus in a static map keyed by id. method_socialshare_able combines the
 * cached flags with that map, so its answer depends on afterInit and on earlier registrations.
 */
package com.nd.android.socialshare.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.socialshare.ShareBox;
import com.nd.android.socialshare.ShareObject;
import com.nd.android.socialshare.utils.ShortUrlManager;
import com.nd.android.socialshare.view.SocialShareMenu;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.commonsdk.IShortUrlConfig;
import com.nd.social.commonsdk.ShortUrlConfigManager;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import utils.UrlBuilder;

public class ShareComponent extends ComponentBase {
    private static final String TAG = ShareComponent.class.getSimpleName();
    /**
     * Each event registered in afterInit reaches receiveEvent under its METHOD_ name, so
     * receiveEvent compares against those and never against the EVENT_ names.
     */
    private static final String EVENT_POST_SHARE = "event_post_share";
    private static final String METHOD_POST_SHARE = "method_post_share";

    private static final String SHARE_EVENT_AUTHORIZE_CALLBACK = "event_authorize_callback";
    private static final String METHOD_AUTHORIZE_CALLBACK = "method_authorize_callback";

    private static final String EVENT_SOCIAL_SHARE_PRESENT_MENU = "event_socialshare_present_menu";
    private static final String METHOD_SOCIAL_SHARE_PRESENT_MENU = "method_socialshare_present_menu";

    private static final String EVENT_SHARE_REGISTER_MENU = "event_socialshare_register_menu";
    private static final String METHOD_SHARE_REGISTER_MENU = "method_socialshare_register_menu";

    /**
     * receiveEvent has no branch for this pair; its method name matches method_socialshare_able
     * further down.
     */
    private static final String EVENT_SOCIAL_SHARE_ABLE = "event_socialshare_able";
    private static final String METHOD_SOCIAL_SHARE_ABLE = "method_socialshare_able";

    /**
     * Prefix for the disk cache file names produced in initImageLoader.
     */
    private static final String DISK_FOLDER_NAME = "share";

    /**
     * Keys of the cached config values; their raw strings are later parsed by
     * ShareBox.convertStringToBoolean in method_socialshare_able.
     */
    public static final String SHOW_SOCIAL_SHARE_ITEM = "showSocialShareItem";  //分享标识
    public static final String SHOW_CMP_SHARE_ITEM ="showCmpShareItem"; //上下其他组件分享标识
    public static final String SHOW_MESSAGE_SHARE_ITEM = "showMessageShareItem";    //消息分享标识

    /**
     * Overwritten in afterInit from umeng_sina_show_android, with true passed as the fallback.
     */
    public static boolean PROPERTY_UMENG_SINA_SHOW = true;

    /** 缓存菜单信息，最好 不要直接拿出来操作，要使用的话使用{@link #getSocialShareMenuList()}获取*/
    private static Map<String, SocialShareMenu> mShareMenuMap = new HashMap<String, SocialShareMenu>();
    /** 缓存share组件配置的信息*/
    private static HashMap<String,String> mComponentDataMap = new HashMap<String,String>();

    /** 提供外部的获取配置属性的接口*/
    public static String getConfigValue(String key) {
        // Returns null before afterInit has filled the map, or for any key other than the three
        // stored there.
        return mComponentDataMap.get(key);
    }

    @Override
    public void onInit() {
        // Turns on the Umeng logger's static flag for the whole process.
        Log.LOG = true;
    }

    @Override
    public void goPage(Context context, PageUri uri) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        // This component provides no pages.
        return null;
    }

    @Override
    public void afterInit() {
        super.afterInit();

        // Uses the application context, since the image loader is a process-wide singleton.
        initImageLoader(getContext().getApplicationContext());

        // Each event is bound to this component's id and a method name, and receiveEvent later
        // receives that method name as eventName.
        AppFactory.instance().registerEvent(getContext(), EVENT_POST_SHARE, getId(), METHOD_POST_SHARE, true);
        AppFactory.instance().registerEvent(getContext(), SHARE_EVENT_AUTHORIZE_CALLBACK, getId(), METHOD_AUTHORIZE_CALLBACK, true);
        AppFactory.instance().registerEvent(getContext(), EVENT_SHARE_REGISTER_MENU, getId(), METHOD_SHARE_REGISTER_MENU, true);
        AppFactory.instance().registerEvent(getContext(), EVENT_SOCIAL_SHARE_PRESENT_MENU, getId(), METHOD_SOCIAL_SHARE_PRESENT_MENU, true);


        AppFactory.instance().registerEvent(getContext(), EVENT_SOCIAL_SHARE_ABLE, getId(), METHOD_SOCIAL_SHARE_ABLE, true);

        // 读组件的配置
        mComponentDataMap.put(SHOW_SOCIAL_SHARE_ITEM, getProperty(SHOW_SOCIAL_SHARE_ITEM));
        // Values are stored as raw strings, possibly null, and are parsed only when
        // method_socialshare_able runs.
        mComponentDataMap.put(SHOW_CMP_SHARE_ITEM, getProperty(SHOW_CMP_SHARE_ITEM));
        mComponentDataMap.put(SHOW_MESSAGE_SHARE_ITEM, getProperty(SHOW_MESSAGE_SHARE_ITEM));

        PROPERTY_UMENG_SINA_SHOW = getPropertyBoo("umeng_sina_show_android",true);

        // Captured in a final local so the anonymous config can read it; the environment is fixed
        // at init time even though the URL is rebuilt on every getBaseUrl call.
        final ProtocolConstant.ENV_TYPE env = getEnvironment();
		ShortUrlConfigManager.INSTANCE.setStoreConfig(new IShortUrlConfig() {            
			@Override
			public String getBaseUrl() {
				// Built from the shorturl service name and the captured environment, with an empty
				// third argument.
				return UrlBuilder.buildUrl("shorturl", env, "");
			}
		});
    }

    private void initImageLoader(Context context) {
        // Skips setup if the singleton loader was already initialised elsewhere, in which case
        // that configuration stays in effect.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .diskCacheFileNameGenerator(new FileNameGenerator() {

                        @Override
                        public String generate(String imageUri) {
                            // The name is the folder prefix followed by the URI's hashCode, for
                            // example "share" plus "-12345" for a negative hash; URIs with equal
                            // hash codes map to the same file name.
                            return DISK_FOLDER_NAME + String.valueOf(imageUri.hashCode());
                        }
                    })
                    .memoryCache(new LRULimitedMemoryCache(4*1024*1024))
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

    /**
     * Copies the map values into a new list, so changes to the list do not reach the cache; the
     * order follows HashMap iteration, not registration order.
     */
    public static List<SocialShareMenu> getSocialShareMenuList() {
        List<SocialShareMenu> list = new ArrayList<SocialShareMenu>();
        Set<Map.Entry<String, SocialShareMenu>> entrySet = mShareMenuMap.entrySet();
        for (Map.Entry<String, SocialShareMenu> entry : entrySet) {
            list.add(entry.getValue());
        }
        return list;
    }

    public static boolean isSocialSharmenuEmpty() {
        return mShareMenuMap.isEmpty();
    }

    @Override
    public MapScriptable receiveEvent(Context context, String eventName, MapScriptable param) {
        if (param != null) {
            Logger.i("BackpackComponent", "receiveEvent:"+eventName+", param:"+param.toString());
        }

        // Empty names go straight to the base class without any handling.
        if (TextUtils.isEmpty(eventName)) {
            return super.receiveEvent(context, eventName, param);
        }
        if(METHOD_POST_SHARE.equals(eventName) && param != null){

            // Post-share takes its activity from the param map, not from the context argument.
            Object obj = param.get(Const.SHARE_ACTIVITY_INST);
            Activity activity = null;
            if(obj != null && obj instanceof Context){
                activity = StyleUtils.contextThemeWrapperToActivity((Context)obj);
            }
            // No share box can be opened without an Activity, so the event is passed to the base
            // class untouched.
            if (activity == null) {
                Logger.e(TAG, "context is not Activity");
                return super.receiveEvent(context, eventName, param);
            }


            String title = (String)param.get(Const.SHARE_TITLE);
            String content = (String)param.get(Const.SHARE_CONTENT);
            String targetUrl = (String)param.get(Const.SHARE_TARGET_URL);
            String imageUrl =  (String)(param.get(Const.SHARE_IMAGE_URL));
            // These casts throw ClassCastException if a caller stores a value of another type
            // under one of these keys.
            Integer imageId = (Integer)(param.get(Const.SHARE_IMAGE_RES_ID));
            String audioUrl = (String)(param.get(Const.SHARE_AUDIO_URL)); //音频url
            String videoUrl = (String)(param.get(Const.SHARE_VIDEO_URL));
            String webUrl = (String)(param.get(Const.SHARE_APP_WEBSITE_URL));

            // Starts short-URL conversion of the target URL, with an empty business type, before
            // the box opens.
            ShortUrlManager.startTransferShortUrlThread(targetUrl,"");


            ShareObject obj2 = new ShareObject(title, content , targetUrl, imageUrl, imageId,audioUrl,videoUrl,webUrl);


            ShareBox.getInstance().open(activity, obj2);
        }else if(METHOD_AUTHORIZE_CALLBACK.equals(eventName) && param != null){

            // Unboxing throws NullPointerException when either code is missing from the map.
            int requestCode = (Integer)param.get(Const.SHARE_REQUEST_CODE);
            int resultCode = (Integer)param.get(Const.SHARE_RESULT_CODE);
            Intent data = (Intent)param.get(Const.SHARE_DATA);

            ShareBox.getInstance().authorizeCallBack(requestCode, resultCode, data);
        }else if(METHOD_SHARE_REGISTER_MENU.equals(eventName) && param != null){
            SocialShareMenu menu = new SocialShareMenu();
            String menuId = null, menuTitle = null, menuClickEventName = null;
            // Stays 0 and is never applied when no Integer icon is supplied.
            int menuIcon = 0;

            Object obj = null;
            obj = param.get("menu_id");
            // A missing or non-String id only logs an error; the check at the end then drops the
            // menu.
            if (obj instanceof String) {
                menuId = (String)obj;
            }
            else {
                Logger.e(TAG, "menu_id is empty");
            }
            obj = param.get("menu_title");
            if (obj instanceof String) {
                menuTitle = (String)obj;
                menu.setTitle(menuTitle);
            }
            else {
                Logger.e(TAG, "menu_title is empty");
            }
            obj = param.get("menu_icon");
            // The icon is optional: a missing or non-Integer value leaves the menu's icon unset
            // and is not logged.
            if (obj instanceof Integer) {
                menuIcon = (Integer)obj;
                menu.setIcon(menuIcon);
            }
            obj = param.get("menu_click_event_name");
            if (obj instanceof String) {
                menuClickEventName = (String)obj;
                menu.setClickEventName(menuClickEventName);
            }
            else {
                Logger.e(TAG, "menu_click_event_name is empty");
            }

            // Registration needs a non-empty id, title and click event name; a later menu with the
            // same id replaces the earlier one.
            if (!TextUtils.isEmpty(menuId) && !TextUtils.isEmpty(menu.getTitle()) && !TextUtils.isEmpty(menu.getClickEventName())) {
                mShareMenuMap.put(menuId, menu);
            }
        }else if(METHOD_SOCIAL_SHARE_PRESENT_MENU.equals(eventName) && param != null){

            // Present-menu takes its activity from the context argument, unlike post-share.
            Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
            if (activity == null) {
                Logger.e(TAG, "context is not Activity");
                return super.receiveEvent(context, eventName, param);
            }

            // Title and web URL start as null and are required below; the other text fields start
            // empty and are only replaced by String values, so none of them reaches ShareObject as
            // null.
            String title = null, shareImgURL = "", shareImgDentryId = "", shareJumpCmpURL = "", shareJumpWebURL = null, shareContent = "";
            Integer shareImgResId = null;
            String aShareBizType = "";

            Object obj = null;
            obj = param.get(Const.SOCIAL_SHARE_TITLE);
            if (obj instanceof String) {
                title = (String)obj;
            }
            else {
                Logger.e(TAG, "shareTitle is empty");
            }

            obj = param.get(Const.SOCIAL_SHARE_WEB_URL);
            if (obj instanceof String) {
                shareJumpWebURL = (String)obj;
            }
            else {
                Logger.e(TAG, "shareJumpWebURL is empty");
            }

            obj = param.get(Const.SOCIAL_SHARE_CONTENT);
            if (obj instanceof String) {
                shareContent = (String)obj;
            }

            obj = param.get(Const.SOCIAL_SHARE_IMAGE_URL);
            if (obj instanceof String) {
                shareImgURL = (String)obj;
            }

            obj = param.get(Const.SOCIAL_SHARE_IMAGE_DENTRY_ID);
            if (obj instanceof String) {
                shareImgDentryId = (String)obj;
            }

            obj = param.get(Const.SOCIAL_SHARE_CMP_URL);
            if (obj instanceof String) {
                shareJumpCmpURL = (String)obj;
            }

            obj = param.get(Const.SOCIAL_SHARE_IMAGE_RES_ID);
            if (obj instanceof Integer) {
                shareImgResId = (Integer)obj;
            }

            obj = param.get(Const.SOCIAL_SHARE_BIZ_TYPE);
            if (obj instanceof String) {
                final String shareBizType = (String)obj;
                aShareBizType = shareBizType;
            }

            // Conversion starts even when the web URL is null or the panel does not open
            // afterwards.
            ShortUrlManager.startTransferShortUrlThread(shareJumpWebURL,aShareBizType);

            // Example: a map with shareTitle set but no shareJumpWebURL logs an error and opens
            // nothing.
            if (!TextUtils.isEmpty(shareJumpWebURL) && !TextUtils.isEmpty(title)) {
                // This nine-argument constructor takes the image fields before the web URL, in a
                // different order from the post-share call.
                ShareObject shareObject = new ShareObject(title, shareContent, shareImgURL, shareImgDentryId, shareImgResId, shareJumpWebURL, shareJumpCmpURL, "", aShareBizType);
                ShareBox.getInstance().openSharePanel(activity, shareObject);
            }
        }

        // Every path that is not returned early ends here, handled or not, returning whatever the
        // base class produces.
        return super.receiveEvent(context, eventName, param);
    }

    /**
     * Puts result true when social share items are enabled, or when component share items are
     * enabled and at least one menu is registered; otherwise the returned map has no result key at
     * all.
     */
    public MapScriptable method_socialshare_able(MapScriptable paramObject) {
        MapScriptable mapScriptable = new MapScriptable();
        if (ShareBox.getInstance().convertStringToBoolean(getConfigValue(ShareComponent.SHOW_SOCIAL_SHARE_ITEM))
                ||
                ((ShareBox.getInstance().convertStringToBoolean(getConfigValue(ShareComponent.SHOW_CMP_SHARE_ITEM))) && (!ShareComponent.isSocialSharmenuEmpty()))
                ) {
            mapScriptable.put("result", true);
        }

        return mapScriptable;
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener listener) {

    }

    /**
     * The static menu and config maps are not cleared here.
     */
    @Override
    public void onDestroy() {

    }
}
