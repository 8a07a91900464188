// Stand-in for the web view library's JS event center: web pages register a listener per event
// name; an event triggered on the native side is handed to each listener of that name.
package com.nd.smartcan.webview;

import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsEventCenterManager implements IEventCenterManager {

    /** A web page's handler of one event. */
    public interface IJsEventListener {
        void onEvent(IComponentContext context, String event, Map param);
    }

    private static final JsEventCenterManager INSTANCE = new JsEventCenterManager();

    private final Map<String, List<IJsEventListener>> mListeners = new HashMap<String, List<IJsEventListener>>();

    public static JsEventCenterManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerListener(String event, IJsEventListener listener) {
        List<IJsEventListener> list = mListeners.get(event);
        if (list == null) {
            list = new ArrayList<IJsEventListener>();
            mListeners.put(event, list);
        }
        list.add(listener);
    }

    public synchronized void unRegisterListener(String event, IJsEventListener listener) {
        List<IJsEventListener> list = mListeners.get(event);
        if (list != null) {
            list.remove(listener);
        }
    }

    @Override
    public void triggerEvent(IComponentContext context, String event, Map param) {
        List<IJsEventListener> copy;
        synchronized (this) {
            List<IJsEventListener> list = mListeners.get(event);
            copy = list == null ? null : new ArrayList<IJsEventListener>(list);
        }
        if (copy != null) {
            for (IJsEventListener listener : copy) {
                listener.onEvent(context, event, param);
            }
        }
    }

    @Override
    public String getType() {
        return "http";
    }
}
