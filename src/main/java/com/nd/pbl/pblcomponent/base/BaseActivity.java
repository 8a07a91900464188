/*
 * Gives activities an event-bus way to message one another under prefixed names. postEvent
 * publishes under an encoded name, and registerEvent subscribes this activity through one shared
 * receiver. That receiver decodes the name and calls onEvent on the UI thread. It holds the
 * activity weakly and is unregistered in onDestroy, so subclasses only override onEvent and
 * register the names they want.
 */
package com.nd.pbl.pblcomponent.base;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.sdp.star.starmodule.ui.StarActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 组件Activity基类
 */
public abstract class BaseActivity extends StarActivity {
    @Override
    protected void onDestroy() {
        // The receiver exists only if registerEvent was called at least once, so activities that
        // never subscribe skip the unregister.
        if (receiver != null) {
            EventBus.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * 发送事件到Activity，逻辑请编写在 {@link #onEvent(String, java.util.Map)}
     * @param methodName 事件名称，在接收方Activity的 {@link #onEvent(String, java.util.Map)} 中会收到
     * @param param 参数，根据实现需要而定
     */
    public static void postEvent(String methodName, Map param) {
        EventBus.postEvent(encodeEventName(methodName), param);
    }

    /**
     * 注册Activity响应事件
     * @param event 事件名称
     */
    protected void registerEvent(String event) {
        // One receiver is created per activity and reused for every registered name; the lock
        // keeps two threads from each creating one.
        if (receiver == null) {
            synchronized (this) {
                if (receiver == null) {
                    receiver = new ActivityEventReceiver(this);
                }
            }
        }

        EventBus.registerReceiver(receiver, encodeEventName(event));
    }

    /**
     * 响应事件
     * @param methodName 事件名称
     * @param param 参数，由实现而定
     */
    protected void onEvent(String methodName, Map param) {

    }

    /**
     * 加载数据，BaseActivity不会自动启动该方法，请自行控制逻辑，需要时由继承的类实现并调用。
     */
    public abstract void loadData();

    private ActivityEventReceiver receiver;
    /**
     * Example: encodeEventName("refresh") gives "pbl_component_event:refresh", and decodeEventName
     * reverses it; the prefix keeps these names apart from other components on the shared bus.
     */
    private static final String EVENT_BUS_PREFIX = "pbl_component_event:";
    private static class ActivityEventReceiver implements EventReceiver<Map> {
        private final WeakReference<BaseActivity> mActivity;



        public ActivityEventReceiver(BaseActivity activity) {
            mActivity = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void onEvent(String eventBusName, final Map data) {
            // The weak reference lets a destroyed activity be collected; if it is gone, or the
            // name lacked the prefix and decoded to "", the event is dropped.
            final BaseActivity activity = mActivity.get();

            final String event = decodeEventName(eventBusName);

            if (activity != null && event != null && event.length() > 0) {
                // Posting to the UI thread lets subclasses touch views in onEvent whatever thread
                // the bus delivered on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.onEvent(event, data);
                    }
                });
            }
        }
    }

    /**
     * 对eventName作处理，避免与其他组件的eventName冲突
     */
    public static String encodeEventName(String eventName) {
        return EVENT_BUS_PREFIX + eventName;
    }

    /**
     * {@link #encodeEventName(String)} 函数的反向操作，还原eventName
     */
    public static String decodeEventName(String eventBusName) {
        // Null or unprefixed names decode to the empty string rather than null.
        return (eventBusName != null && eventBusName.startsWith(EVENT_BUS_PREFIX)
                ? eventBusName.substring(EVENT_BUS_PREFIX.length()) : "");
    }


}
