/*
 * Runs the IM module inside the app-factory component framework. The framework calls its lifecycle
 * hooks, and it uses them to set up and tear down the IM SDK, notifications, emotions, image
 * loading, uploads and other singletons. afterInit loads the component config into IMComConfig and
 * OrgConfig. afterInitByAsyn registers receivers, the IM observer, the send interceptor and the
 * managers. loginEvent starts IM for the uid in the event map and finishes the login on an io
 * thread, while logOutEvent, onDestroy and a forced offline all go through the shared logoutIM
 * teardown. Page requests are forwarded to CompPageFactory and events to ReceiveEventFactory, and
 * the static helpers pack values into a MapScriptable and raise named app-factory events.
 */
package com.nd.module_im.appFactoryComponent;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.nd.android.mycontact.OrgConfig;
import com.nd.android.sdp.common.photopicker.utils.ScaleException;
import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.logger.EmotionErrorLogger;
import com.nd.contentService.ContentService;
import com.nd.module_im.IMDataSync;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.comppage.CompPageFactory;
import com.nd.module_im.appFactoryComponent.receiveevent.ReceiveEventFactory;
import com.nd.module_im.common.activity.ForceOfflineActivity;
import com.nd.module_im.common.helper.CSDataProcessor;
import com.nd.module_im.common.helper.CSDownloadLogger;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.ActivityStackManager;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.singleton.ChatActivityStackManager;
import com.nd.module_im.common.singleton.IMConfig;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.WebViewManager;
import com.nd.module_im.contactCache.BusinessNickNameCacheManager;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.im.db.QuickReplyOperator;
import com.nd.module_im.im.util.PrivilegeManager;
import com.nd.module_im.im.util.TimeBroadCastManager;
import com.nd.module_im.notification.IMNotificationManager;
import com.nd.module_im.search_v2.activity.ShareInSelectContactActivity;
import com.nd.module_im.viewInterface.chat.bottom.DynamicBottomMenuManager;
import com.nd.module_im.viewInterface.contact.ContactDisplayItemFactory;
import com.nd.module_im.viewInterface.recentConversation.conversation.RecentConversationFactory;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.DynTitleMenuFactory;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.core.CoreService;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.extend.OrgSyncService;
import com.nd.smartcan.accountclient.extend.PollingUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.security.SendInterceptor;
import com.nd.smartcan.frame.AppDelegate;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.tumblr.remember.Remember;

import java.io.File;
import java.util.HashSet;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.core.agent.AgentUserManager;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.core.utils.CustomeLoggerImpl;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.EnvironmentConfig;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.fileTransmit.ICreateThumbCallback;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IIMObserver;
import nd.sdp.android.im.sdk.multiLanguage.ILocale;
import nd.sdp.android.im.sdk.multiLanguage.LanguageManager;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * IM组件
 */
public class IMComponent extends ComponentBase implements SendInterceptor {

    /**
     * Key under which the Bitmap is passed to both QR code events.
     */
    private static final String KEY_IMAGE = "image";
    public static final String KEY_ID = "id";
    public static final String KEY_CUSTOM = "custom";
    public static final String KEY_SYSTEM = "system";
    private static final int DEFAULT = Integer.MAX_VALUE;
    public static final String KEY_NAME = "name";
    public static final String KEY_TYPE = "type";
    /**
     * Event raised synchronously by triggerQRCodeDetect, so handlers' replies come back to the
     * caller.
     */
    private static final String EVENT_TRIGGER_IDENTIFY_QRCODE = "qrcode_detect";
    /**
     * Event raised without waiting for replies by triggerDecodeQRCode.
     */
    private static final String EVENT_TRIGGER_DECODE_QRCODE = "qrcode_decode";
    public static final String KEY_UID = "uid";
    private static final String KEY_TITLE = "title";
    private static final String KEY_UNAME = "uname";
    /**
     * Event names raised by the static notify helpers further down.
     */
    private static final String EVENT_CLICK_PORTRAIT = "im_click_portrait";
    private static final String EVENT_IM_CLICK_PLACEORDER = "im_click_placeOrder";
    private static final String EVENT_IM_CLICK_SENDFLOWER = "im_click_sendflower";
    private static final String EVENT_COLLECTION_SAVE_EVENT = "collection_save_event";
    public static final String KEY_IS_QRCODE = "isQrcode";
    /**
     * Name this component registers under as a send interceptor in afterInitByAsyn; notifyOffline
     * uses the same name to switch that interceptor on.
     */
    public static final String OFFLINE_INTERCEPTOR = "offline_interceptor";
    /**
     * Older key for the contact navigation order. initComponent reads it only when
     * im_address_nav_sort is missing or empty.
     */
    @Deprecated
    private static final String PROPERTY_IM_CONTACT_NAV_SORT = "im_contact_nav_sort";
    /**
     * Config property keys read from the component config bean in initComponent.
     */
    private static final String PROPERTY_IM_ADDRESS_NAV_SORT = "im_address_nav_sort";
    private static final String PROPERTY_IM_RECT_TITLE_SORT = "im_nav_menu_sort";
    private static final String PROPERTY_IM_CLOSE_FRIEND = "im_close_friend";
    private static final String PROPERTY_IM_ORG_INCREMENT_ENABLE = "im_org_increment_enable";
    private static final String PROPERTY_IM_FILE_AIDE_VISIBLE = "im_aide_visable";
    private static final String PROPERTY_IM_SUPPORT_MSG_BURN = "im_support_burn_message";

    /**
     * Optional static hook. When set, it is called at the start of onInit, afterInit, onDestroy,
     * goPage, goPageForResult and receiveEvent, and after the factory lookup in getPage; its
     * return values are ignored.
     */
    public static TestComponentInterface testComponentInterface;
    private static final String PROPERTY_IM_MESSAGE_VIBRATE_REMIND = "im_message_vibrate_remind";
    private static final String PROPERTY_IM_MESSAGE_VOICE_REMIND = "im_message_voice_remind";
    private static final String PROPERTY_IM_JOIN_MEETING_PAGE = "im_join_meetting_page";
    private static final String PROPERTY_IM_CREATE_MEETING_PAGE = "im_create_meetting_page";
    private static final String PROPERTY_IM_ORG_CODE_VISABLE = "im_org_code_visable";
    private static final String PROPERTY_IM_BUG_FEEDBACK_UID = "im_bug_feedback_uid";
    private static final String PROPERTY_IM_BUG_FEEDBACK_NAME = "im_bug_feedback_name";//系统反馈建群
    private static final String PROPERTY_IM_CLICK_LOGOUT = "im_click_logout";
    private static final String PROPERTY_IM_SEARCH_ORGTREE = "im_search_orgtree";

    /**
     * Property naming the base storage folder handed to FilePathManager.
     */
    private static final String PROPERTY_IM_FILE_BASE_PATH = "im_file_base_path";
    private static final String PROPERTY_IM_ORGTREE_VISABLE = "im_orgtree_visable";
    private static final String PROPERTY_IM_ROOT_USR_VISABLE = "im_show_org_root_users";
    private static final String PROPERTY_IM_SHOW_CONTACT_TAB_IN_RECENT = "im_show_contact_tab";
    /**
     * Property for the right-hand (+) button in the recent contact list; it defaults to hidden.
     */
    private static final String PROPERTY_IM_RECENT_CONTACT_RIGHT_BTN_VISIBLE = "im_chatlist_top_btn_visible";

    /**
     * Listeners told of each lifecycle step. Because it is a HashSet, adding the same callback
     * object twice has no effect and the notification order is unspecified. onDestroy empties it
     * after the last notification.
     */
    private HashSet<ComponentLifeCycleCallback> mComponentLifeCycleCallbacks = new HashSet<ComponentLifeCycleCallback>();

    /**
     * Receiver for the emotion update broadcast. It is non-null only while registered, so
     * unregisterEmotionReceiver can safely run more than once.
     */
    private BroadcastReceiver mEmotionUpdateReceiver;

    /**
     * Publishes this instance through IMComponentInstance during construction, before any
     * lifecycle hook has run.
     */
    public IMComponent() {
        super();
        IMComponentInstance.INSTANCE.setIMComponent(this);
    }


    @Override
    public void onInit() {
        // Does no IM setup itself. It only forwards the framework's onInit to the test hook and to
        // each registered callback; the real setup is in afterInit and afterInitByAsyn.
        Logger.d("IMCOMPONET", "onInit");
        if (testComponentInterface != null) {
            testComponentInterface.onInit();
        }
        for (ComponentLifeCycleCallback componentLifeCycleCallback : mComponentLifeCycleCallbacks) {
            componentLifeCycleCallback.onInit(this);
        }

    }

    /**
     * 初始化组件数据
     */
    private void initComponent() {
        // Called only from afterInit inside its try block. An exception part way through leaves
        // the remaining settings unapplied but does not escape afterInit.
        Logger.d("IMComponent", "Component onInit");
        //init data
        _IMManager.instance.init(getContext());


        // 设置主动SDK环境配置
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        // The SDK environment comes from the service bean keyed by this component's id. A missing
        // config manager or bean only logs a warning and leaves the environment unchanged.
        if (configManager != null) {
            IConfigBean serviceBean = configManager.getServiceBean(getId());
            if (serviceBean != null) {
                EnvironmentConfig.setEnvinmentConfig(serviceBean);
            }else{
                Logger.w("imComponent","getServiceBean return null");
            }
        }else{
            Logger.w("imComponent","getConfigManager return null");
        }
        // Every setting in this branch is applied only when the component config bean exists.
        // Otherwise they keep whatever values they already had, and an error is logged.
        IConfigBean configBean = getComponentConfigBean();
        if (configBean != null) {
            //是否允许显示最近联系人中，
            //右侧加号（+）按钮
            IMComConfig.setRecentContactRightBtnVisible(configBean.getPropertyBool(PROPERTY_IM_RECENT_CONTACT_RIGHT_BTN_VISIBLE, false));
            // The org tree, org search and contact tab in the recent list all default to enabled
            // when their properties are absent.
            IMComConfig.setOrgTreeVisable(configBean.getPropertyBool(PROPERTY_IM_ORGTREE_VISABLE, true));
            IMComConfig.setOrgSearchAvailable(configBean.getPropertyBool(PROPERTY_IM_SEARCH_ORGTREE, true));
            IMComConfig.setShowContactTabInRecentList(configBean.getPropertyBool(PROPERTY_IM_SHOW_CONTACT_TAB_IN_RECENT,true));

            // The literal "99U" is used as the folder name when the property is absent.
            String basePath = configBean.getProperty(PROPERTY_IM_FILE_BASE_PATH, "99U");
            FilePathManager.setSDCardDir(basePath);
            // The logout page, feedback name and feedback uid default to null when not configured.
            IMComConfig.setForceLogoutPageUri(configBean.getPropertyPageUri(PROPERTY_IM_CLICK_LOGOUT, null));
            String bugFeedBackName = configBean.getProperty(PROPERTY_IM_BUG_FEEDBACK_NAME, null);
            IMComConfig.setBugFeedBackName(bugFeedBackName);
            String bugFeedBackUid = configBean.getProperty(PROPERTY_IM_BUG_FEEDBACK_UID, null);
            IMComConfig.setBugFeedBackUid(bugFeedBackUid);


            // The value is read back from IMComConfig so that OrgConfig and IMComConfig hold the
            // same org-code visibility.
            IMComConfig.setOrgCodeVisable(configBean.getPropertyBool(PROPERTY_IM_ORG_CODE_VISABLE, true));
            OrgConfig.setOrgCodeVisible(IMComConfig.isOrgCodeVisable());
            OrgConfig.setRootUserVisible(configBean.getPropertyBool(PROPERTY_IM_ROOT_USR_VISABLE, true));
            // The create and join meeting page URIs stay null unless configured.
            IMComConfig.setImCreateMettingPage(configBean.getPropertyPageUri(PROPERTY_IM_CREATE_MEETING_PAGE, null));
            IMComConfig.setImJoinMettingPage(configBean.getPropertyPageUri(PROPERTY_IM_JOIN_MEETING_PAGE, null));

            // Voice and vibration reminders for messages are both off unless configured.
            boolean messageVoiceRemind = configBean.getPropertyBool(PROPERTY_IM_MESSAGE_VOICE_REMIND, false);
            IMComConfig.setMessageVoiceRemind(messageVoiceRemind);

            boolean messageVibrateRemind = configBean.getPropertyBool(PROPERTY_IM_MESSAGE_VIBRATE_REMIND, false);
            IMComConfig.setMessageVibrateRemind(messageVibrateRemind);

            // Fallback chain: the address key first, then the deprecated contact key, then a
            // built-in list. Example: if only im_contact_nav_sort is set, to "group,friend", that
            // string is used; if neither key is set, "friend,group,org,official" is used.
            // TextUtils.isEmpty treats null and "" alike.
            String addressNavSort = configBean.getProperty(PROPERTY_IM_ADDRESS_NAV_SORT, null);
            if (TextUtils.isEmpty(addressNavSort)) {
                String contactNavSort = configBean.getProperty(PROPERTY_IM_CONTACT_NAV_SORT, null);
                addressNavSort = contactNavSort;
            }
            if (TextUtils.isEmpty(addressNavSort)) {
                addressNavSort = "friend,group,org,official";
            }
            IMComConfig.setNormalNavSort(addressNavSort);

            // The title menu order falls back to the full built-in list when the property is
            // missing or empty.
            String titleSort = configBean.getProperty(PROPERTY_IM_RECT_TITLE_SORT, null);
            if (TextUtils.isEmpty(titleSort)) {
                titleSort = "friend,readall,group,official,aide,qrcode,feedback";
            }
            IMComConfig.setRectTitleSort(titleSort);
            // The contact title order is fixed here and cannot be configured.
            IMComConfig.setContactTitleSort("friend,group,official");
            boolean closeFiend = configBean.getPropertyBool(PROPERTY_IM_CLOSE_FRIEND,false);
            IMComConfig.setCloseFriend(closeFiend);
            // Defaults to true. successLogin and logOutEvent read this flag again to decide
            // whether to start or stop the org sync polling service.
            boolean incremental = configBean.getPropertyBool(PROPERTY_IM_ORG_INCREMENT_ENABLE,true);
            IMComConfig.setOrgIncrementEnable(incremental);
            boolean visible = configBean.getPropertyBool(PROPERTY_IM_FILE_AIDE_VISIBLE, true);
            IMComConfig.setFileAideVisible(visible);
            // Burn-after-reading messages are off unless configured.
            boolean supportMsgBurn = configBean.getPropertyBool(PROPERTY_IM_SUPPORT_MSG_BURN, false);
            IMComConfig.setSupportMsgBurn(supportMsgBurn);

        }else{
            Logger.e("imComponent","getComponentConfigBean return null");
        }

        // Sits outside the if/else, so the custom logger is installed even when the config bean is
        // missing.
        LogUtils.setCustomLogger(new CustomeLoggerImpl());
    }

    @Override
    public void onNetWorkChange(MapScriptable mapScriptable) {
        // Acts only when the map holds a Boolean under key_is_network_connection. For a null map,
        // a missing key or a non-Boolean value, neither the superclass nor the callbacks are
        // called.
        if (mapScriptable != null) {
            Object is_network_connection = mapScriptable.get("key_is_network_connection");
            if (is_network_connection != null && is_network_connection instanceof Boolean) {
                Logger.d("chatLog", "is_network_connection:" + is_network_connection);
                super.onNetWorkChange(mapScriptable);
                boolean isNetworkConntction = (Boolean) is_network_connection;
                for (ComponentLifeCycleCallback componentLifeCycleCallback : mComponentLifeCycleCallbacks) {
                    componentLifeCycleCallback.onNetworkChange(this, isNetworkConntction);
                }
            }
        }
    }

    @Override
    public void afterInit() {
        // The test hook and callbacks are notified before initComponent runs. While they run,
        // IMComConfig does not yet hold this component's settings.
        Logger.d("imComponent", "afterInit begin");
        if (testComponentInterface != null) {
            testComponentInterface.afterInit();
        }
        for (ComponentLifeCycleCallback componentLifeCycleCallback : mComponentLifeCycleCallbacks) {
            componentLifeCycleCallback.afterInit(this);
        }

        //只是做一些当前不需要登录相关的操作
        Context context = getContext().getApplicationContext();
        // Any exception from initComponent is printed and logged here and does not propagate out
        // of afterInit.
        if (context == null) {
            Logger.w("imComponent", "afterInit getContext() return null");
        } else {
            try {
                initComponent();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.w("imComponent", "afterInit error : " + e.toString());
            }
        }

    }

    @Override
    public void afterInitByAsyn() {
        // Performs the setup that does not depend on a signed-in user. The steps run in order
        // within this one call.
        super.afterInitByAsyn();
        Context context = getContext();

        //添加拓展联系人显示项
        ContactDisplayItemFactory.getInstance().init();

        // Registers this component's handled events under its id. receiveEvent later checks them
        // with containsEvent.
        ReceiveEventFactory.getInstance().registerEvent(context, getId());

        // The init-finished event is raised before emotions, the image loader, the observer and
        // the interceptor below are set up.
        notifyIMInitFinish(context);

        // Initialises Remember storage named after the package.
        Remember.init(context, context.getPackageName());

        // 初始化表情模块
        initEmotion();
        // Configures the shared ImageLoader only if it has not already been initialised.
        initImageLoader(context);


        // 注册观察者
        _IMManager.instance.addIMObserver(mIIMObserver);


        // 订阅，接收IM的通知
        IMNotificationManager.INSTANCE.subscribe(context);

        /* 发送拦截器注册 */
        AppDelegate.registerSendInterceptor(OFFLINE_INTERCEPTOR, this);

        // 事件拦截器进行初始化
        EventAspect.init(context);

        //初始化PhotoViewPager
        ImageLoaderIniter.INSTANCE.init();

        // ContentService gets the framework's UI handler. Its failures are swallowed so the
        // following steps still run.
        initContentService(context);

        //下载记录数据库初始化
        CSDownloadLogger.INSTANCE.init(context);

        // Initialises the download manager with CSDataProcessor, after its download logger
        // database has been initialised.
        DownloadManager.INSTANCE.init(context, CSDataProcessor.class);
        //解决IM的Share页面回退
        fixShareJumpToLogin(context);

        //初始化Activity堆栈管理器
        ActivityStackManager.INSTANCE.init(context);

        //初始Chat中Activity
        ChatActivityStackManager.INSTANCE.init(context);

        //WebView预初始化
        WebViewManager.init(context);

        // From here on, uploads can create thumbnails through the callback set in
        // initUploadManager.
        initUploadManager();

        initFontPref();

        initLanguageManager();

        // Callbacks are told after the observer, interceptor and managers above are in place.
        // TimeBroadCastManager is the only step that starts after them.
        for (ComponentLifeCycleCallback componentLifeCycleCallback : mComponentLifeCycleCallbacks) {
            componentLifeCycleCallback.afterInitByAsyc(this);
        }

        // Started last in this method; onDestroy unregisters it.
        TimeBroadCastManager.INSTANCE.init(getContext());

    }


    private void initContentService(Context context) {
        // Catches everything so that a content service failure does not abort afterInitByAsyn.
        try {
            ContentService.instance.initDentry(AppFactory.instance().getUiHandler(), context);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w("imComponent", "afterInit ContentService init error : " + e.toString());
        }
    }

    private void initFontPref() {
        try {
            // Sets the font preference user id for a user already signed in at startup;
            // successLogin sets it again after a new login. Any exception is printed and ignored.
            CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
            if (currentUser != null) {
                final long uid = currentUser.getUser().getUid();
                FontPref.setUserId(String.valueOf(uid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLanguageManager() {
        // The locale provider asks CommonUtils on every getLanguage call, so a system language
        // change is picked up without registering again.
        LanguageManager.getInstance().setLocale(new ILocale() {
            @Override
            public String getLanguage() {
                return CommonUtils.getCurrSysLanguage();
            }
        });
    }

    private void initUploadManager() {
        // Thumbnail callback for uploads. It scales the image at thumbPath into createThumbPath
        // and returns that file, or returns null when scaling throws ScaleException.
        UploadManagerFactory.INSTANCE.init(new ICreateThumbCallback() {
            @Override
            public File createThumbFile(@NonNull Context context, @NonNull String thumbPath, @NonNull String createThumbPath) {
                File newThumbFile = null;

                try {
                    Utils.scaleImage(context, thumbPath, createThumbPath);
                    newThumbFile = new File(createThumbPath);
                } catch (ScaleException e) {
                    e.printStackTrace();
                }

                return newThumbFile;
            }
        });

    }

    private void initImageLoader(Context ctx) {
        // Builds the loader with the application context. LIFO ordering loads the most recently
        // requested images first, and the LRU memory cache is limited to 4194304 bytes (4 × 1024 ×
        // 1024).
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx
                    .getApplicationContext())
                    .threadPriority(3)
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .memoryCache(new LRULimitedMemoryCache(4194304))
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();

            ImageLoader.getInstance().init(config);

        }
        // Universal Image Loader logging is turned off whether or not this call did the
        // initialisation.
        L.disableLogging();
    }

    @Override
    public void onDestroy() {
        // Teardown order: close activities, run logoutIM, drop the observer and notification
        // subscription, reset the agent user, notify callbacks, then release the time and emotion
        // receivers.
        Logger.d("imComponent", "onDestroy");
        if (testComponentInterface != null) {
            testComponentInterface.onDestroy();
        }
        ActivityStackManager.INSTANCE.closeAllActivitys();
        logoutIM();
        _IMManager.instance.removeIMObserver(mIIMObserver);
        IMNotificationManager.INSTANCE.unsubscribe();

        AgentUserManager.initAgentUser();

        for (ComponentLifeCycleCallback componentLifeCycleCallback : mComponentLifeCycleCallbacks) {
            componentLifeCycleCallback.onDestory(this);
        }
        // Emptied after notifying, so each callback registered before destruction gets onDestory
        // once and none stay registered afterwards.
        mComponentLifeCycleCallbacks.clear();
        TimeBroadCastManager.INSTANCE.unregister();
        unregisterEmotionReceiver();
    }

    /**
     * Shared by onDestroy, logOutEvent and notifyOffline. Every step is in one try block, so an
     * exception stops the remaining steps, including the uid reset to 0, and is only printed.
     */
    private static void logoutIM() {
        try {
            // 停止IM
            _IMManager.instance.stopIM();
            IMNotificationManager.INSTANCE.cancelAll();
            QuickReplyOperator.getInstance().close();
            IMConfig.getInstance().close();
            RecentConversationFactory.instance.clear();
            IMDataSync.clearFlag();
            DynTitleMenuFactory.getInstance().close();

            //清除联系人数据缓存
            ContactCacheManager.getInstance().clear();

            // Business nickname cache is cleared together with the contact cache so no names carry
            // over to the next user.
            BusinessNickNameCacheManager.getInstance().clear();

            //uid 清空
            IMGlobalVariable.setUid(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginEvent(MapScriptable mapScriptable) {
        //清除注册在底部栏的动态数据
        DynamicBottomMenuManager.INSTANCE.clearDynamicMenu();
        // The bottom and title menus are reset on every login event, even one without a valid uid.
        DynTitleMenuFactory.getInstance().close();
        Logger.d("imComponent", "loginEvent");
        // Example: a map with uid 12345 gives 12345. A null or empty map, or one with no uid,
        // gives 0.
        final long uid = getUid(mapScriptable);
        // Only a positive uid starts IM. With 0, the method skips to the superclass and the
        // callbacks.
        if (0 < uid) {
            Context ctx = getContext();
            {
                // The sync flag is cleared before IM is set up for the new uid.
                IMDataSync.clearFlag();
            }
            //开启IM
            _IMManager.instance.setIMManager(uid, ctx);

            // 注册观察者
            _IMManager.instance.addIMObserver(mIIMObserver);
            // The observer and subscription are added here as well as in afterInitByAsyn, because
            // logOutEvent removes them and a later login must add them back.
            IMNotificationManager.INSTANCE.subscribe(ctx);

            // The global uid is set before the emotion data loads and before successLogin runs on
            // the io thread.
            IMGlobalVariable.setUid(uid);
            // the signed-in user's emotions (the packages he installed)
            EmotionManager.getInstance().initData(ctx);

            // The rest of the login (starting IM, data sync, polling) runs on an RxJava io thread.
            // loginEvent returns without waiting, so callbacks may be notified before successLogin
            // has finished.
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> pSubscriber) {
                    successLogin(uid);
                    pSubscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
        // Superclass and callbacks are notified whether or not a valid uid was found.
        super.loginEvent(mapScriptable);
        for (ComponentLifeCycleCallback componentLifeCycleCallback : mComponentLifeCycleCallbacks) {
            componentLifeCycleCallback.loginEvent(this, mapScriptable);
        }
    }

    @Override
    public void logOutEvent(MapScriptable mapScriptable) {
        // The superclass is notified first. The teardown that follows is in one try block, so an
        // exception skips the remaining steps, including the callback notifications.
        super.logOutEvent(mapScriptable);
        Logger.d("imComponent", "loginOutEvent");
        try {
            ActivityStackManager.INSTANCE.closeAllActivitys();
            logoutIM();
            _IMManager.instance.removeIMObserver(mIIMObserver);
            IMNotificationManager.INSTANCE.unsubscribe();
            // Downloads are paused, not cancelled.
            DownloadManager.INSTANCE.pauseAll(getContext());
            PrivilegeManager.getInstance().close();

            DynamicBottomMenuManager.INSTANCE.clearDynamicMenu();
            // Stops polling only when the incremental flag is on, the same condition under which
            // successLogin started it.
            if (IMComConfig.getOrgIncrementEnable()) {
                PollingUtils.stopPollingService(getContext(), OrgSyncService.class);
            }
            for (ComponentLifeCycleCallback componentLifeCycleCallback : mComponentLifeCycleCallbacks) {
                componentLifeCycleCallback.logoutEvent(this, mapScriptable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // The test hook is called even for a null pageUri, before the null check returns.
        if (testComponentInterface != null) {
            testComponentInterface.goPage(context, pageUri);
        }
        if (pageUri == null) {
            return;
        }
        String innePageUri = pageUri.getPageName();
        Logger.d("imComponent", "go page:" + innePageUri);

        CompPageFactory.getInstance().goPage(context, pageUri);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // A null pageUri returns null without asking CompPageFactory.
        if (pageUri == null) {
            return null;
        }
        String innePageUri = pageUri.getPageName();
        Logger.d("imComponent", "get page:" + innePageUri);
        PageWrapper pageWrapper = CompPageFactory.getInstance().getPage(context, pageUri);
        if (testComponentInterface != null) {
            testComponentInterface.getPage(context, pageUri);
        }
        return pageWrapper;

    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
        if (testComponentInterface != null) {
            // As in goPage, the test hook runs before the null check.
            testComponentInterface.goPageForResult(pageUri, iCallBackListener);
        }
        if (pageUri == null) {
            return;
        }
        String innePageUri = pageUri.getPageName();
        Logger.d("imComponent", "goPageForResult:" + innePageUri);

        CompPageFactory.getInstance().goPageForResult(pageUri, iCallBackListener);
    }


    @Override
    public MapScriptable receiveEvent(Context context, String event, MapScriptable mapScriptable) {
        if (testComponentInterface != null) {
            testComponentInterface.receiveEvent(context, event, mapScriptable);
        }
        // A null or empty event goes straight to the superclass.
        if (TextUtils.isEmpty(event)) {
            return super.receiveEvent(context, event, mapScriptable);
        }
        Logger.d("imComponent", "receiveEvent:" + event);


        // Events registered by ReceiveEventFactory in afterInitByAsyn are handled there, and its
        // reply map is returned. All other events fall back to the superclass.
        if (ReceiveEventFactory.getInstance().containsEvent(event)) {
            return ReceiveEventFactory.getInstance().onReceiveEvent(context, event, mapScriptable);
        } else {
            return super.receiveEvent(context, event, mapScriptable);
        }
    }

    //-------------------------------- loginEvent 登录成功
    private void successLogin(long uid) {
        //启动IM服务
        _IMManager.instance.startIM();
        // Runs on the io thread started by loginEvent, after startIM.
        IMDataSync.start(getContext(), uid);

        //设置当前用户id
        FontPref.setUserId(String.valueOf(uid));
        // From this point, group icon changes clear the cached group avatar through
        // mOnGroupIconChangeListener.
        GroupFactory.setmIconChangeListener(mOnGroupIconChangeListener);

        //处理会话详情页分享进入的情况
        handleLoginForShare();

        //开启组织结构增量更新服务
        if (IMComConfig.getOrgIncrementEnable()) {
            // The org sync service is polled only when incremental org update is enabled in the
            // config.
            PollingUtils.startPollingService(getContext(), OrgSyncService.class);
        }

        // The agent user is initialised again and the contact cache is cleared, so no data from an
        // earlier session is reused.
        AgentUserManager.initAgentUser();

        //清除联系人数据缓存
        ContactCacheManager.getInstance().clear();

    }

    private long getUid(MapScriptable mapScriptable) {
        // Uses toString, so a uid stored as a Long or as a String both parse. The result stays 0
        // when the map is null or empty or has no uid.
        long result = 0;
        if (mapScriptable != null && !mapScriptable.isEmpty()) {
            final Object uid = mapScriptable.get(KEY_UID);
            if (null != uid) {
                result = StringUtils.getLong(uid.toString());
            }

        }
        return result;
    }

    public static void notifyClickPortrait(Context context, String uid) {
        Logger.d("imComponent", "notifyClickPortrait:" + EVENT_CLICK_PORTRAIT);
        final MapScriptable mapScriptable = new MapScriptable();
        // Long.parseLong throws NumberFormatException for a null or non-numeric uid before any
        // event is raised. The same holds for notifyPlaceErpOrder.
        mapScriptable.put(KEY_UID, Long.parseLong(uid));

        AppFactory.instance().triggerEvent(context, EVENT_CLICK_PORTRAIT, mapScriptable);
    }

    public static void notifyPlaceErpOrder(Context pContext, String pUid, String uName, String title) {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put(KEY_UID, Long.parseLong(pUid));
        mapScriptable.put(KEY_UNAME, uName);
        mapScriptable.put(KEY_TITLE, title);
        AppFactory.instance().triggerEvent(pContext, EVENT_IM_CLICK_PLACEORDER, mapScriptable);
    }


    public static MapScriptable[] triggerQRCodeDetect(Context context, Bitmap bmp) {

        // Returns null without raising the event when either argument is null. Otherwise it
        // returns the replies of the handlers from the synchronous trigger.
        if (null == context || null == bmp) {

            return null;
        }

        MapScriptable mapScriptable = new MapScriptable();

        mapScriptable.put(KEY_IMAGE, bmp);

        return AppFactory.instance().triggerEventSync(context, EVENT_TRIGGER_IDENTIFY_QRCODE, mapScriptable);
    }

    public static void triggerDecodeQRCode(Context context, Bitmap bmp) {

        // Fire-and-forget counterpart of triggerQRCodeDetect; a null argument returns silently.
        if (null == context || null == bmp) {

            return;
        }

        MapScriptable mapScriptable = new MapScriptable();

        mapScriptable.put(KEY_IMAGE, bmp);

        AppFactory.instance().triggerEvent(context, EVENT_TRIGGER_DECODE_QRCODE, mapScriptable);
    }

    private void notifyOffline(Context pContext) {
        Logger.d("imComponent", "notifyOffline");
        // Does nothing for a null context. Otherwise IM is torn down first in either case.
        if (pContext != null) {
            logoutIM();
            // In the background, the core service is stopped, all activities are closed and the
            // process is terminated with System.exit(0).
            if (ActivityStackManager.INSTANCE.isAppSentToBackground()) {
                try {
                    pContext.stopService(new Intent(pContext, CoreService.class));
                    ActivityStackManager.INSTANCE.closeAllActivitys();

                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // In the foreground, the process keeps running: the offline send interceptor is
                // switched on and the offline screen is shown.
                AppDelegate.registerSendInterceptorStatus(OFFLINE_INTERCEPTOR, true);
                showOfflineDialog(pContext);

            }

        }
    }


    private void initEmotion() {

        // Loads the current emotion data before listening for updates.
        EmotionManager.getInstance().initData(getContext());
        // the mall tells when its packages changed (installed, removed, reordered): loaded again
        unregisterEmotionReceiver();
        mEmotionUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each update broadcast reloads the emotion packages through EmotionManager.init.
                EmotionManager.getInstance().init();
            }
        };
        // Registered on getContext(); unregisterEmotionReceiver unregisters on the same context.
        getContext().registerReceiver(mEmotionUpdateReceiver, new IntentFilter("com.nd.social.emotionmall.updated"));
        // Routes emotion library errors to the app logger at error level.
        EmotionErrorLogger.setErrorLogger(new EmotionErrorLogger.ErrorLogger() {
            @Override
            public void log(String tag, String err) {
                Logger.e(tag, err);
            }
        });

    }

    private void unregisterEmotionReceiver() {
        // Clears the field after unregistering so a second call is a no-op.
        if (mEmotionUpdateReceiver != null) {
            getContext().unregisterReceiver(mEmotionUpdateReceiver);
            mEmotionUpdateReceiver = null;
        }
    }

    // 强制下线
    private IIMObserver mIIMObserver = new IIMObserver() {

        // Only forced offline and connection status changes are acted on. The message callbacks do
        // nothing.
        @Override
        public void onMessageSend(ISDPMessage message) {
            // 消息发送的回调
        }

        @Override
        public void onMessageReceived(ISDPMessage message) {
            // 收到新消息的回调
        }

        @Override
        public void onForceOffLine() { // 强制下线时IM的回调
            // The IM SDK's forced-offline callback leads to notifyOffline with the component
            // context.
            notifyOffline(getContext());
        }

        @Override
        public void onMessageDeleted(ISDPMessage message, String conversationId) {

        }

        @Override
        public void onMessageRecalled(ISDPMessage message) {

        }

        @Override
        public void onIMConnectionStatusChanged(IMConnectionStatus status) {
            //将IM连接状态变化通知到UI层
            switch (status) {
                // Status is reported as an int: CONNECTING is 1, DISCONNECT is 0 and CONNECT is 2.
                // Any other status is only logged.
                case CONNECTING:
                    notifyImConnectState(getContext(), 1);
                    break;
                case DISCONNECT:
                    notifyImConnectState(getContext(), 0);
                    break;
                case CONNECT:
                    notifyImConnectState(getContext(), 2);
                    break;
                default:
                    // Unmapped statuses are logged by their numeric value and raise no event.
                    Logger.d("onIMConnectionStatusChanged", "status " + status.getValue());
                    break;
            }
        }
    };

    @Override
    public boolean intercept() {

        // Posts to the UI handler because the interceptor may be called off the main thread, and
        // starting an activity belongs on it.
        AppFactory.instance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                showOfflineDialog(getContext());
            }
        });

        // Returns true every time and shows the offline screen for each intercepted send.
        return true;
    }

    // 弹出强制下线对话框
    private static void showOfflineDialog(Context ctx) {
        Intent intent = new Intent(ctx, ForceOfflineActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity context
        // such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * Asks another component for a view through a synchronous event. isBirthday is always sent as
     * true.
     */
    public static View triggerEventGetFlowerCircleView(Context pContext, long uid, boolean showRecFlower, boolean showReqFlowerMsg) {
        Logger.d("imComponent", "triggerEventGetFlowerCircleView");

        MapScriptable params = new MapScriptable();
        params.put(KEY_UID, uid);
        params.put("showRecFlower", showRecFlower);
        params.put("isBirthday", true);
        params.put("showReqFlowerMsg", showReqFlowerMsg);

        View view = null;
        try {
            MapScriptable[] viewCompResult = AppFactory.instance().triggerEventSync(
                    pContext, "f_get_flower_circle_view", params);

            // Only the first reply's "widget" value is used. No reply, or any exception including
            // a failed cast, gives null.
            if (viewCompResult != null && viewCompResult.length > 0) {

                view = (View) viewCompResult[0].get("widget");            // 获取view组件
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Logger.e("triggerEventGetFlowerCircleView", "get flower circle view error: " + exception.getMessage());
        }

        return view;
    }

    public static void onFontSizeChanged(Context context, int fontTypeId) {

        // A null context returns silently. The event is raised with the application context.
        if (context == null)
            return;

        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("currentFontStyle", fontTypeId);
        AppFactory.instance().triggerEvent(context.getApplicationContext(), "fontSizeChanged", mapScriptable);

    }

    /**
     * Returns true only when exactly one handler replied and its map holds close_cnffile set to
     * true. Example: two replies, or one reply without the key, give false.
     */
    public static boolean onShareFileSelected(Context context, String path, String fileName, String md5, String dentryId, String conversationId, String gid, String sessionId, long size) {

        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("path", path);
        mapScriptable.put("md5", md5);
        mapScriptable.put("dentryId", dentryId);
        mapScriptable.put("name", fileName);
        mapScriptable.put("conversationId", conversationId);
        mapScriptable.put("gid", gid);
        mapScriptable.put("session", sessionId);
        mapScriptable.put("size", size);

        boolean closeCnnFile = false;

        MapScriptable[] maps = AppFactory.instance().triggerEventSync(context, "syncMessageSelectFile", mapScriptable);
        if (maps != null && maps.length == 1) {
            MapScriptable map = maps[0];
            if (map.containsKey("close_cnffile")) {
                closeCnnFile = (Boolean) map.get("close_cnffile");
            }
        }
        return closeCnnFile;
    }

    /**
     * Raised without waiting for any reply.
     */
    public static void onChatFileSelected(Context context, String name, String fileMd5, String dentryId, String mime) {

        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("md5", fileMd5);
        mapScriptable.put("dentryId", dentryId);
        mapScriptable.put("name", name);
        mapScriptable.put("mime", mime);

        AppFactory.instance().triggerEvent(context, "selectChatFile", mapScriptable);
    }

    public static void onFileUploadSuccess(Context context, String dentryId, String name, String fileMd5) {

        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("dentryId", dentryId);
        mapScriptable.put("name", name);
        mapScriptable.put("md5", fileMd5);

        AppFactory.instance().triggerEvent(context, "uploadFileSuccess", mapScriptable);
    }

    public static void onCnfFileDeleteSuccess(Context context, String dentryId, String name) {

        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("dentryId", dentryId);
        mapScriptable.put("name", name);

        AppFactory.instance().triggerEvent(context, "deleteCnfFileSuccess", mapScriptable);
    }

    /**
     * Passes the caller's map unchanged as the event payload.
     */
    public static void saveMessageToCollection(Context context, MapScriptable message) {
        AppFactory.instance().triggerEvent(context, EVENT_COLLECTION_SAVE_EVENT, message);
    }

    /**
     * Same event as saveMessageToCollection, but the JSONObject is wrapped under the key
     * "message".
     */
    public static void saveMessageToCollection2(Context context, JSONObject message) {
        MapScriptable map = new MapScriptable();
        map.put("message", message);
        AppFactory.instance().triggerEvent(context, EVENT_COLLECTION_SAVE_EVENT, map);
    }

    private void fixShareJumpToLogin(Context context) {
        // Hooks activity lifecycle only when the application context really is an Application.
        if (context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityLifeCycleCallbackAdapter() {
                @Override
                public void onActivityStopped(Activity activity) {
                    super.onActivityStopped(activity);

                    // When the login activity stops and still no user is signed in, the pending
                    // share flag is reset so the share flow is not resumed after a later login.
                    if (activity.getLocalClassName().equals("com.nd.sdp.uc.ui.activity.UcLoginActivity")) {

                        final CurrentUser user = UCManager.getInstance().getCurrentUser();
                        if (user == null) {
                            ShareInSelectContactActivity.sJumpToLogin = false;
                        }
                    }

                }
            });
        }

    }

    private void handleLoginForShare() {
        // Called from successLogin on the io thread. Opening the contact selector is posted to the
        // UI handler and is skipped if there is no handler.
        if (ShareInSelectContactActivity.sJumpToLogin) {
            Handler handler = AppFactory.instance().getUiHandler();
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ShareInSelectContactActivity.startSelectContact(getContext());
                    }
                });
            }
        }

    }

    public static void notifyIMInitFinish(Context context) {
        // Raised with a null payload.
        AppFactory.instance().triggerEvent(context, "im_event_init_finish", null);
    }

    /**
     * Reports to listeners whether uid is a member of the conversation, under the key "check".
     */
    public static void notifyUidInConversation(Context context, String conversationId, String uid, boolean isInConversation) {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("conversationId", conversationId);
        mapScriptable.put("uid", uid);
        mapScriptable.put("check", isInConversation);
        AppFactory.instance().triggerEvent(context, "im_event_check_conversation_member_result", mapScriptable);
    }

    /**
     * The int follows the mapping in mIIMObserver: 0 disconnected, 1 connecting, 2 connected.
     */
    public static void notifyImConnectState(Context context, int imConnecting) {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("status", imConnecting);
        AppFactory.instance().triggerEvent(context, "im_event_query_connect_status_result", mapScriptable);
    }

    /**
     * Forwards a friend request operation code and its result code unchanged.
     */
    public static void notifyFriendOpResult(Context context, int op, int result) {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("operate", op);
        mapScriptable.put("result", result);
        AppFactory.instance().triggerEvent(context, "im_event_operate_friend_request_result", mapScriptable);
    }


    /**
     * 群头像更新回调
     */
    private GroupFactory.OnGroupIconChangeListener mOnGroupIconChangeListener = new GroupFactory.OnGroupIconChangeListener() {
        @Override
        public void onGroupIconChanged(String gid) {
            // Removes the cached avatar for the group so that its next display loads the new icon.
            AvatarManger.instance.removeCache(MessageEntity.GROUP, gid);
        }
    };

    /**
     * Callbacks added after a lifecycle step has passed are not called for it again. onDestroy
     * empties the set.
     */
    public void registerComponentLifeCycle(ComponentLifeCycleCallback componentLifeCycleCallback) {
        mComponentLifeCycleCallbacks.add(componentLifeCycleCallback);
    }

    /**
     * Removing a callback that was never registered has no effect.
     */
    public void unregisterComponentLifeCycle(ComponentLifeCycleCallback componentLifeCycleCallback) {
        mComponentLifeCycleCallbacks.remove(componentLifeCycleCallback);
    }
}
