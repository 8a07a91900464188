/*
 * Keeps a registry of components keyed by id and a per-event list of listener entries, and routes
 * page navigation and events to them. Startup runs in a fixed order: initialize runs each
 * component's onInit after queuing beforeInitByAsyn tasks, then afterBuild registers events
 * declared in component entries, runs afterInit and queues afterInitByAsyn. Events flow from the
 * trigger methods into distributionEvent, which either fans four built-in events out to every
 * component or calls the registered listeners inline or on the configuration's task executor.
 * Registration and dispatch share the class-wide monitor, and onDestroy empties both maps.
 */
package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * 组件管理类
 */
public final class ComponentManager implements IResourceProtocol, IEventCenterManager {

    private static final String TAG = "ComponentManager";

    /**
     * Besides naming the caller in logs, this value is compared in distributionEvent to recognise
     * the asynchronous path, which is the only one that can wait for pooled listeners.
     */
    private static final String TRIGGER_EVENT_ASYNC = "triggerEventAsync";

    /**
     * 组件Map
     */
    private Map<String, ComponentBase> mComponents = new HashMap<String, ComponentBase>();

    /**
     * 事件注册表
     */
    private Map<String, LinkedList<EventInfo>> mEventBus;

    /**
     * 应用配置文件
     */
    private AppFactoryConfig configuration;

    /**
     * 注册事件类
     */
    class EventInfo {

        /**
         * 组件名称
         */
        String componentId;

        /**
         * 响应方法名称
         */
        String responseMethodName;
        
        /**
         * 是否为同步回调
         */
        boolean isSyn = true;

        /**
         * 注册事件信息构造函数
         *
         * @param isSyn 是否为同步
         */
        public EventInfo(String setComponentId, String setResponseMethodName, boolean isSyn) {
            // isSyn decides both where registerEvent places the entry in its list and, for
            // triggerEvent, whether the listener runs on the task executor.
            componentId = setComponentId;
            responseMethodName = setResponseMethodName;
            this.isSyn = isSyn;
        }
    }

    /**
     * 构造函数，初始化类
     */
    public ComponentManager(final AppFactoryConfig setConfiguration) {
        // The field initializer already built a map; this replaces it with another empty one, so a
        // new manager starts with no components and no events.
        mComponents = new HashMap<String, ComponentBase>();
        mEventBus = new HashMap<String, LinkedList<EventInfo>>();
        configuration = setConfiguration;
    }

    /**
     * 注册组件方法
     *
     * @param key 组建名称
     * @param component 组件类
     * @return 是否注册成功
     */
    public boolean registerComponent(String key, final ComponentBase component) {
        boolean isSuccess = true;
        // The first registration of a key wins: a second call with the same key keeps the existing
        // component and returns false.
        if (mComponents.containsKey(key)) {
            isSuccess = false;
        } else {
            mComponents.put(key, component);
        }
        return isSuccess;
    }

    /**
     * 获取组建类的方法
     *
     * @param key 组建名称
     * @return 组件
     */
    public ComponentBase getComponent(final String key) {
        ComponentBase com = null;
        // An exact key match comes first; only when it misses is the main component id served by
        // the demo main component registered under its own key, if present, so haveRegister,
        // getPage and event dispatch all see that alias.
        if (mComponents.containsKey(key)) {
            com = mComponents.get(key);
        } else if ("com.nd.smartcan.appfactory.main_component".equals(key)
                  && mComponents.containsKey("com.nd.smartcan.appfactory.demo.main_component")) {
            com =  mComponents.get("com.nd.smartcan.appfactory.demo.main_component");
        }
        
        return com;
    }

    /**
     * 异步处理事件的方法
     *
     * @param context 上下文
     * @param event 事件明谷
     * @param param 事件参数
     */
    public void triggerEventAsync(final Context context, final String event, final MapScriptable param) {
        // Every listener runs on the task executor here, so the result array, which only collects
        // inline results, stays empty and is dropped; when ProtocolUtils.isWaitDown(param) is true
        // the call blocks until the pooled listeners finish.
        distributionEvent(context, TRIGGER_EVENT_ASYNC, event, param, false);
    }

    /**
     * 同步处理事件的方法
     *
     * @param context 上下文
     * @param event 事件明谷
     * @param param 事件参数
     * @return 返回结果
     */
    public MapScriptable[] triggerEventSync(final Context context, final String event, final MapScriptable param) {
        // isSynWork is false and the caller is not the async one, so every listener runs inline on
        // the calling thread whatever its isSyn flag, and their non-null results come back in list
        // order; null means no listener, a special event or no results.
        return distributionEvent(context, "triggerEventSync", event, param, false);
    }

    /**
     * 同步处理事件的方法
     *
     * @param context 上下文
     * @param event 事件名称
     * @param param 事件参数
     */
    public void triggerEvent(final Context context, final String event, final MapScriptable param) {
        // With isSynWork true, listeners registered with isSyn false go to the task executor while
        // the rest run inline; results are discarded and the call never waits for the pooled ones.
        distributionEvent(context, "triggerEvent", event, param, true);
    }

    /**
     * 注册事件的方法
     *
     * @param context 上下文
     * @param event 事件名称
     * @param componentId 组件名称
     * @param responseMethodName 事件触发的方法名称
     */
    public void registerEvent(final Context context, final String event, final String componentId,
            final String responseMethodName) {
        // Registers a synchronous listener, appended after earlier ones.
        registerEvent(context, event, componentId, responseMethodName, true);
    }

    /**
     * 注册事件的方法
     *
     * @param context 上下文
     * @param event 事件名称
     * @param componentId 组件名称
     * @param responseMethodName 事件触发的方法名称
     * @param isSyn 是否为同步回调
     */
    public void registerEvent(final Context context, final String event, final String componentId,
            final String responseMethodName, boolean isSyn) {
        // A null or empty event, component id or method name is only logged, never registered.
        if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(componentId) && !TextUtils.isEmpty(responseMethodName)) {
            // Taking the class monitor that distributionEvent holds for a whole dispatch keeps
            // another thread from changing the list during an iteration, except while a dispatch
            // is waiting in awaitUnlocked.
            synchronized (ComponentManager.class) {
                LinkedList<EventInfo> listData = mEventBus.get(event);
                if (listData == null) {
                    listData = new LinkedList<EventInfo>();
                    mEventBus.put(event, listData);
                }
                EventInfo info = new EventInfo(componentId, responseMethodName, isSyn);
                // Asynchronous entries go to the front and synchronous ones to the back;
                // registering A sync, then B async, then C async gives the order C, B, A.
                // Duplicates are not filtered, so the same component and method registered twice
                // receives the event twice.
                if (isSyn) {
                    listData.addLast(info);
                } else {
                    listData.addFirst(info);
                }
                Logger.i(TAG, "registerEvent  event is " + event + " componentId is " + componentId
                          + " responseMethodName is " + responseMethodName);
            }
        } else {
            Logger.i(TAG, "registerEvent param invalid event is " + event + " componentId is " + componentId
                      + " responseMethodName is " + responseMethodName);
        }
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
        // The page's plugin id selects the target component through getComponent, so the main
        // component alias applies here too.
        final ComponentBase componet = getComponent(page.getPlugin());
        componet.goPageForResult(page, callBackListener);
    }

    /**
     * 是否注册该组件
     *
     * @param comId 组件名称
     * @return 是否已注册
     */
    public boolean haveRegister(String comId) {
        // The main component alias counts as registered as well.
        return getComponent(comId) != null;
    }

    @Override
    public IEventCenterManager getEventCenterManager() {
        // The manager itself serves as the event center.
        return this;
    }

    @Override
    public void initialize(JSONObject configJsonObject) {

    }

    @Override
    public void goPage(Context context, PageUri page) {
        // Routed by plugin id exactly as in goPageForResult.
        final ComponentBase componet = getComponent(page.getPlugin());
        componet.goPage(context, page);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper conetnt = null;
        ComponentBase componet = getComponent(pageUri.getPlugin());
        // An unknown plugin yields null rather than a page.
        if (componet != null) {
            conetnt = getComponent(pageUri.getPlugin()).getPage(context, pageUri);
        }
        return conetnt;
    }

    /**
     * 初始化组件框架方法，此方法会依次调用每个组件的onInit函数
     */
    public void initialize(final List<ComponentEntry> componentEntries, JSONObject configJsonObject) {
        // keys is a live view of the HashMap, so components are visited in hash order, not
        // registration order.
        final Set<String> keys = mComponents.keySet();
        // The beforeInitByAsyn tasks are only queued here; nothing waits for them, so they may
        // still be running while the loop below calls onInit.
        beforeInitialize(keys);
        for (String wantKey : keys) {
            final String key = wantKey;
            final ComponentBase component = getComponent(key);
            if (component != null) {
                try {
                    // Context, id and the config bean for the key are set before onInit so the
                    // component can read them during it.
                    component.setContext(configuration.getContext());
                    component.setId(key);
                    component.setPropertySource(AppFactory.instance().getConfigManager()
                                                .getComponentConfigBean(key));
                    Logger.i(TAG, key + "  组件开始执行 onInit---------begin--------");
                    // The start time is kept as a decimal string for ProtocolUtils.getPerInfo,
                    // which builds the record handed to DataCollection once onInit returns.
                    String beginTimemills = System.currentTimeMillis() + "";
                    component.onInit();
                    DataCollection.stopMethodTracing(
                            configuration.getContext(),
                            "appFactoryPerformance",
                            "onInit",
                            ProtocolUtils.getPerInfo("onInit", component.getId(), false,
                                    beginTimemills));
                    Logger.i(TAG, key + "  组件开始执行 onInit---------end--------");
                } catch (Exception e) {
                    // A failing component is logged and skipped, its timing record is not sent,
                    // and the loop goes on with the next key.
                    Logger.e(TAG, "initialize error the key is " + key + " the error message is " + e.getMessage());
                }
            }
        }
    }

    /**
     * 在各个组件执行 onInit前异步调用 beforeInitByAsyn，组件可以在此准备 onInit 要用到的资源
     *
     * @param keys 组件名称集合
     */
    private void beforeInitialize(final Set<String> keys) {
        for (String wantKey : keys) {
            final String key = wantKey;
            try {
                Logger.i(TAG, key + "  组件开始执行 beforeInitByAsyn---------begin--------");
                // Each component gets its own task; an exception from execute is caught and logged
                // as a warning for that key only.
                configuration.mTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The component is looked up when the task runs, so one removed by
                        // onDestroy in the meantime is skipped.
                        ComponentBase component = getComponent(key);
                        if (component != null) {
                            component.beforeInitByAsyn();
                        }
                    }
                });
                Logger.i(TAG, key + "  组件开始执行 beforeInitByAsyn---------end--------");
            } catch (Exception e) {
                Logger.w(TAG, "beforeInitialize error the key is " + key + " the error message is " + e.getMessage());
            }
        }
    }

    /**
     * 把各个组件执行 AfterInitByAsyn
     *
     * @param keys 组件名称集合
     */
    private void afterInitialize(final Set<String> keys) {
        for (String wantKey : keys) {
            final String key = wantKey;
            try {
                Logger.i(TAG, key + "  组件开始执行 afterInitializeByAsyn---------begin--------");
                // Mirrors beforeInitialize: one queued task per key, the component looked up at
                // run time, with no wait for completion.
                configuration.mTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ComponentBase component = getComponent(key);
                        if (component != null) {
                            component.afterInitByAsyn();
                        }
                    }
                });
                Logger.i(TAG, key + "  组件开始执行 afterInitializeByAsyn---------end--------");
            } catch (Exception e) {
                Logger.w(TAG, "afterInitialize error the key is " + key + " the error message is " + e.getMessage());
            }
        }
    }

    /**
     * 初始化组件框架方法，此方法会依次调用所有组件的afterInit方法
     */
    public void afterBuild(final List<ComponentEntry> componentEntries) {
        // Event registrations declared in the entries are made before any afterInit runs, so
        // afterInit code can already trigger those events.
        autoRegisterEvent(componentEntries);
        final Set<String> keys = mComponents.keySet();
        for (String wantKey : keys) {
            final String key = wantKey;
            final ComponentBase component = getComponent(key);

            if (component != null) {
                try {
                    Logger.i(TAG, key + "  组件开始执行 afterInit---------begin--------");
                    String beginTimemills = System.currentTimeMillis() + "";
                    component.afterInit();
                    DataCollection.stopMethodTracing(configuration.getContext(),
                            "appFactoryPerformance",
                            "afterInit",
                            ProtocolUtils.getPerInfo("afterInit", component.getId(),
                                    false, beginTimemills));
                    Logger.i(TAG, key + "  组件开始执行 afterInit--------- end--------");
                } catch (Exception e) {
                    Logger.e(TAG, "afterBuild error the key is " + key + " the error message is " + e.getMessage());
                }
            }
        }
        // afterInitByAsyn is queued only after every afterInit call has returned.
        afterInitialize(keys);
    }

    /**
     * 销毁所有组件的方法
     */
    @Override
    public void onDestroy() {
        // Every component gets onDestroy even if an earlier one throws; the exception is logged
        // and the loop continues.
        for (String key : mComponents.keySet()) {
            ComponentBase component = getComponent(key);
            if (component != null) {
                try {
                    LogHandler.i(TAG, "begin  onDestroy the key is " + key + " ");
                    component.onDestroy();
                    LogHandler.i(TAG, "end onDestroy the key is " + key + " ");
                } catch (Exception e) {
                    LogHandler.w(TAG, "onDestroy error the key is " + key + " the error message is " + e.getMessage());
                }
            }
        }
        // Clearing both maps afterwards makes later lookups return null and later events find no
        // listener.
        mComponents.clear();
        mEventBus.clear();
    }

    /**
     * 根据组件配置的事件信息自动注册事件
     */
    private void autoRegisterEvent(final List<ComponentEntry> componentEntries) {
        try {
            // A null or empty entry list registers nothing.
            if (componentEntries != null && componentEntries.size() != 0) {
                for (ComponentEntry entry : componentEntries) {
                    List<HandlerEventInfo> mHandlerEventInfo = entry.mHandlerEventInfo;
                    if (mHandlerEventInfo != null && mHandlerEventInfo.size() > 0) {
                        for (HandlerEventInfo wantReg : mHandlerEventInfo) {
                            LogHandler.d(TAG, "autoRegisterEvent " + wantReg.toString());
                            // Each declared handler goes through the public registerEvent, so
                            // blank names are rejected there and the sync flag picks the list
                            // position.
                            registerEvent(configuration.getContext(),
                                    wantReg.getmWantReristerEventName(),
                                    wantReg.getWantReristerId(),
                                    wantReg.getHandlerEventDealWithMethod(),
                                    wantReg.isSyncRegister());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // One try wraps the whole loop, so an exception stops the remaining registrations as
            // well.
            LogHandler.d(TAG, "autoRegisterEvent error " + e.getMessage());
        }
    }

    /**
     * 根据id 获取组件的param
     *
     * @param key 组件名称
     * @param componentEntries componentEntry列表
     * @return 参数Map
     */
    private Map<String, Object> getParamMap(final String key, final List<ComponentEntry> componentEntries) {
        // Null when no entry matches the key.
        ComponentEntry data = getComponentEntrty(key, componentEntries);
        return data != null ? data.mPropertyMap : null;
    }

    /**
     * 根据id 获取组件配置
     *
     * @param key 组件名称
     * @param componentEntries 组件列表
     * @return 组件配置
     */
    private ComponentEntry getComponentEntrty(final String key, final List<ComponentEntry> componentEntries) {
        if (componentEntries != null && componentEntries.size() != 0 && key != null) {
            for (ComponentEntry data : componentEntries) {
                // The key is compared with the id ProtocolUtils.getComId builds from each entry's
                // namespace and name; the first match is returned.
                if (key.equals(ProtocolUtils.getComId(data.mNamespace, data.mName))) {
                    return data;
                }
            }
        }
        return null;
    }

    private MapScriptable[] distributionEvent(final Context context, final String caller, final String event,
            final MapScriptable param, final boolean isSynWork) {
        // The whole dispatch holds the class-wide lock that registerEvent also uses. When
        // isWaitDone is set, the wait for the pooled tasks releases that lock, so a pooled listener
        // may register or trigger events meanwhile.
        synchronized (ComponentManager.class) {
            // Only triggerEventAsync passes this caller name, so only that path puts every
            // listener on the pool and can wait for them.
            boolean isFromAsync = TRIGGER_EVENT_ASYNC.equals(caller);
            // Special events bypass the registration table: every registered component is told
            // directly, and nothing is returned.
            if (isSpecialEvent(event)) {
                // 特殊事件交给所有组件处理
                defaultEventDealWith(context, event, param, isFromAsync);
                return null;
            } else {
                List<EventInfo> listData = mEventBus.get(event);
                // 防守，当没有事件注册时，直接返回
                if (listData == null || listData.size() == 0) {
                    Log.w(TAG, caller + " not find the have register component the event is " + event);
                    return null;
                }
                final Context context1 = context;
                ArrayList<MapScriptable> returnData = new ArrayList<MapScriptable>();
                boolean isRunInThread;
                Long beginTimemillsLong = null;
                Long endTimemillsLong = 0L;
                // Waiting needs both the flag in param and the async caller; triggerEvent with
                // pooled listeners never waits.
                boolean isWaitDone = ProtocolUtils.isWaitDown(param) && isFromAsync;
                // The latch counts every entry, including ones whose component is missing and ones
                // run inline, so each entry counts down exactly once for the count to reach zero.
                final CountDownLatch countDownLatch = new CountDownLatch(listData.size());
                for (EventInfo info : listData) {
                    // Example: for triggerEvent an entry with isSyn false runs on the pool and one
                    // with isSyn true runs inline; for triggerEventSync both run inline; for
                    // triggerEventAsync both run on the pool.
                    if ((!info.isSyn && isSynWork) || isFromAsync) {
                        isRunInThread = true;
                    } else {
                        isRunInThread = false;
                    }
                    // 取得每个组件id
                    final String key = info.componentId;
                    // 获取每个组件对象
                    final ComponentBase element = getComponent(key);
                    // 获取事件对应的响应方法
                    final String methodName = info.responseMethodName;
                    // A missing component still counts down so the latch can reach zero.
                    if (element == null) {
                        countDownLatch.countDown();
                        Logger.i(TAG, caller + " not find the component the key is " + key);
                        continue;
                    }
                    if (isRunInThread) {
                        // 异步时将任务加到线程池中，否则在当前线程执行
                        configuration.mTaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Results from pooled listeners are discarded; only inline calls
                                // contribute to the returned array.
                                sendEvent(context1, key, element, methodName, param, event, caller + " from Thread ");
                                countDownAndNotify(countDownLatch);
                            }
                        });
                    } else {
                        // Inline entries count down before running, since no waiter depends on
                        // them.
                        countDownLatch.countDown();
                        // The first inline listener fixes the start of the login timing window.
                        if (beginTimemillsLong == null) {
                            beginTimemillsLong = System.currentTimeMillis();
                        }
                        // 执行方法并获取返回值
                        String beginTimemills = System.currentTimeMillis() + "";
                        MapScriptable receiverData = sendEvent(context, key, element,
                                methodName, param, event, caller);
                        // For the login success event each inline listener gets its own timing
                        // record, and endTimemillsLong becomes the time from the first inline
                        // start to the end of the current listener. Example: first starts at 1000
                        // ms, last ends at 1250 ms, so 250 is reported below.
                        if ("uc_on_login_success".equals(event)) {
                            DataCollection.stopMethodTracing(
                                    context,
                                    "appFactoryPerformance",
                                    "loginInEvent",
                                    ProtocolUtils.getPerInfo("loginInEvent",
                                            element.getId(), false, beginTimemills));
                            endTimemillsLong = System.currentTimeMillis() - beginTimemillsLong;
                        }
                        if (receiverData != null) {
                            returnData.add(receiverData);
                        }
                    }
                }
                if (isWaitDone) {
                    try {
                        // 等待每个线程的执行，当所有线程执行完毕后方才返回
                        awaitUnlocked(countDownLatch);
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait early; the dispatch still finishes and
                        // returns its inline results.
                        Logger.w(TAG, "distributionEvent--------" + event + "---------------------"
                                + e.getMessage());
                    }
                }

                // Zero means no login success listener ran inline or it took under a millisecond,
                // and no total is recorded.
                if (endTimemillsLong > 0) {
                    DataCollection.stopMethodTracing(context,
                            "appFactoryPerformance",
                            "app_life_timeend_business_com_all_login", endTimemillsLong + "");
                }
                
                // An empty result list is returned as null, never as an empty array.
                if (returnData.size() == 0) {
                    return null;
                } else {
                    return returnData.toArray(new MapScriptable[] {});
                }
            }
        }
    }

    /**
     * 等待计数归零，等待期间释放类锁
     */
    private static void awaitUnlocked(final CountDownLatch latch) throws InterruptedException {
        synchronized (ComponentManager.class) {
            // The count is re-checked in a loop because notifyAll wakes every waiter on the class
            // monitor, including those waiting on other latches; a count already at zero returns
            // without waiting.
            while (latch.getCount() > 0) {
                ComponentManager.class.wait();
            }
        }
    }

    /**
     * 计数减一并唤醒等待的线程
     */
    private static void countDownAndNotify(final CountDownLatch latch) {
        // The count drops before the notify, so a waiter woken here already sees the new value.
        latch.countDown();
        synchronized (ComponentManager.class) {
            ComponentManager.class.notifyAll();
        }
    }

    /**
     * 发送一个事件，方法抽取
     */
    private MapScriptable sendEvent(final Context context, final String key, final ComponentBase element,
            String methodName, final MapScriptable param, final String event, final String caller) {
        MapScriptable receiverData = null;
        MapScriptable receiverDataSmc = null;
        try {
            long beginTime = System.currentTimeMillis();
            LogHandler.d(TAG, "开始派发一个事件,响应组件是 key= " + key + "反射的函数是 " + methodName);
            SmcContext appFactoryContext = new SmcContext(context);
            appFactoryContext.setComponentId(key);
            // The listener is called with an SmcContext carrying the component id and then with
            // the plain context; the SmcContext result is returned when non-null, otherwise the
            // plain one.
            receiverDataSmc = element.receiveEvent(appFactoryContext, methodName, param);
            receiverData = element.receiveEvent(context, methodName, param);
            LogHandler.d(TAG, "结束派发一个事件,响应组件是 key= " + key + "反射的函数是 " + methodName + " 返回结果是否为null "
                       + (receiverData == null) + "---耗时---" + (System.currentTimeMillis() - beginTime));
        } catch (Exception e) {
            // An exception from either call is logged, and whatever result was obtained before it
            // is still returned.
            Logger.e(TAG, caller + "receiveEvent error the key is " + key + " event is "
                      + event + " the error message is " + e.getMessage());
        }
        if (receiverDataSmc == null) {
            receiverDataSmc =  receiverData;
        }
        return receiverDataSmc;
    }

    /**
     * 是否为特殊处理事件
     */
    private boolean isSpecialEvent(final String event) {
        // Exactly these four event names are routed to defaultEventDealWith.
        boolean haveDealWith = false;
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(event)) {
            haveDealWith = true;
        } else if ("KEY_ADAPTER_LONIN_EVENT".equals(event)) {
            haveDealWith = true;
        } else if ("KEY_ADAPTER_LONIN_OUT_EVENT".equals(event)) {
            haveDealWith = true;
        } else if ("event_system_home_on_click".equals(event)) {
            haveDealWith = true;
        }
        return haveDealWith;
    }

    /**
     * 事件的默认处理方式
     *
     * @param context 上下问
     * @param event 事件名称
     * @param param 事件参数
     * @param isRunThread 是否使用线程
     */
    private void defaultEventDealWith(final Context context, final String event, final MapScriptable param,
            boolean isRunThread) {
        // The check is repeated here, so any other event does nothing.
        if (isSpecialEvent(event)) {
            final Set<String> keys = mComponents.keySet();
            if (keys != null && keys.size() > 0) {
                // isRunThread is true only for triggerEventAsync; triggerEvent and
                // triggerEventSync run the fan-out on the calling thread.
                if (isRunThread) {
                    boolean isWaitDone = ProtocolUtils.isWaitDown(param);
                    // As in distributionEvent, the latch counts all keys and each key counts down
                    // once, whether its component is missing or its task ends, even after an
                    // exception.
                    final CountDownLatch countDownLatch = new CountDownLatch(keys.size());
                    for (String str : keys) {
                        final ComponentBase element = getComponent(str);
                        final String logKey = str;
                        if (element == null) {
                            countDownLatch.countDown();
                            continue;
                        }
                        configuration.mTaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    long beginTime = System.currentTimeMillis();
                                    dealWithSpecialEvent(context, param, event, element, logKey);
                                    Logger.i(TAG, logKey + " 组件处理事件-- " + event + " ---耗时--- "
                                            + (System.currentTimeMillis() - beginTime));
                                } catch (Exception e) {
                                    Logger.w(TAG, "dealWithSpecialEvent--------" + event);
                                }
                                countDownAndNotify(countDownLatch);
                            }
                        });
                    }
                    if (isWaitDone) {
                        try {
                            awaitUnlocked(countDownLatch);
                        } catch (InterruptedException e) {
                            Logger.w(TAG, "dealWithSpecialEvent--------" + event + "---------------------"
                                    + e.getMessage());
                        }
                    }
                } else {
                    // 在当前线程执行（同步执行）
                    for (String str : keys) {
                        // On this path only onSwitchAppAsync has an exception handler, so an
                        // exception from another handler ends the loop and reaches the trigger
                        // method's caller.
                        final ComponentBase element = getComponent(str);
                        if (element != null) {
                            dealWithSpecialEvent(context, param, event, element, str);
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理特殊事件，抽方法
     */
    private void dealWithSpecialEvent(final Context context, final MapScriptable param, final String event,
            final ComponentBase element, final String str) {
        // Each special event maps to its own ComponentBase callback, with the same param object
        // passed through.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(event)) {
            element.onNetWorkChange(param);
        } else if ("KEY_ADAPTER_LONIN_EVENT".equals(event)) {
            element.loginInEvent(param);
        } else if ("KEY_ADAPTER_LONIN_OUT_EVENT".equals(event)) {
            element.logOutEvent(param);
        } else if ("event_system_home_on_click".equals(event)) {
            try {
                element.onSwitchAppAsync(context, param);
            } catch (Exception e){
            	Logger.w(TAG, "onSwitchAppAsync 出现异常 当前id是 " + str + " 异常信息是" + e.getMessage());
            }
        }
    }

    @Override
    public void triggerEvent(IComponentContext context, String event, Map param) {
        // Calls through the event-center interface always take the asynchronous path, with the raw
        // map wrapped in a MapScriptable.
        triggerEventAsync(context.getContext(), event, new MapScriptable(param));
    }

    /**
     * 获取类型名称
     */
    @Override
    public String getType() {
        return "cmp";
    }

}
