/*
 * Provides the process-wide AppFactory singleton. It sets up the framework once, then serves page
 * navigation, component events, language switching, Activity lifecycle observers and startup
 * tasks. init stores the config, starts skin loading and performance saving in buildBefore, and
 * calls the native nativeBuild; only when that returns true does buildAfter read routes, services,
 * pages and components and register the close-system-dialogs receiver. Most public calls go
 * through checkConfiguration, which throws until mApfConfig is set, and use the "cmp"
 * ComponentManager or "http" handler in mProtocolManager. The AppFactory.class lock guards init,
 * onDestroy, the observer lists and the task list, and onDestroy resets state so init can run
 * again.
 */
package com.nd.smartcan.appfactory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.android.smartcan.datacollection.DataCollectionHandler;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.Config.DynamicSkinConfig;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.Receiver.HomeBtnReceiver;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.businessInterface.IComponentEntryInterface;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.businessInterface.IGetAsertsStrategy;
import com.nd.smartcan.appfactory.businessInterface.IRunnableWithContext;
import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.dataProvider.DataCenterImp;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.defaultfactorybusiness.IPerformSave;
import com.nd.smartcan.appfactory.defaultfactorybusiness.PerformanceEventSave;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.webkit.H5AppManager;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.DefaultConfigurationFactory;
import com.nd.smartcan.appfactory.utils.IComponentParser;
import com.nd.smartcan.appfactory.utils.JsonComponentParserImp;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.InitialTaskManager;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.appfactory.vm.event.AppFactoryEventManger;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.core.restful.ClientResourceOption;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.datatransfer.utils.FileUtils;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppFactory API 集合类
 */
public final class AppFactory {
    //暂时保留 设置国际化Local_Config 使用
    public static final String DEFAULT_APP_LANGUAGE = "default";
    /**
     * Event name and parameter keys sent by sendLanguageChangeEvent through triggerEvent.
     * Components that listen for a language change must use these exact strings to read the old
     * and new language from the MapScriptable.
     */
    private static final String EVENT_APP_LANGUAGE_CHANGED = "event_app_language_changed";
    private static final String PARAM_OLD_APP_LANGUAGE = "old_app_language";
    private static final String PARAM_NEW_APP_LANGUAGE = "new_app_language";

    /**
     * Messages for the two init paths and checkConfiguration. The warning is logged, not thrown,
     * when init is called while a config is already held.
     */
    private static final String ERROR_INIT_CONFIG_WITH_NULL = "appfactory mApfConfig can not be initialized with null";
    private static final String WARNING_RE_INIT_CONFIG = "Try to initialize Appfactory which had already been initialized before. To re-init Appfactory with new mApfConfig call Appfactory.onDestroy() at first.";
    private static final String ERROR_NOT_INIT = "Appfactory must be init with mApfConfig before using";
    private static final String TAG = "Appfactory";
    private static final String LOG_INIT_CONFIG = "Initialize Appfactory with mApfConfig-------------------begin----------";
    private static final String LOG_INIT_CONFIG_END = "Initialize Appfactory with mApfConfig-------------------end----------";

    /**
     * Volatile so the double-checked locking in instance() never hands out a partly built object
     * to another thread.
     */
    private static volatile AppFactory mManager= null;

    /**
     * Null means "not initialised". checkConfiguration throws IllegalStateException on null.
     * isInited reads it under the class lock. buildBefore sets it and onDestroy clears it.
     */
    private volatile AppFactoryConfig mApfConfig; //框架依赖参数
    /**
     * Built by initializeProtocol with a "cmp" ComponentManager and an "http" H5AppManager.
     * getProtocol, the event methods and page validation all read it, so it must exist before they
     * run.
     */
    private ProtocolManager mProtocolManager;//协议管理器
    /**
     * Created in initializeConfig and destroyed in onDestroy. resetConfig needs it non-null to
     * reload page and component data after a language change.
     */
    private ConfigManager configManager;
    /**
     * Parsed from app/config.json by initializeCurrentEvn. It feeds getEnvironment, the i18n
     * language lists and ProtocolManager.initialize/reset. While it is null, getEnvironment
     * returns null or the caller's default.
     */
    private JSONObject configJsonObject; //存储app/config.json中的值
    /**
     * Starts at -1. afterLogin compares against it, so logging in again with the same uid skips
     * the skin reload.
     */
    private long mUid = -1; //记录当前登录人
    /**
     * Set from the "env" key with optInt, so it is 0 when the key is missing or not a number.
     */
    private int mCurrentCompile = 0;//app/config.json 中的 env
    /**
     * Replaced only when ConfigUtils.checkIGetAsertsStrategy accepts the new strategy.
     * setLanguageType with DEFAULT and onDestroy set it back to null.
     */
    private IGetAsertsStrategy mIGetAsertsStrategy;//该接口主要用来改变本地assets 化资源读取路径用的
    /**
     * country and lang are copied from the default Locale when build runs. They are not refreshed
     * if the device locale changes later, and onDestroy nulls them.
     */
    private String country = null;//设置当前国家，例如中国、新加坡、马来西亚
    private String lang = null;//设置当前语言环境，例如中文、英文、印尼文
    /**
     * Created by initializeEventManeger. The triggerEvent variants call it after the
     * ComponentManager dispatch, so it must be built before any event is fired.
     */
    private AppFactoryEventManger mAppFactoryEventManger;// Appfactory事件管理器
    /**
     * Registered for ACTION_CLOSE_SYSTEM_DIALOGS in afterBuild. onDestroy unregisters it and
     * replaces it with a fresh instance.
     */
    private HomeBtnReceiver receiver = new HomeBtnReceiver();
    /**
     * Created once with the singleton. onDestroy calls its onDestroy but keeps the same object, so
     * getDataCenter never returns null.
     */
    private DataCenterImp dataCenterImp = new DataCenterImp();//数据收集详细数据
    /**
     * Accepted once, from the caller named "ContainerApplication". resetConfig uses it to fetch
     * component entries for a new language.
     */
    private IComponentEntryInterface componentEntryInterface;//国际化组件回调接口
    /**
     * This is the caller's own list when it comes from componentEntriesNotNull, because that
     * method stores the reference. onDestroy calls clear on it, which empties the caller's list as
     * well.
     */
    private List<ComponentEntry> componentEntries;//组件配置数据,为null时从本地组件配置文件读取
    private PerformanceEventSave mPerformanceEventSave = null;
    /**
     * Created lazily by getExecutor and dropped by onDestroy, so the next getExecutor builds a new
     * one.
     */
    private Executor mDefaultTaskExecutor; //默认任务执行器
    /**
     * Weak reference to the most recently created Activity, so this singleton does not keep a
     * finished Activity alive. get() may return null after collection.
     */
    private WeakReference<Activity> mCurrentContext;
    /**
     * Tasks queued by registerTaskAfterMainProcessLaunch and run by callTask. It is changed only
     * under the class lock.
     */
    private ArrayList<IRunnableWithContext> mTask = new ArrayList<>();
    /**
     * Observers told about every Activity. Container observers in the next list are told only when
     * the Activity implements IContainInterface.
     */
    private ArrayList<IActivityLifeCycle> mCommonActivityObserverList = new ArrayList<>();//Activity 通用生命周期观察者 Maf
    private ArrayList<IActivityLifeCycle> mContainerActivityObserverList = new ArrayList<>();//Activity 针对容器生命周期观察者
    /**
     * Installed by initializeAppFacAfter on the Application. Each callback forwards to a private
     * onX method, which posts the fan-out to the UI handler.
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The old reference is cleared before it is replaced, so getCurrentActivityContext
            // follows the latest created Activity.
            if (mCurrentContext != null) {
                mCurrentContext.clear();
            }

            mCurrentContext = new WeakReference<>(activity);

            onCreated(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            onStarted(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            onResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            onPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            onStopped(activity);
        }

        // Saved instance state is not forwarded to observers.
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            //ignore
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            onDestroyed(activity);
        }
    };//Activity 生命周期观察者
    /**
     * Counts initial tasks by sequence id. initSkin acquires one and releases it from the skin
     * loader callbacks.
     */
    private InitialTaskManager mInitialTaskManager = new InitialTaskManager();
    /**
     * Value saved under "local_config", or "default". It is read by getAppLanguageType and
     * compared in setAppLanguageType.
     */
    private String mAppLanguageType;//app支持的语言,从AppSupportedLanguages!!!
    @Deprecated
    private ConfigUtils.LANGUAGE_TYPE mLanguageType; //localConfig!!!语言用户设置语言类型

    /**
     * new Handler() binds to the Looper of the thread that builds the singleton. So the first
     * instance() call must run on a thread that has a Looper, such as the main thread, or
     * construction throws.
     */
    private Handler mHandler = new Handler();

    static {
        // Loads the native library behind nativeBuild when the class loads. Any Throwable is
        // swallowed so the class still loads.
        try{
            System.loadLibrary("apfSecurity");
        }catch (Throwable e){

        }

    }

    /**
     * Double-checked locking on the class lock. Only the first caller builds the instance, and
     * later calls skip the lock because the field is volatile.
     */
    public static AppFactory instance() {
        if (mManager == null) {
            synchronized (AppFactory.class) {
                if (mManager == null) {
                    mManager = new AppFactory();
                }
            }
        }

        return mManager;
    }

    /**
     * Posts to mHandler, so the toast shows on that handler's thread. mApfConfig.context is read
     * when the Runnable runs, not when alertHacked is called.
     */
    public void alertHacked() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mApfConfig.context, R.string.appfactory_apk_changed, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void onDestroy() {
        LogHandler.w(TAG, "AppFactory  onDestroy 方法被调用--------------------------------");
        // Each step runs in turn inside one try; if one throws, every later field stays as it
        // was. A receiver that was never registered is only logged.
        synchronized (AppFactory.class) {
            try {
                // The protocol manager is torn down first. The code after it still reads
                // mApfConfig for the context, so mApfConfig is only nulled further down.
                if (mProtocolManager != null) {
                    mProtocolManager.onDestroy();
                }
                try {
                    mApfConfig.getContext().unregisterReceiver(receiver);
                } catch (IllegalArgumentException e) {
                    LogHandler.w(TAG, "onDestroy unregisterReceiver " + e.getMessage());
                }
                ((Application) mApfConfig.getContext()
                                         .getApplicationContext()).unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
                // The callbacks are kept and the receiver is replaced, so a later init registers
                // them again.
                receiver = new HomeBtnReceiver();
                mProtocolManager = null;
                mApfConfig = null;
                configJsonObject = null;
                country = null;
                lang = null;
                if (componentEntries != null) {
                    componentEntries.clear();
                }
                componentEntries = null;
                mIGetAsertsStrategy = null;
                // configManager uses its own onDestory method name; it is called before the field
                // is dropped.
                if (configManager != null) {
                    configManager.onDestory();
                }
                configManager = null;
                if (dataCenterImp != null) {
                    dataCenterImp.onDestroy();
                }
                if(mPerformanceEventSave != null) {
                    mPerformanceEventSave.onDestroy();
                }

                if (mCurrentContext != null) {
                    mCurrentContext.clear();
                }
                mCurrentContext = null;

                if (mContainerActivityObserverList != null) {
                    mContainerActivityObserverList.clear();
                }
                // The lists are emptied and replaced, so observers can register again after a
                // later init.
                mContainerActivityObserverList = new ArrayList<>();

                if (mCommonActivityObserverList != null) {
                    mCommonActivityObserverList.clear();
                }
                mCommonActivityObserverList = new ArrayList<>();

                // Only the reference is dropped, without shutting the executor down. Tasks already
                // queued on it keep running.
                if (mDefaultTaskExecutor != null) {
                    mDefaultTaskExecutor = null;
                }

                // mTask is replaced instead of nulled, so registerTaskAfterMainProcessLaunch still
                // works between onDestroy and the next init.
                if (mTask != null) {
                    mTask.clear();
                    mTask = new ArrayList<>();
                }

                // mRouteMap becomes null. goPage passes it unchanged to ProtocolUtils.goPageRoute,
                // and initializeConfig reloads it on the next build.
                if(mRouteMap != null) {
                    mRouteMap.clear();
                    mRouteMap = null;
                }

            } catch (Exception e) {
                LogHandler.w(TAG, "onDestroy error " + e.getMessage());
            }
        }
    }

    /**
     * Returns the handler carried by the config, not the private mHandler that alertHacked uses.
     */
    public Handler getUiHandler() {
        checkConfiguration();
        return mApfConfig.mHandler;
    }

    /**
     * Names other than the three aliases are passed on unchanged. For example, "online" looks up
     * "http" and "cmp" looks up "cmp". An unregistered name yields whatever
     * ProtocolManager.getProtocol returns for it.
     */
    public IResourceProtocol getProtocol(String strProtocol) {
        checkConfiguration();
        // https、local、online 都由 http 协议处理
        if(("https".equals(strProtocol))
                || ("local".equals(strProtocol))
                || ("online".equals(strProtocol))){
            strProtocol = "http";
        }
        return mProtocolManager.getProtocol(strProtocol);
    }

    /**
     * Uses the enum's toString as the key with no alias mapping, and returns null for a null type
     * without querying the manager.
     */
    public IResourceProtocol getProtocol(ProtocolConstant.TYPE_PROTOCOL typeProtocol) {
        checkConfiguration();
        IResourceProtocol ans = null;
        if (typeProtocol != null) {
            ans = mProtocolManager.getProtocol(typeProtocol.toString());
        }
        return ans;
    }

    /**
     * An empty or null key returns null. Otherwise the lookup goes through the "cmp" protocol and
     * works only when that protocol is a ComponentManager.
     */
    public ComponentBase getComponent(String mOverridesKey) {
        checkConfiguration();
        ComponentBase mComponentBase = null;
        if (!TextUtils.isEmpty(mOverridesKey)) {
            IResourceProtocol pro = mProtocolManager.getProtocol("cmp");
            if (pro != null && pro instanceof ComponentManager) {
                ComponentManager man = (ComponentManager) pro;
                mComponentBase = man.getComponent(mOverridesKey);
            }
        }
        return mComponentBase;
    }

    /**
     * Hands the module straight to JsBridgeManager, without the null and name checks that
     * injectJsModule applies.
     */
    public void registerScriptMethod(IJsModule jsBridgeScript) {
        JsBridgeManager.getInstance().registerJsBirdge(jsBridgeScript);
    }

    /**
     * A null item is ignored silently. An item whose id is null or only whitespace throws
     * IllegalStateException before anything is registered.
     */
    public void registerWebViewMenu(IWebViewMenuItem mIWebViewMenuItem) {
        if (mIWebViewMenuItem != null) {
            String id = mIWebViewMenuItem.getMenuId();
            if (id == null || id.trim().length() == 0) {
                throw new IllegalStateException("注册的菜单id不能为空");
            }
            JsBridgeManager.getInstance().regiesterMenu(mIWebViewMenuItem);
        }
    }

    /**
     * Only menuId is checked. who is passed through as given, even if null.
     */
    public void unRegisterWebViewMenu(String who, String menuId) {
        if (menuId == null || menuId.trim().length() == 0) {
            throw new IllegalStateException("取消注册的菜单id不能为空");
        }
        Logger.w(TAG, "取消js的注册菜单who " + who + " menuId是" + menuId);
        JsBridgeManager.getInstance().unRegiesterMenu(who, menuId);
    }

    private AppFactory() {
    }

    public long getUid() {
        return this.mUid;
    }

    /**
     * 用户登录完成之后的处理，用户变化时重新加载皮肤
     *
     * @param uid
     */

    public void afterLogin(long uid, ILoaderListener loaderListener) {
        // Same uid as before: the listener gets onSuccess at once and no skin work happens. For
        // example, afterLogin(42, l) twice in a row reloads the skin only on the first call. The
        // listener must be non-null here.
        if (this.mUid == uid) {
            loaderListener.onSuccess();
            return;
        }

        mUid = uid;

        // getApplicationContext runs checkConfiguration, so this throws IllegalStateException
        // before init. mUid has already been updated at that point.
        final Context context = getApplicationContext();

        //换皮肤接口内部已经重新加载了新皮肤
        Skin.changeSkin(context, new DynamicSkinConfig(context).getCustomSkinPath(context), loaderListener);
    }

    /**
     * The "cmp" protocol is cast to ComponentManager. Registration is delegated with the calling
     * context as the owner.
     */
    public void registerEvent(Context who, String eventName, String cmpId, String methodName) {
        checkConfiguration();
        ComponentManager cmpMgr = (ComponentManager) mProtocolManager.getProtocol("cmp");
        cmpMgr.registerEvent(who, eventName, cmpId, methodName);
    }

    /**
     * Same as the four-argument form, with p_is_syn passed through to choose how the handler is
     * called.
     */
    public void registerEvent(Context who, String eventName, String cmpId, String methodName, boolean p_is_syn) {
        checkConfiguration();
        ComponentManager cmpMgr = (ComponentManager) mProtocolManager.getProtocol("cmp");
        cmpMgr.registerEvent(who, eventName, cmpId, methodName, p_is_syn);
    }

    /**
     * 内部触发某个事件(同步执行)
     *
     * @param who       触发哪个cmp触发(当真实发起者非本组件时,需要明确是哪个组件触发事件)
     * @param eventName 事件名
     * @param param     触发事件时传递的参数
     */
    public void triggerEvent(Context who, String eventName, MapScriptable param) {
        // The event is delivered twice in order: first to handlers registered in ComponentManager,
        // then through mAppFactoryEventManger, with a context that marks the calling cmp as the
        // source. mAppFactoryEventManger must already exist or the second step throws.
        checkConfiguration();
        ((ComponentManager) mProtocolManager.getProtocol("cmp")).triggerEvent(who, eventName, param);
        IComponentContext componentContext = AppFactoryEventManger.createComponentContext(who,
                IComponentContext.ComponentType.Cmp, null);//中转触发
        IEventCenterManager eventCenterManager = ((ComponentManager) mProtocolManager.getProtocol("cmp")).getEventCenterManager();
        mAppFactoryEventManger.triggerEvent(componentContext, eventName, param, eventCenterManager);
    }

    /**
     * 内部触发某个事件(异步执行)
     *
     * @param who       触发哪个cmp触发(当真实发起者非本组件时,需要明确是哪个组件触发事件)
     * @param eventName 事件名
     * @param param     触发事件时传递的参数
     */
    public void triggerEventAsync(Context who, String eventName, MapScriptable param) {
        // Only the ComponentManager dispatch is asynchronous. The mAppFactoryEventManger call
        // below is the same one the synchronous triggerEvent makes.
        checkConfiguration();
        ((ComponentManager) mProtocolManager.getProtocol("cmp")).triggerEventAsync(who, eventName, param);
        IComponentContext componentContext = AppFactoryEventManger.createComponentContext(who,
                IComponentContext.ComponentType.Cmp, null);//中转触发
        IEventCenterManager eventCenterManager = ((ComponentManager) mProtocolManager.getProtocol("cmp")).getEventCenterManager();
        mAppFactoryEventManger.triggerEvent(componentContext, eventName, param, eventCenterManager);
    }

    /**
     * 内部触发某个事件(同步执行)
     *
     * @param who       触发哪个cmp触发(当真实发起者非本组件时,需要明确是哪个组件触发事件)
     * @param eventName 事件名
     * @param param     触发事件时传递的参数
     * @return 内部事件处理方法有返回结果时所有返回结果总合
     */
    public MapScriptable[] triggerEventSync(Context who, String eventName, MapScriptable param) {
        // The returned array comes only from ComponentManager handlers. The results of the later
        // mAppFactoryEventManger dispatch are not added to it.
        checkConfiguration();
        MapScriptable[] returnData = ((ComponentManager) mProtocolManager.getProtocol("cmp")).triggerEventSync(who,
                eventName, param);
        IComponentContext componentContext = AppFactoryEventManger.createComponentContext(who,
                IComponentContext.ComponentType.Cmp, null);//中转触发
        IEventCenterManager eventCenterManager = ((ComponentManager) mProtocolManager.getProtocol("cmp")).getEventCenterManager();
        //mAppFactoryEventManger 在 ComponentManager triggerEventSync 之后再调用
        mAppFactoryEventManger.triggerEvent(componentContext, eventName, param, eventCenterManager);
        return returnData;
    }

    /**
     * 判断是否存在某个协议
     *
     * @param strProtocol
     *
     * @return
     */
    public boolean existProtocol(String strProtocol) {
        // Asks ProtocolManager directly. Unlike getProtocol(String), "https", "local" and "online"
        // are not mapped to "http" here.
        checkConfiguration();
        return mProtocolManager.existProtocol(strProtocol);
    }

    /**
     * AppFactory是否初始化
     *
     * @return
     */
    public boolean isInited() {
        // Read under the class lock so it sees the field as init or onDestroy last left it.
        synchronized (AppFactory.class) {
            return this.mApfConfig != null;
        }
    }

    /**
     * @param mContext
     * @param mUri     页面地址，经路由转换后按其协议(cmp、http 等)跳转
     */
    public void goPage(Context mContext, String mUri) {
        // The uri is first rewritten by the route table. If the result is invalid, nothing happens
        // apart from the log written by isValidPageUrl. When the caller is an Activity hosted in
        // an IContainInterface parent that has a tab for the original, unrouted uri, that tab is
        // shown instead of opening a new page.
        checkConfiguration();
        /*****组件路由转换******/
        PageUri pageUri = ProtocolUtils.goPageRoute(mUri, mRouteMap);

        if (isValidPageUrl(pageUri)) {
            //支持跳转工作空间切换TAB标签
            if (mContext != null && mContext instanceof Activity) {
                Activity mActivity = (Activity) mContext;
                Activity mParent = mActivity.getParent();
                if (mParent != null && mParent instanceof IContainInterface) {
                    IContainInterface mIContainInterface = (IContainInterface) mParent;
                    if (mIContainInterface.hasTabPage(mUri)) {
                        mIContainInterface.goTabPage(mUri);
                        return;
                    }
                }
            }
            // getProtocol(String) maps https/local/online to "http", so every web scheme ends up
            // in H5AppManager.
            getProtocol(pageUri.getProtocol()).goPage(mContext, pageUri);
        }
    }

    /**
     * 根据URI获得对应的页面
     *
     * @param context
     * @param pageUri
     * @return
     */
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Returns null for a null or invalid uri instead of throwing. A valid uri is resolved by
        // the protocol handler for its scheme.
        checkConfiguration();
        PageWrapper mPageWrapper = null;
        // A null pageUri makes isValidPageUrl return false, and the log then shows a null url.
        if (!isValidPageUrl(pageUri)) {
            Logger.e(TAG, "当前url 协议无效或者为空，请检查 " + (pageUri != null ? pageUri.getPageUrl() : null));
            return mPageWrapper;
        }

        return getProtocol(pageUri.getProtocol()).getPage(context, pageUri);
    }

    /**
     * Only "cmp" targets can return a result. Web protocols are logged and ignored, and the
     * callback is never called for them.
     */
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        checkConfiguration();
        if (!isValidPageUrl(pageUri)) {
            Logger.e(TAG, "当前url 协议无效或者为空，请检查 " + (pageUri != null ? pageUri.getPageUrl() : null));
            return;
        }
        if (!"cmp".equals(pageUri.getProtocol())) {
            Logger.e(TAG, "goPageForResult() 方法目前只支持原生组件 " + pageUri.getPageUrl());
            return;
        }

        getProtocol("cmp").goPageForResult(pageUri, callBackListener);
    }

    /**
     * 获得Application context
     *
     * @return 返回全局context
     */
    public Context getApplicationContext() {
        // Gives the context held in the config. Before init, checkConfiguration throws instead of
        // returning null.
        checkConfiguration();
        return mApfConfig.context;
    }

    /**
     * Not guarded by checkConfiguration. It returns null until initializeEventManeger has run.
     */
    public AppFactoryEventManger getAppFactoryEventManger() {
        return mAppFactoryEventManger;
    }

    /**
     * 获得应用在sd卡上的根目录，不存在时创建
     *
     * @param context 外界用于获得包名用的
     * @return 返回例如"/mnt/sdcard/包名"
     */
    public String getAppRootSdCardDir(Context context) {
        // Returns null when context is null, no SD card path is available, or mkdirs fails. For
        // example, with SD root "/mnt/sdcard" and package "com.a.b", it returns
        // "/mnt/sdcard/com.a.b" after creating that folder if needed.
        String AppRootDir = null;
        if (context == null) {
            Logger.w(TAG, "getAppRootSdCardDir context 参数是空");
        } else {
            File sdPathFile = FileUtils.getSDPath();
            if (sdPathFile == null) {
                Logger.w(TAG, "getAppRootSdCardDir sd卡不可用");
            } else {
                String appPackName = context.getPackageName();
                String strAppRootDir = sdPathFile.getPath() + File.separator + appPackName;
                File AppRootDirFile = new File(strAppRootDir);
                if (!AppRootDirFile.exists()) { //不存在
                    boolean isS = AppRootDirFile.mkdirs();//创建文件夹
                    if (!isS) {
                        Logger.w(TAG, "getAppRootSdCardDir sd卡创建文件夹失败,要创建的路径是 " + strAppRootDir);
                        return AppRootDir;
                    }
                }
                AppRootDir = AppRootDirFile.getPath();
            }
        }

        return AppRootDir;
    }

    /**
     * 获得组件的数据目录
     *
     * @param strComId
     * @return
     */
    public String getDataDir(String strComId) {
        // A null or blank id returns null before the context is touched. Otherwise the path is
        // built by ProtocolUtils from the application context, so init must have run.
        if (strComId == null || strComId.trim().length() == 0) {
            return null;
        }
        return ProtocolUtils.getDataDir(getApplicationContext(), strComId);
    }

    /**
     * 获得公共数据目录
     *
     * @return
     */
    public String getPublicDataDir() {
        // Same lookup as getDataDir with the fixed id "public".
        return ProtocolUtils.getDataDir(getApplicationContext(), "public");
    }

    /**
     * 使用调用者传递的组件配置初始化Appfactory
     *
     * @param mApfConfig
     * @param componentEntries 调用者传递的组件配置
     */
    public void init(AppFactoryConfig mApfConfig, List<ComponentEntry> componentEntries) {
        // The entries are checked and stored before the config is checked. So a null config still
        // replaces componentEntries before IllegalArgumentException is thrown.
        synchronized (AppFactory.class) {
            componentEntriesNotNull(componentEntries);
            //统计启动耗时
            long beginTimeAll = System.currentTimeMillis();
            if (mApfConfig == null) {
                throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
            } else if (this.mApfConfig == null) {
                buildBefore(mApfConfig);
                // buildBefore has already set mApfConfig, which is why getApplicationContext works
                // here. If nativeBuild returns false, init returns with mApfConfig still set, so
                // isInited reports true while buildAfter and the lifecycle setup have not run.
                if (!nativeBuild(getApplicationContext(), this)) {
                    return;
                }

                buildAfter(mApfConfig);//必须在nativeBuild之后
            } else {
                // On a repeated init the old config is kept and the new one is ignored. Only the
                // closing setup below runs again.
                Log.w(TAG, WARNING_RE_INIT_CONFIG);
            }

            // This also runs on a repeated init; the lifecycle callbacks are removed before they
            // are registered, so every observer gets each Activity event once.
            initializeAppFacAfter(mApfConfig, beginTimeAll);
        }
    }

    /**
     * Public, so it can swap the entry list without init. A null or empty list throws
     * IllegalArgumentException, and the reference is stored without copying.
     */
    public void componentEntriesNotNull(List<ComponentEntry> componentEntries) {
        if (componentEntries == null || componentEntries.isEmpty()) {
            throw new IllegalArgumentException("第二个参数不能为空");
        }

        this.componentEntries = componentEntries;
    }

    /**
     * 初始化Appfactory
     *
     * @param mApfConfig
     */
    @Deprecated
    public void init(AppFactoryConfig mApfConfig) {
        // Leaves componentEntries as they are. If they are null, initializeResource reads
        // build.json and announce.json instead.
        synchronized (AppFactory.class) {
            //统计启动耗时
            long beginTimeAll = System.currentTimeMillis();
            if (mApfConfig == null) {
                throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
            } else if (this.mApfConfig == null) {
                buildBefore(mApfConfig);
                if (!nativeBuild(getApplicationContext(), this)) {
                    return;
                }

                buildAfter(mApfConfig);//必须在nativeBuild之后
            } else {
                Log.w(TAG, WARNING_RE_INIT_CONFIG);
            }

            initializeAppFacAfter(mApfConfig, beginTimeAll);
        }
    }

    /**
     * org.json optString returns "" for a missing key. So after config.json loads, a missing key
     * yields "" rather than null. Null comes only from an empty key or an unloaded config.
     */
    public final String getEnvironment(String key) {
        if (!TextUtils.isEmpty(key) && configJsonObject != null) {
            return configJsonObject.optString(key);
        }
        return null;
    }

    /**
     * Falls back to defaultValue both when the config is unloaded and when the key is absent.
     */
    public final String getEnvironment(String key, String defaultValue) {
        if (!TextUtils.isEmpty(key) && configJsonObject != null) {
            return configJsonObject.optString(key, defaultValue);
        }
        return defaultValue;
    }

    public final IConfigManager getConfigManager() {
        return configManager;
    }

    public String getLang() {
        return lang;
    }

    public String getCountry() {
        return country;
    }

    public IGetAsertsStrategy getIGetAsertsStrategy() {
        return mIGetAsertsStrategy;
    }

    // 设置读取本地assets目录的策略，是否生效由ConfigUtils.checkIGetAsertsStrategy决定
    public boolean setIgetAsertsStrategy(String who, IGetAsertsStrategy mLGetAsertsStrategy) {
        Logger.d(TAG, who + " 触发了设置读取assets文件夹策略");
        boolean boo = false;
        boo = ConfigUtils.checkIGetAsertsStrategy(mIGetAsertsStrategy, mLGetAsertsStrategy);
        if (boo) {
            mIGetAsertsStrategy = mLGetAsertsStrategy;
        }

        return boo;
    }

    /**
     * 提供给外部系统设置国际化语言功能
     */
    public boolean setAppLanguageType(Context context, String appLanguageType) {
        return setAppLanguageType(context, appLanguageType, false);
    }

    /**
     * An empty or unset language reads as "default", which is also the fallback written by
     * initOrRecoverAppLanguage.
     */
    public String getAppLanguageType() {
        return TextUtils.isEmpty(mAppLanguageType) ? DEFAULT_APP_LANGUAGE
            : mAppLanguageType;
    }

    /**
     * 返回在appfactory 中注册国际化资源支持的语言
     * [lang,description/]
     *
     * @return
     */
    public JSONObject getAppSupportedLanguages() {
        // The "i18n" object of config.json, or null when the config or the key is missing.
        if (configJsonObject != null) {
            return configJsonObject.optJSONObject("i18n");
        }

        return null;
    }

    public IDataCenter getDataCenter() {
        return dataCenterImp;
    }

    public IPerformSave getPerformSave() {
        return mPerformanceEventSave;
    }

    /**
     * 设置国际化组件配置回调接口，只接受ContainerApplication的第一次设置，外部系统不用调用这个
     *
     * @param who
     * @param componentEntryInterface
     */
    public void setComponentEntryInterface(String who, IComponentEntryInterface componentEntryInterface) {
        Logger.d(TAG, who + " 调用了 setComponentEntryInterface");
        // Only the first call from "ContainerApplication" is kept. Later calls, and calls under
        // any other name, only log.
        if ("ContainerApplication".equals(who) && (this.componentEntryInterface == null)) {
            this.componentEntryInterface = componentEntryInterface;
        }
    }

    /**
     * 注入模块api
     *
     * @param jsbModule
     */
    public void injectJsModule(IJsModule jsbModule) {
        // A null module or a blank entry name is logged and dropped without throwing.
        if (jsbModule == null) {
            Logger.w(TAG, "注入的jsModule发现是null 不能注入");
        } else {
            String name = jsbModule.getEntryName();
            if (name == null || name.trim().length() == 0) {
                Logger.w(TAG, "注入的jsModule发现是name 是空，不能注入");
            } else {
                JsBridgeManager.getInstance().registerJsBirdge(jsbModule);
            }
        }
    }

    /**
     * 获取初始化任务序列id
     *
     * @param tag
     *
     * @return
     */
    public int acquireInitialTaskSep(String tag) {
        // Thin pass-throughs to InitialTaskManager. acquire returns the id that
        // releaseInitailTaskSep must be given later.
        return mInitialTaskManager.acquire(tag);
    }

    public void releaseInitailTaskSep(int seqId) {
        mInitialTaskManager.releas(seqId);
    }

    public void startInitialTaskCountdown() {
        mInitialTaskManager.startCountdown();
    }

    public void setInitialTaskListener(InitialTaskManager.IInitailTaskListener listener) {
        mInitialTaskManager.setInitialTaskListener(listener);
    }

    public Context getCurrentActivityContext() {
        checkConfiguration();
        // Can return null when no Activity has been created yet or the last one has been
        // collected.
        return mCurrentContext != null ? mCurrentContext.get() : null;
    }

    /**
     * 注册Activity 生命周期观察者
     *
     * @param observer
     *
     * @return
     */
    public boolean registerLifeCycleObserver(IActivityLifeCycle observer) {
        // Throws IllegalStateException before init or for a blank name. A null observer returns
        // false. The same observer may be added twice, and it is then notified twice per event.
        checkConfiguration();

        boolean success = false;
        if (observer != null) {
            if (observer.getName() == null || observer.getName().trim().length() == 0) {
                throw new IllegalStateException("registerLifeCycleObserver 注册的观察者中getName不能为空");
            }
            synchronized (AppFactory.class) {
                if (mCommonActivityObserverList != null) {
                    mCommonActivityObserverList.add(observer);
                    Logger.w(TAG, "registerLifeCycleObserver---------" + observer.getName());
                    success = true;
                }
            }
        }

        return success;
    }

    /**
     * 注册Activity 生命周期观察者
     *
     * @param observer
     *
     * @param onlyForContainer  true 只针对容器，false 针对所有Activity
     * @return
     */
    public boolean registerLifeCycleObserver(IActivityLifeCycle observer, boolean onlyForContainer) {
        // onlyForContainer chooses the list: container observers are told only about Activities
        // that implement IContainInterface.
        checkConfiguration();

        boolean success = false;
        if (observer != null) {
            if (observer.getName() == null || observer.getName().trim().length() == 0) {
                throw new IllegalStateException("registerLifeCycleObserver 注册的观察者中getName不能为空");
            }
            synchronized (AppFactory.class) {
                if (onlyForContainer) {
                    if (mContainerActivityObserverList != null) {
                        mContainerActivityObserverList.add(observer);
                        Logger.w(TAG,
                                 "registerLifeCycleObserver---------" + observer.getName() + "---" + onlyForContainer);
                        success = true;
                    }
                } else {
                    if (mCommonActivityObserverList != null) {
                        mCommonActivityObserverList.add(observer);
                        Logger.w(TAG,
                                 "registerLifeCycleObserver---------" + observer.getName() + "---" + onlyForContainer);
                        success = true;
                    }
                }
            }
        }

        return success;
    }

    /**
     * 销毁Activity 生命周期观察者
     *
     * @param observer
     *
     * @return
     */
    public boolean unRegisterLifeCycleObserver(IActivityLifeCycle observer) {
        // Removes the first matching entry from both lists. The result is true whenever either
        // list exists, even if the observer was not registered.
        if (observer == null) {
            return false;
        }

        boolean success = false;
        synchronized (AppFactory.class) {
            if (mContainerActivityObserverList != null) {
                mContainerActivityObserverList.remove(observer);
                Logger.w(TAG, "unRegisterLifeCycleObserver---------" + (observer != null ? observer.getName() : ""));
                success = true;
            }

            if (mCommonActivityObserverList != null) {
                mCommonActivityObserverList.remove(observer);
                Logger.w(TAG, "unRegisterLifeCycleObserver---------" + (observer != null ? observer.getName() : ""));
                success = true;
            }
        }
        return success;
    }

    /**
     *
     * @return 返回默认的线程池
     */
    public Executor getExecutor() {
        // Double-checked lazy creation under the class lock. The arguments come from the shown
        // constants and are not documented here.
        if (mDefaultTaskExecutor != null) {
            return mDefaultTaskExecutor;
        } else {
            synchronized (AppFactory.class) {
                if (mDefaultTaskExecutor == null) {
                    mDefaultTaskExecutor = DefaultConfigurationFactory.createExecutor(5,
                                                                                      3,
                                                                                      AppFactoryConfig.Builder
                                                                                          .DEFAULT_TASK_PROCESSING_TYPE);
                }
                return mDefaultTaskExecutor;
            }
        }
    }

    /**
     * 提供主进程启动后,提供给外部接口注册异步任务
     * 请合理使用：任务中拿到的context 是application context
     *
     * @param task
     */
    public void registerTaskAfterMainProcessLaunch(IRunnableWithContext task) {
        // Null tasks are ignored. Tasks stay queued until they are unregistered, so each
        // qualifying callTask runs them again.
        if (task != null) {
            synchronized (AppFactory.class) {
                mTask.add(task);
            }
        }
    }

    public void unRegisterTaskAfterMainProcessLaunch(IRunnableWithContext task) {
        if (task != null) {
            synchronized (AppFactory.class) {
                mTask.remove(task);
            }
        }
    }

    /**
     * 在SplashActivity中调用，并发执行所有已注册的任务并等待其完成
     *
     * @param context
     */
    public void callTask(Context context) {
        // Runs only for an Activity whose class name contains "SplashActivity". For example,
        // "com.x.SplashActivity" and "com.x.MySplashActivityV2" both qualify. Any other context
        // returns at once.
        if (mTask == null || context == null || (context instanceof Activity == false)) {
            return;
        }
        if (false == context.getClass()
                            .getName()
                            .contains("SplashActivity")) {
            //不是SplashActivity
            return;
        }

        // The task list is copied under the class lock; the tasks run and are awaited without it,
        // so a task may call AppFactory methods that take the lock.
        final ArrayList<IRunnableWithContext> tasks;
        synchronized (AppFactory.class) {
            tasks = new ArrayList<>(mTask);
        }
        {
            int total = tasks.size();
            if (total > 0) {
                long beginTimemillsLong = System.currentTimeMillis();
                // The latch starts at the task count. Each Runnable counts down after its
                // try/catch, so a task that throws an Exception still releases the waiting caller.
                final CountDownLatch countDownLatch = new CountDownLatch(total);
                final Context appContext = context.getApplicationContext();
                for (int i = 0; i < total; i++) {
                    final IRunnableWithContext runTask = tasks.get(i);
                    // Tasks run on the config's task executor, not on the lazily built default
                    // executor from getExecutor.
                    mApfConfig.mTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                long begin = System.currentTimeMillis();
                                runTask.call(appContext);
                                Logger.i(TAG,
                                         "callTask " + runTask.getClass()
                                                              .getName() + " 调用耗时 " + (System.currentTimeMillis()
                                             - begin));
                            } catch (Exception e) {
                                Logger.w(TAG, " callTask 调用异常" + runTask.getClass()
                                                                   .getName() + "-------------------" + e.getMessage());
                            }
                            countDownLatch.countDown();
                        }
                    });
                }

                try {
                    // The calling thread blocks until every task has counted down. If it is
                    // interrupted, the wait ends early and the remaining tasks keep running.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    Logger.w(TAG, " callTask countDownLatch.await() -------------------" + e.getMessage());
                }
                long endTimemillsLong = System.currentTimeMillis() - beginTimemillsLong;
                Logger.i(TAG, "callTask  总的调用耗时 " + endTimemillsLong);

                // The total wall time is recorded once per call under the performance key that
                // buildBefore registered.
                DataCollection.stopMethodTracing(context,
                                                 "appFactoryPerformance",
                                                "app_life_timebusiness_all_just_one",
                                                 "" + endTimemillsLong);
            }
        }
    }

    /**
     * Skin loading starts on its own thread before anything else. mApfConfig is set last, after
     * the performance saver is registered with DataCollectionHandler.
     */
    public void buildBefore(AppFactoryConfig mApfConfig) {
        Log.i(TAG, LOG_INIT_CONFIG);

        //初始化换肤
        initSkin(mApfConfig.context);

        mPerformanceEventSave = new PerformanceEventSave(mApfConfig.context);//数据收集详细数据事件收集

        DataCollectionHandler.addEventSave(
            "appFactoryPerformance", mPerformanceEventSave);

        this.mApfConfig = mApfConfig;
    }

    /**
     * Runs after nativeBuild. build relies on mProtocolManager, and afterBuild registers the
     * receiver that onDestroy later unregisters.
     */
    public void buildAfter(AppFactoryConfig mApfConfig) {

        /*******必须在nativeBuild之后*******/
        build(mApfConfig);
        /*********************************************************/
        mInitialTaskManager.startCountdown();

        //统计启动耗时
        long beginTimemills = System.currentTimeMillis();
        // Only afterBuild is timed here. The trace records the milliseconds spent in it.
        afterBuild(mApfConfig);
        long allTimemill = System.currentTimeMillis() - beginTimemills;
        DataCollection.stopMethodTracing(mApfConfig.getContext(),
                                         "appFactoryPerformance",
                                         "app_life_timeend_business_com_after_ini",
                                         "" + allTimemill);
        Log.d(TAG, LOG_INIT_CONFIG_END);
    }

    /**给单元测试使用*/
    public void buildForTest() {
        //获取当前环境，初始化的时候就设置好
        initializeCurrentEvn();
        //初始化加载语言引用和切换语言应用
        initOrRecoverAppLanguage();
        initializeResource();
        initializeProtocol();
        registerComponent();
        initializeEventManeger();
    }

    /**
     * Runs on both first and repeated init. It sets the network flag from config.json, configures
     * logging on a background thread, and reinstalls the lifecycle callbacks.
     */
    public void initializeAppFacAfter(AppFactoryConfig mApfConfig, long beginTimeAll) {
        boolean isOpenDns = isOpenDns();
        LogHandler.i(TAG, "is open DNS " + isOpenDns);
        ClientResourceOption.enableNetworkConverter(isOpenDns);//开启直连

        //设置日志
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A logging setup failure on this thread is only logged, so init continues
                    // even if it fails.
                    ProtocolUtils.setLogConfig(isProduct());
                } catch (Exception e) {
                    Log.w(TAG, "1:设置log4j级别放到异步线程中-------------------------出现问题，不影响其它功能");
                }
            }
        }).start();

        //Activity 生命周期
        ((Application) mApfConfig.getContext()
                                 .getApplicationContext()).unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        ((Application) mApfConfig.getContext()
                                 .getApplicationContext()).registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);

        //收集启动时间
        DataCollection.stopMethodTracing(mApfConfig.getContext(),
                                         "appFactoryPerformance",
                                         "app_life_timeend_appfactory",
                                         "" + (System.currentTimeMillis() - beginTimeAll));

        DataCollection.stopMethodTracing(mApfConfig.getContext(),
                                         "appFactoryPerformance",
                                         "app_life_timeend_maf",
                                         "" + AppContextUtils.getMafInitMilTime());
    }

    private boolean isEnvProduct() {
        String strVerison = getEnvironment("env");
        if (!TextUtils.isEmpty(strVerison)) {
            strVerison = strVerison.toLowerCase()
                                   .trim();
        }
        return ("8".equals(strVerison)
            || "9".equals(strVerison));
    }

    /**
     * True only when "env", lower-cased and trimmed, is "10".
     */
    private boolean isAwsProduct() {
        String strVerison = getEnvironment("env");
        if (!TextUtils.isEmpty(strVerison)) {
            strVerison = strVerison.toLowerCase()
                                   .trim();
        }
        return "10".equals(strVerison);
    }

    /**
     * The "stage" value is compared after lower-casing and trimming, so " Release " counts as
     * release.
     */
    private boolean isProduct() {
        String stage = getEnvironment("stage");
        if (!TextUtils.isEmpty(stage)) {
            stage = stage.toLowerCase()
                         .trim();
        }

        return "release".equals(stage);
    }

    /**
     * Example: env "10" gives true whatever the stage. Stage "release" with env "5", "8" or "9"
     * gives true. Stage "debug" with env "8" gives false.
     */
    private boolean isOpenDns() {
        String stage = getEnvironment("stage");
        String strVerison = getEnvironment("env");
        if(isAwsProduct()) {
            return true;
        }
        if (!TextUtils.isEmpty(stage)) {
            stage = stage.toLowerCase()
                         .trim();
        }
        if (!TextUtils.isEmpty(strVerison)) {
            strVerison = strVerison.toLowerCase()
                                   .trim();
        }

        return ("release".equals(stage) && ("8".equals(strVerison)
            || "9".equals(strVerison)
            || "5".equals(strVerison)));
    }

    //可在ContainerApplication中使用
    public AppFactoryConfig getApfConfig() {
        return mApfConfig;
    }

    /**
     * Guard used by most public methods. Before init, or after onDestroy, they throw
     * IllegalStateException with ERROR_NOT_INIT.
     */
    private void checkConfiguration() {
        if (mApfConfig == null) {
            throw new IllegalStateException(ERROR_NOT_INIT);
        }
    }

    /**
     * A null uri returns false before checkConfiguration, so it does not throw even before init.
     * Web schemes pass without a lookup. "cmp" passes only when its plugin id is registered. Any
     * other scheme, or an exception, gives false.
     */
    public boolean isValidPageUrl(PageUri pageUri) {
        boolean isValid = false;
        if (pageUri == null) {
            return false;
        }

        checkConfiguration();
        try {
            if (!pageUri.isValid()) {
                Logger.e(TAG, "当前url 协议无效或者为空，请检查 " + pageUri.getPageUrl());
                return false;
            }

            if (!"cmp".equals(pageUri.getProtocol())) {
                if ("http".equals(pageUri.getProtocol())
                    || "https".equals(pageUri.getProtocol()) || "online".equals(pageUri.getProtocol())
                    || "local".equals(pageUri.getProtocol())) {
                    isValid = true;
                } else {
                    isValid = false;
                }
            } else {
                String strComId = pageUri.getPlugin();
                if (mProtocolManager == null) {
                    LogHandler.w(TAG, "mProtocolManager is  null");
                    isValid = false;
                } else {
                    IResourceProtocol pro = mProtocolManager.getProtocol("cmp");
                    if (pro != null) {
                        isValid = ((ComponentManager) pro).haveRegister(strComId);
                        if (!isValid) {
                            Logger.e(TAG,
                                     "当前url 中的组件 comId=" + strComId + "未注册，请检查 " + pageUri.getPageUrl());
                        }
                    }
                }
            }
        }catch (Exception e){
            LogHandler.w(TAG, "isValidPageUrl error " + e.getMessage());
        }

        return isValid;
    }

    /**
     * 初始化配置文件和组件
     */
    private void build(AppFactoryConfig mApfConfig) {

        //初始化配置文件
        initializeConfig(mApfConfig, componentEntries);

        //初始化组件并统计耗时
        long beginTimemills = System.currentTimeMillis();
        initializeComponent();//few some component 耗时
        long allTimemill = System.currentTimeMillis() - beginTimemills;
        DataCollection.stopMethodTracing(mApfConfig.getContext(),
                                         "appFactoryPerformance",
                                         "app_life_timeend_business_com",
                                         "" + allTimemill);
        // Locale is captured here once. setAppLanguageType does not update country or lang.
        country = Locale.getDefault()
                        .getCountry();
        lang = Locale.getDefault()
                     .getLanguage();
        LogHandler.i(TAG, "当前国家是 " + country + "当前语言环境是 " + lang);
    }

    private void initSkin(final Context context) {
        // The sequence is acquired on the calling thread, before the loader thread exists, so it
        // is already held when buildAfter starts the countdown. Both onSuccess and onFailed
        // release it.
        final int initialTaskSeqId = AppFactory.instance()
                                               .acquireInitialTaskSep("AppFactory");

        //初始化换肤
        new Thread(new Runnable() {
            @Override
            public void run() {
                Skin.init(context, new DynamicSkinConfig(context), new ILoaderListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess() {
                        AppFactory.instance()
                                  .releaseInitailTaskSep(initialTaskSeqId);
                    }

                    @Override
                    public void onFailed() {
                        AppFactory.instance()
                                  .releaseInitailTaskSep(initialTaskSeqId);
                    }
                });
            }
        }).start();
    }

    /**
     * Built from the current config. It must exist before any triggerEvent call.
     */
    private void initializeEventManeger() {
        mAppFactoryEventManger = new AppFactoryEventManger(mApfConfig);
    }

    private void initializeCurrentEvn() {
        // The path is built under the AppFactory assets root. A parse failure is logged and leaves
        // configJsonObject as it was.
        String path = ProtocolUtils.getAssertAppFactoryRoot() + "app" + File.separator
            + "config.json";
        String content = JsonFileUtils.getJosnFromFile(mApfConfig.getContext(), path);
        try {
            if (content != null) {
                content = content.trim();
            }
            configJsonObject = new JSONObject(content != null ? content : "");
            mCurrentCompile = configJsonObject.optInt("env");
            LogHandler.i(TAG, path + " 中的 env= " + mCurrentCompile);
        } catch (JSONException e) {
            LogHandler.e(TAG, path + " 失败，请检查文件是否存在并且符合json语法" + e.getMessage());
        }
    }

    /**
     * Runs ProtocolManager.afterBuild on the current entries, then registers the receiver on the
     * config's context.
     */
    private void afterBuild(AppFactoryConfig mApfConfig) {
        mProtocolManager.afterBuild(componentEntries);
        //注册Home键监听
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mApfConfig.getContext()
                  .registerReceiver(receiver, filter);

    }

    /**
     * Runs only when no entries were supplied. The prefix depends on ProtocolUtils.getLocalConfig,
     * so the files read follow the current local config.
     */
    private void initializeResource() {
        if (componentEntries == null) {
            IComponentParser mIComponentParser = new JsonComponentParserImp();
            //读取本地组件配置文件
            String currentEnv = ProtocolUtils.getLocalConfig();
            String strPrePath = ProtocolUtils.getConfigPrePath(mApfConfig.getContext(), currentEnv);
            mIComponentParser.init(mApfConfig.getContext(),
                                   strPrePath + "/components/build.json",
                                   strPrePath + "/components/announce.json");
            componentEntries = mIComponentParser.getComponentEntries();
            Logger.i(TAG, "组件配置数据还没有初始化,需要初始化");
        }
    }

    /**
     * Route table from app/routes.json, read by goPage. It is null before initializeConfig and
     * after onDestroy.
     */
    private Map<String,RouteBean> mRouteMap;

    /**
     * The parameter shadows the field. When it is null, component config is skipped and only
     * service and page config load.
     */
    private void initializeConfig(AppFactoryConfig mApfConfig, List<ComponentEntry> componentEntries) {
        //读取页面、服务配置
        mRouteMap = ProtocolUtils.parseRouteToRouteBean(
            mApfConfig.context, "app_factory/app/routes.json");
        configManager = new ConfigManager(mApfConfig.context, "/pages/pages.json");
        //生成组件配置
        if (componentEntries != null) {
            configManager.initComponentConfig(componentEntries);
        }
        configManager.initServiceConfig();
        //页面配置在异步线程中初始化
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    configManager.initPageConfig();
                } catch (Exception e) {
                    Log.w(TAG, "初始化IConfigManager 中页面数据-----------------");
                }
            }
        }).start();
    }

    /**
     * A new ProtocolManager replaces any earlier one, holding exactly two handlers: "cmp" and
     * "http".
     */
    private void initializeProtocol() {
        mProtocolManager = new ProtocolManager(mApfConfig);
        mProtocolManager.addProtocol("cmp",
                                     new ComponentManager(mApfConfig));
        mProtocolManager.addProtocol("http",
                                     new H5AppManager(mApfConfig));
    }

    private void initializeComponent() {
        // Passes the current entries and config.json to the manager. Both may be null if the
        // earlier steps found nothing.
        mProtocolManager.initialize(componentEntries, configJsonObject);
    }

    private void registerComponent() {
        if (componentEntries != null) {
            IResourceProtocol mIResourceProtocol = mProtocolManager.getProtocol("cmp");
            String key = null;
            for (ComponentEntry element : componentEntries) {
                try{
                    // The key comes from namespace and name. A failure for one entry is logged and
                    // the loop moves to the next.
                    key = ProtocolUtils.getComId(element.mNamespace, element.mName);
                    ComponentBase data = getComponentInstance(element.mEntryClass);
                    if(data != null) {
                        ((ComponentManager) mIResourceProtocol).registerComponent(key, data);
                        Log.i(TAG, "注册组件成功 类名称是 " + element.mEntryClass + " key=" + key);
                    } else {
                        Log.w(TAG, "反射组件失败，请检查 类名称是 " + element.mEntryClass + " key=" + key);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "组件注册异常 key " + key + " error is " + e.getMessage());
                }

            }

            ((ComponentManager) mIResourceProtocol).registerComponent(
                                                                             "KEY_APP_FACTORY_SystemEventCom_ID", new SystemEventCom());
        }
    }

    private ComponentBase getComponentInstance(String pEntryClass) {
        // Returns null when the class cannot be found or the created object is not a
        // ComponentBase, so callers must null-check.
        Class<?> cls = ReflectHelper.getClass(pEntryClass);
        Object result = null;
        if (cls != null) {
            Log.w(TAG, "开始---反射组件------------" + cls);
            result = ReflectHelper.getClassInstance(cls);
            Log.w(TAG, "结束---反射组件----------- " + cls);
            result = (result instanceof ComponentBase) ? (ComponentBase) result : null;
        }

        return (ComponentBase) result;//nullable
    }

    private void initOrRecoverAppLanguage() {
        // The saved "local_config" value, or "default" when empty, becomes mAppLanguageType before
        // setAppLanguageType runs. So the init call compares against the same value.
        String local_config = new SharedPreferencesUtil(mApfConfig.getContext())
                .getString("local_config");
        Logger.i(TAG, "initOrRecoverAppLanguage, env = " + local_config);
        if (TextUtils.isEmpty(local_config)) {
            local_config = DEFAULT_APP_LANGUAGE;
        }
        mAppLanguageType = local_config;

        setAppLanguageType(mApfConfig.getContext(),mAppLanguageType, true);
        //语言类型
        switch (local_config) {
            case "zh-CN":
                mLanguageType = ConfigUtils.LANGUAGE_TYPE.zh_CN;
                break;
            case "en":
                mLanguageType = ConfigUtils.LANGUAGE_TYPE.en;
                break;
            case "th":
                mLanguageType = ConfigUtils.LANGUAGE_TYPE.th;
                break;
            case "id":
                mLanguageType = ConfigUtils.LANGUAGE_TYPE.id;
                break;
            default:
                mLanguageType = ConfigUtils.LANGUAGE_TYPE.DEFAULT;
                break;
        }
    }

    /**
     * @param context      Context对象
     * @param appLanguageType env语言环境
     * @param isInit   是否是初始化语言设置
     */
    private boolean setAppLanguageType(Context context, String appLanguageType, boolean isInit) {
        // Null context or empty language returns false. A language outside the supported set is
        // rejected unless it is "default". "default" resolves to zh-CN when the phone language is
        // zh and zh-CN is supported, else to en if supported, else to the first key in i18n.
        Logger.i(TAG, "设置应用内语言, env = " + appLanguageType + ", isInit = " + isInit);
        if (context == null) {
            Logger.w(TAG, "context is null");
            return false;
        }
        if (TextUtils.isEmpty(appLanguageType)) {
            Logger.w(TAG, "env is null");
            return false;
        }

        // The old language comes from mAppLanguageType, and both old and new are turned into
        // environments by ConfigUtils.getLanguageEnv for the comparison further down.
        String strMafAppLanAcceptType = getAppLanguageType(); // 历史设置的的语言环境, 即上一次设置的语言环境
        String strOldMafAppLanAcceptType = ConfigUtils.getLanguageEnv(strMafAppLanAcceptType); // 根据历史设置的语言 获取 历史语言配置的环境
        String strMafAppLanAcceptType_env = ConfigUtils.getLanguageEnv(appLanguageType); // 语言环境
        if (!ConfigUtils.isLanguageSupported(appLanguageType)) {
            if (!TextUtils.equals(appLanguageType, DEFAULT_APP_LANGUAGE)) { // 如果当前的不是由默认语言设置
                Logger.w(TAG, "设置应用内语言失败，不支持指定的 env = " + appLanguageType);
                return false;
            } else { // 这是默认的一种语言设置
                //如果当前手机的语言是中文并且支持中文, 则设置为中文.否则, 设置为英文或者第一个(如果不支持英文的情况)
                if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")
                    && ConfigUtils.isLanguageSupported("zh-CN")) {
                    strMafAppLanAcceptType_env = "zh-CN";
                } else if (ConfigUtils.isLanguageSupported("en")){
                    strMafAppLanAcceptType_env = "en";
                }  else{
                    JSONObject i18n = getAppSupportedLanguages();
                    if (i18n != null) {
                        Iterator<String> it = i18n.keys();
                        if (it.hasNext()) {
                            strMafAppLanAcceptType_env = it.next();
                        }
                    }
                }
            }
        }
        /**
         * 设置应用内语言的环境：
         * 1. 刚完成初始化的时候必须设置一次语言环境. 初始化时根据用户设置的新的环境或者历史设置的环境重新设置了语言环境
         * 2. 非初始化时，语言与历史设置不同才保存、发送语言改变事件，语言环境变化时重新设置资源
         */
        if (isInit) {
            // During init the resolved environment is applied with no comparison and nothing is
            // persisted or announced.
            setAppLanguage(context, strMafAppLanAcceptType_env);
        } else {
            // 与历史设置语言环境相同，无需处理
            if (TextUtils.equals(strMafAppLanAcceptType, appLanguageType)) {
                // Example: current "en" and a request for "en" returns false with no event. A
                // request for "th" from "en" is saved and announced.
                Logger.i(TAG, "设置的语言环境与旧语言环境相同, 不做处理, env = " + appLanguageType);
                return false;
            }
            mAppLanguageType = appLanguageType;
            //设置新的使用的语言环境
            SharedPreferencesUtil util = new SharedPreferencesUtil(context);
            // Persisted before the event is sent, so the next start restores this language in
            // initOrRecoverAppLanguage.
            util.putString("local_config", appLanguageType);
            // 语言改变消息
            sendLanguageChangeEvent(context, strMafAppLanAcceptType, appLanguageType);

            // 历史设置的语言环境和现在设置的语言环境有差别，才需要重新设置资源
            if (!TextUtils.equals(strOldMafAppLanAcceptType, strMafAppLanAcceptType_env)) {
                setAppLanguage(context, strMafAppLanAcceptType_env);

                resetAppLanguage(context, strMafAppLanAcceptType_env);
            }
        }
        return true;
    }

    /**
     * The resource config and HTTP language are updated only when the new strategy is accepted. A
     * rejected strategy leaves resources unchanged.
     */
    private void setAppLanguage(Context context, String strMafAppLanAcceptType_env) {
                    //设置全局应用内语言
                boolean isShould = setIgetAsertsStrategy(context.toString(),
                        new IGetAsertsStrategy() {
                            @Override
                            public String getLocalConfig() {
                                return strMafAppLanAcceptType_env;
                            }
                        });

                if(isShould) {
                    ConfigUtils.updateResConfig(context, strMafAppLanAcceptType_env);
                    ClientResourceUtils.setAppLanguage(strMafAppLanAcceptType_env);
                }
    }

    private void resetConfig(String strMafAppLanAcceptType_env) {
        // Needs both managers. Page config is always reset. Components and protocols are rebuilt
        // only when componentEntryInterface returns a non-null list for the environment.
        if (configManager != null && mProtocolManager != null) {
                //reset 页面配置数据
                configManager.resetPageConfig();
                if (componentEntryInterface != null) {
                    //获取该语言环境下的组件数据
                    List<ComponentEntry> tmp = componentEntryInterface.getComponentEntryList(strMafAppLanAcceptType_env);
                    if (tmp != null) {
                        //更新components缓存数据
                        this.componentEntries = tmp;

                        //设置不同语言的时候动态修改组件配置
                        configManager.resetComponentConfig(componentEntries);
                        //重新初始化协议
                        mProtocolManager.reset(componentEntries, configJsonObject);
                    }
                }

        }
    }



    private void sendLanguageChangeEvent(Context context, String strOldMafAppLanAcceptType,
                                         String strMafAppLanAcceptType_env) {
        // Goes through triggerEvent, so it needs init and the event manager. Callers pass the
        // language name, not its environment, as the new value.
        MapScriptable param = new MapScriptable<>();
        param.put(PARAM_OLD_APP_LANGUAGE, strOldMafAppLanAcceptType);
        param.put(PARAM_NEW_APP_LANGUAGE, strMafAppLanAcceptType_env);
        triggerEvent(context, EVENT_APP_LANGUAGE_CHANGED, param);
    }

    /**
     * Config is reset before the launch intent starts, so the restarted home Activity reads the
     * new language data.
     */
    private void resetAppLanguage(Context context,
                                  String strMafAppLanAcceptType_env) {
        //重新读取本地化资源需要的config并置零组件配置config
       resetConfig(strMafAppLanAcceptType_env);
        //重新启动应用首页
        Intent intent = context.getPackageManager()
                               .getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TOP brings the launch Activity forward and closes the Activities above it in the
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Skips posting when both observer lists are empty. The fan-out runs on the UI handler under
     * the class lock, so registration on another thread waits until the notification finishes.
     */
    private void onCreated(final Activity activity) {
        if (notObserver()) {
            return;
        }

        getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (AppFactory.class) {
                    // Common observers come first and are told about every Activity. An exception
                    // from one is logged and the rest are still called.
                    if(mCommonActivityObserverList != null && mCommonActivityObserverList.isEmpty() == false) {
                        for (IActivityLifeCycle element : mCommonActivityObserverList) {
                            if (element != null) {
                                Logger.w(TAG, "ActivityObserver onCreated notify---------" + element.getName());
                                try {
                                    element.onCreated(activity);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onCreated notify---------" + element.getName());
                                }
                            } else {
                                Logger.w(TAG, "ActivityObserver onCreated notify----element is null-----");
                            }
                        }
                    }

                    // Container observers are told second, and only when the Activity implements
                    // IContainInterface.
                    if(activity instanceof IContainInterface) {
                        if(mContainerActivityObserverList != null && mContainerActivityObserverList.isEmpty() == false) {
                            for (IActivityLifeCycle element : mContainerActivityObserverList) {
                                if (element != null) {
                                    Logger.w(TAG, "ActivityObserver onCreated notify---------" + element.getName());
                                    try {
                                        element.onCreated(activity);
                                    } catch (Exception e) {
                                        Logger.e(TAG, "ActivityObserver onCreated notify---------" + element.getName());
                                    }
                                } else {
                                    Logger.w(TAG, "ActivityObserver onCreated notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same fan-out as onCreated for onStarted: common observers, then container observers for
     * IContainInterface Activities.
     */
    private void onStarted(final Activity activity) {
        if (notObserver()) {
            return;
        }

        getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (AppFactory.class) {
                    if(mCommonActivityObserverList != null && mCommonActivityObserverList.isEmpty() == false) {
                        for (IActivityLifeCycle element : mCommonActivityObserverList) {
                            if (element != null) {
                                Logger.w(TAG, "ActivityObserver onStarted notify---------" + element.getName());
                                try {
                                    element.onStarted(activity);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onStarted notify---------" + element.getName());
                                }
                            } else {
                                Logger.w(TAG, "ActivityObserver onStarted notify----element is null-----");
                            }
                        }
                    }

                    if(activity instanceof IContainInterface) {
                        if(mContainerActivityObserverList != null && mContainerActivityObserverList.isEmpty() == false) {
                            for (IActivityLifeCycle element : mContainerActivityObserverList) {
                                if (element != null) {
                                    Logger.w(TAG, "ActivityObserver onStarted notify---------" + element.getName());
                                    try {
                                        element.onStarted(activity);
                                    } catch (Exception e) {
                                        Logger.e(TAG, "ActivityObserver onStarted notify---------" + element.getName());
                                    }
                                } else {
                                    Logger.w(TAG, "ActivityObserver onStarted notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same fan-out pattern for onResumed, posted to the UI handler under the class lock.
     */
    private void onResumed(final Activity activity) {
        if (notObserver()) {
            return;
        }

        getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (AppFactory.class) {
                    if(mCommonActivityObserverList != null && mCommonActivityObserverList.isEmpty() == false) {
                        for (IActivityLifeCycle element : mCommonActivityObserverList) {
                            if (element != null) {
                                Logger.w(TAG, "ActivityObserver onResumed notify---------" + element.getName());
                                try {
                                    element.onResumed(activity);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onResumed notify---------" + element.getName());
                                }
                            } else {
                                Logger.w(TAG, "ActivityObserver onResumed notify----element is null-----");
                            }
                        }
                    }

                    if(activity instanceof IContainInterface) {
                        if(mContainerActivityObserverList != null && mContainerActivityObserverList.isEmpty() == false) {
                            for (IActivityLifeCycle element : mContainerActivityObserverList) {
                                if (element != null) {
                                    Logger.w(TAG, "ActivityObserver onResumed notify---------" + element.getName());
                                    try {
                                        element.onResumed(activity);
                                    } catch (Exception e) {
                                        Logger.e(TAG, "ActivityObserver onResumed notify---------" + element.getName());
                                    }
                                } else {
                                    Logger.w(TAG, "ActivityObserver onResumed notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same fan-out pattern for onPaused. Because it is posted, observers run after the framework
     * callback has returned.
     */
    private void onPaused(final Activity activity) {
        if (notObserver()) {
            return;
        }

        getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (AppFactory.class) {
                    if(mCommonActivityObserverList != null && mCommonActivityObserverList.isEmpty() == false) {
                        for (IActivityLifeCycle element : mCommonActivityObserverList) {
                            if (element != null) {
                                Logger.w(TAG, "ActivityObserver onPaused notify---------" + element.getName());
                                try {
                                    element.onPaused(activity);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onPaused notify---------" + element.getName());
                                }
                            } else {
                                Logger.w(TAG, "ActivityObserver onPaused notify----element is null-----");
                            }
                        }
                    }

                    if(activity instanceof IContainInterface) {
                        if(mContainerActivityObserverList != null && mContainerActivityObserverList.isEmpty() == false) {
                            for (IActivityLifeCycle element : mContainerActivityObserverList) {
                                if (element != null) {
                                    Logger.w(TAG, "ActivityObserver onPaused notify---------" + element.getName());
                                    try {
                                        element.onPaused(activity);
                                    } catch (Exception e) {
                                        Logger.e(TAG, "ActivityObserver onPaused notify---------" + element.getName());
                                    }
                                } else {
                                    Logger.w(TAG, "ActivityObserver onPaused notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same fan-out pattern for onStopped, with exceptions from each observer caught and logged.
     */
    private void onStopped(final Activity activity) {
        if (notObserver()) {
            return;
        }

        getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (AppFactory.class) {
                    if(mCommonActivityObserverList != null && mCommonActivityObserverList.isEmpty() == false) {
                        for (IActivityLifeCycle element : mCommonActivityObserverList) {
                            if (element != null) {
                                Logger.w(TAG, "ActivityObserver onStopped notify---------" + element.getName());
                                try {
                                    element.onStopped(activity);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onStopped notify---------" + element.getName());
                                }
                            } else {
                                Logger.w(TAG, "ActivityObserver onStopped notify----element is null-----");
                            }
                        }
                    }

                    if(activity instanceof IContainInterface) {
                        if(mContainerActivityObserverList != null && mContainerActivityObserverList.isEmpty() == false) {
                            for (IActivityLifeCycle element : mContainerActivityObserverList) {
                                if (element != null) {
                                    Logger.w(TAG, "ActivityObserver onStopped notify---------" + element.getName());
                                    try {
                                        element.onStopped(activity);
                                    } catch (Exception e) {
                                        Logger.e(TAG, "ActivityObserver onStopped notify---------" + element.getName());
                                    }
                                } else {
                                    Logger.w(TAG, "ActivityObserver onStopped notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same fan-out pattern for onDestroyed. The Activity is captured by the posted Runnable until
     * it runs.
     */
    private void onDestroyed(final Activity activity) {
        if (notObserver()) {
            return;
        }

        getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (AppFactory.class) {
                    if(mCommonActivityObserverList != null && mCommonActivityObserverList.isEmpty() == false) {
                        for (IActivityLifeCycle element : mCommonActivityObserverList) {
                            if (element != null) {
                                Logger.w(TAG, "ActivityObserver onDestroyed notify---------" + element.getName());
                                try {
                                    element.onDestroyed(activity);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onDestroyed notify---------" + element.getName());
                                }
                            } else {
                                Logger.w(TAG, "ActivityObserver onDestroyed notify----element is null-----");
                            }
                        }
                    }

                    if(activity instanceof IContainInterface) {
                        if(mContainerActivityObserverList != null && mContainerActivityObserverList.isEmpty() == false) {
                            for (IActivityLifeCycle element : mContainerActivityObserverList) {
                                if (element != null) {
                                    Logger.w(TAG, "ActivityObserver onDestroyed notify---------" + element.getName());

                                    try {
                                        element.onDestroyed(activity);
                                    } catch (Exception e) {
                                        Logger.e(TAG, "ActivityObserver onDestroyed notify---------" + element.getName());
                                    }
                                } else {
                                    Logger.w(TAG, "ActivityObserver onDestroyed notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * True only when neither list holds an observer. A null list counts as empty.
     */
    private boolean notObserver() {
        boolean notData1 = mCommonActivityObserverList == null || mCommonActivityObserverList.isEmpty();
        boolean notData2 = mContainerActivityObserverList == null || mContainerActivityObserverList.isEmpty();
        return notData1 && notData2;
    }

    /************************************以下方法针对以前的国际化功能，暂时保留**********/
    @Deprecated
    public void setLanguageType(Context context, ConfigUtils.LANGUAGE_TYPE languageType) {
        // Legacy language switch. DEFAULT clears the assets strategy and uses the system accept
        // language if its config is valid, else "en". Any other type uses its own name as the
        // environment.
        Logger.i(TAG, "设置应用内语言, languageType = " + languageType);
        if (context == null) {
            Logger.w(TAG, "context is null");
            return;
        }
        if (languageType == null) {
            Logger.w(TAG, "languageType is null");
            return;
        }

        String strMafAppLanAcceptType = getLanguageType().toString(); // 历史设置的的语言环境, 即上一次设置的语言环境
        String local_config = languageType.toString();  // 新设置的的语言环境
        String strMafAppLanAcceptType_env = languageType.toString(); // 语言环境
        if (ConfigUtils.LANGUAGE_TYPE.DEFAULT.equals(languageType)) {Logger.i(TAG, "设置的语言环境为系统默认");
            mIGetAsertsStrategy = null;
            // 系统默认语言有效则使用它，否则使用英文
            String temp = ClientResourceUtils.getMafAcceptLanguage();
            if (!ProtocolUtils.isConfigValid(context, temp)) {
                strMafAppLanAcceptType_env = ConfigUtils.LANGUAGE_TYPE.en.toString();
                Logger.w(TAG, "当前系统默认语言不在应用支持的语言中, env = " + temp
                        + ", 将新语言改为maf支持语言中的默认英文");
            } else {
                strMafAppLanAcceptType_env = temp;
            }
        }
        // checkLanguageValid decides whether to act. On success the type is stored, persisted,
        // announced, and resources are reset only when the old type's environment differs from the
        // new one.
        if (checkLanguageValid(context, strMafAppLanAcceptType, local_config, strMafAppLanAcceptType_env)) {
            mLanguageType = languageType;             //设置新的使用的语言环境
            SharedPreferencesUtil util = new SharedPreferencesUtil(context);
            util.putString("local_config", local_config);

            // 语言改变消息
            sendLanguageChangeEvent(context, strMafAppLanAcceptType, local_config);

            // 历史设置的语言环境和现在设置的语言环境有差别，才需要重新设置资源
            if (!TextUtils.equals(ConfigUtils.getLanguageEnv(strMafAppLanAcceptType),
                    strMafAppLanAcceptType_env)) {
                setAppLanguage(context,strMafAppLanAcceptType_env);

                resetAppLanguage(context,strMafAppLanAcceptType_env);
            }
        }
    }

    @Deprecated
    public ConfigUtils.LANGUAGE_TYPE getLanguageType() {
        // An unset type reads as DEFAULT, so the toString call in setLanguageType never sees null.
        return null==mLanguageType ? ConfigUtils.LANGUAGE_TYPE.DEFAULT : mLanguageType;
    }

    @Deprecated
    public ArrayList<ConfigUtils.LANGUAGE_TYPE> getSupportedLanguages() {
        if (configJsonObject != null) {
            JSONObject i18n = configJsonObject.optJSONObject("i18n");
            if (i18n != null) {
                ArrayList<ConfigUtils.LANGUAGE_TYPE> language = new ArrayList<>();
                Iterator<String> it = i18n.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    switch (key) {
                        case "zh-CN":
                            language.add(ConfigUtils.LANGUAGE_TYPE.zh_CN);
                            break;
                        case "en":
                            language.add(ConfigUtils.LANGUAGE_TYPE.en);
                            break;
                        case "th":
                            language.add(ConfigUtils.LANGUAGE_TYPE.th);
                            break;
                        case "id":
                            language.add(ConfigUtils.LANGUAGE_TYPE.id);
                            break;
                    }
                }
                return language;
            }
        }
        return null;
    }

    @Deprecated
    public ArrayList<String> getSupportedLanguagesDescription() {
        if (configJsonObject != null) {
            JSONObject i18n = configJsonObject.optJSONObject("i18n");
            if (i18n != null) {
                ArrayList<String> language = new ArrayList<>();
                Iterator<String> it = i18n.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String description = i18n.optString(key);
                    if (!TextUtils.isEmpty(description)) {
                        language.add(description);
                    }
                }
                return language;
            }
        }
        return null;
    }

    @Deprecated
    private void checkLocalConfigPreferences(Context context) {
        String env = new SharedPreferencesUtil(context)
                .getString("local_config");
        LogHandler.i(TAG, "checkLocalConfigPreferences, env = " + env);
        switch (env) {
            case "zh-CN":
                mLanguageType = ConfigUtils.LANGUAGE_TYPE.zh_CN;
                break;
            case "en":
                mLanguageType = ConfigUtils.LANGUAGE_TYPE.en;
                break;
            case "th":
                mLanguageType = ConfigUtils.LANGUAGE_TYPE.th;
                break;
            case "id":
                mLanguageType = ConfigUtils.LANGUAGE_TYPE.id;
                break;
            default:
                mLanguageType = ConfigUtils.LANGUAGE_TYPE.DEFAULT;
                break;
        }
        if (!TextUtils.isEmpty(env) && !TextUtils.equals(ConfigUtils.LANGUAGE_TYPE.DEFAULT.toString(), env)) {
            //设置全局应用内语言
            boolean isShould = AppFactory.instance()
                    .setIgetAsertsStrategy(context.toString(),
                            new IGetAsertsStrategy() {
                                @Override
                                public String getLocalConfig() {
                                    return env;
                                }
                            });
            if(isShould){
                ConfigUtils.updateResConfig(context, env);
                ClientResourceUtils.setAppLanguage(env);
            }
        }
    }

    /**
     * 检查本次设置的语言是否需要处理并且有效
     *
     * @param context
     * @param strMafAppLanAcceptType 历史设置的语言
     * @param currentMafAppLanAcceptType 本次设置的语言
     * @param strMafAppLanAcceptType_env 本次设置的语言的代表的环境
     * @return
     */
    @Deprecated
    private boolean checkLanguageValid(Context context, String strMafAppLanAcceptType, String currentMafAppLanAcceptType, String strMafAppLanAcceptType_env) {
        boolean  isValid = false;

        if (TextUtils.equals(strMafAppLanAcceptType, currentMafAppLanAcceptType)) { // 和历史设置的环境相同，不用处理
            boolean pre = TextUtils.equals(ConfigUtils.LANGUAGE_TYPE.DEFAULT.toString(), strMafAppLanAcceptType);
            boolean now = TextUtils.equals(ConfigUtils.LANGUAGE_TYPE.DEFAULT.toString(), currentMafAppLanAcceptType);
            if (pre == now) {
                Logger.i(TAG, "设置的语言环境与旧语言环境相同, 不做处理, language = " + currentMafAppLanAcceptType);
                return  isValid;
            }
        }
        if (!ProtocolUtils.isConfigValid(context, strMafAppLanAcceptType_env)) { // 配置不正确的情况
            Logger.i(TAG, "设置的语言环境无效, 请检查应用中是否包含该语言资源, env = " + strMafAppLanAcceptType_env);
        } else {
            isValid=true;
        }

        return  isValid;
    }

    @Deprecated
    private void resetAppLanguage(Context context, String strMafAppLanAcceptType, String strMafAppLanAcceptType_env) {
        if (TextUtils.equals(strMafAppLanAcceptType, strMafAppLanAcceptType_env)) {
            return;
        }
        //重新读取本地化资源需要的config并置零组件配置config
        resetConfig(strMafAppLanAcceptType_env);
        ConfigUtils.updateResConfig(context, strMafAppLanAcceptType_env);
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Implemented in native code from the library loaded in the static block. init stops before
     * buildAfter when it returns false.
     */
    public native static boolean nativeBuild(Context context, AppFactory factory);
}
