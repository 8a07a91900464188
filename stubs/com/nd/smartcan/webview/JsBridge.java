// Stand-in for the web view library's JS bridge: the object that a page's script calls. A call
// names a module by one of its entry names ("sdp.localStorage,localStorage" gives two), a method
// and its JSON params; the bridge asks the access control, then calls the module's @JsMethod
// method of that name with a native context. invokeMethod returns the method's result as text;
// invokeMethodAsync returns at once and the method answers through the context's success/fail,
// which the bridge hands to the page as jsBridgeCallback(callbackId, "success"|"fail", result).
// Page listeners of an event get jsBridgeOnEvent(eventId, message).
package com.nd.smartcan.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.js.ActivityResultCallback;
import com.nd.smartcan.frame.js.IActivityProxy;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.smartcan.webview.webinterface.IJsAccessControl;
import com.nd.smartcan.webview.webinterface.IJsBridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsBridge implements IJsBridge {

    /** The name under which the page's script finds the bridge. */
    public static final String NAME = "jsBridge";

    private static final String TAG = "JsBridge";

    private final Activity mActivity;
    private final WebView mWebView;
    private final IJsAccessControl mAccessControl;
    private final String mUrl;
    private final Map<String, Object> mModules = new HashMap<String, Object>();
    private final Map<String, Object> mValues = new HashMap<String, Object>();
    private final Map<Integer, ActivityResultCallback> mResultCallbacks = new HashMap<Integer, ActivityResultCallback>();
    private final Map<String, JsEventCenterManager.IJsEventListener> mListeners =
        new HashMap<String, JsEventCenterManager.IJsEventListener>();
    private int mNextRequestCode = 0x4a00;

    public JsBridge(Activity activity, WebView webView, IJsAccessControl accessControl, String url) {
        mActivity = activity;
        mWebView = webView;
        mAccessControl = accessControl;
        mUrl = url;
    }

    /**
     * Makes a module callable under each of its comma-separated entry names.
     */
    public void addJsModule(String entryNames, Object module) {
        if (entryNames == null || module == null) {
            return;
        }
        for (String name : entryNames.split(",")) {
            if (name.trim().length() > 0) {
                mModules.put(name.trim(), module);
            }
        }
    }

    @Override
    @JavascriptInterface
    public String invokeMethod(String object, String method, String params) {
        return call(object, method, params, null);
    }

    @Override
    @JavascriptInterface
    public String invokeMethodAsync(String object, String method, String params, String callbackId) {
        return call(object, method, params, callbackId);
    }

    private String call(String object, String method, String params, String callbackId) {
        Object module = mModules.get(object);
        if (module == null) {
            return error("no module " + object);
        }
        if (mAccessControl != null && !mAccessControl.allowAccessMethod(mUrl, object, method)) {
            return error("access denied " + object + "." + method);
        }
        Method target = null;
        for (Method m : module.getClass().getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (m.getName().equals(method) && m.isAnnotationPresent(JsMethod.class) && types.length == 2
                && types[0] == INativeContext.class && types[1] == JSONObject.class) {
                target = m;
                break;
            }
        }
        if (target == null) {
            return error("no method " + object + "." + method);
        }
        JSONObject param;
        try {
            param = params == null || params.trim().length() == 0 ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            return error("params are not json: " + params);
        }
        try {
            Object result = target.invoke(module, new NativeContext(callbackId), param);
            return result == null ? "" : result.toString();
        } catch (InvocationTargetException e) {
            Log.w(TAG, object + "." + method + " failed", e.getCause());
            return error(String.valueOf(e.getCause()));
        } catch (IllegalAccessException e) {
            return error(e.getMessage());
        }
    }

    /** Hands an activity result to the callback of the module that started that activity. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback callback = mResultCallbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
            return true;
        }
        return false;
    }

    @Override
    @JavascriptInterface
    public void onInjectSuccess() {
        Log.d(TAG, "bridge injected into " + mUrl);
    }

    @Override
    @JavascriptInterface
    public void printLog(String message) {
        Log.i(TAG, message);
    }

    @Override
    @JavascriptInterface
    public void registerListener(String eventType, final String eventId) {
        JsEventCenterManager.IJsEventListener listener = new JsEventCenterManager.IJsEventListener() {
            @Override
            public void onEvent(IComponentContext context, String event, Map param) {
                runScript("jsBridgeOnEvent(" + JSONObject.quote(eventId) + ","
                              + (param == null ? "{}" : new JSONObject(param).toString()) + ")");
            }
        };
        mListeners.put(eventType + "#" + eventId, listener);
        JsEventCenterManager.getInstance().registerListener(eventType, listener);
    }

    @Override
    @JavascriptInterface
    public void unRegisterListener(String eventType, String eventId) {
        JsEventCenterManager.IJsEventListener listener = mListeners.remove(eventType + "#" + eventId);
        if (listener != null) {
            JsEventCenterManager.getInstance().unRegisterListener(eventType, listener);
        }
    }

    @Override
    @JavascriptInterface
    public void triggerEvent(String eventType, String param) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject json = new JSONObject(param == null || param.length() == 0 ? "{}" : param);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
        } catch (JSONException e) {
            Log.w(TAG, "event param is not json: " + param);
        }
        JsEventCenterManager.getInstance().triggerEvent(null, eventType, map);
    }

    /** Removes this page's event listeners. */
    public void destroy() {
        for (Map.Entry<String, JsEventCenterManager.IJsEventListener> entry : mListeners.entrySet()) {
            String eventType = entry.getKey().substring(0, entry.getKey().lastIndexOf('#'));
            JsEventCenterManager.getInstance().unRegisterListener(eventType, entry.getValue());
        }
        mListeners.clear();
    }

    private void answer(String callbackId, String status, String result) {
        if (callbackId != null) {
            runScript("jsBridgeCallback(" + JSONObject.quote(callbackId) + ",\"" + status + "\"," + result + ")");
        }
    }

    private void runScript(final String script) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(script, null);
            }
        });
    }

    private static String error(String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("error", message);
        } catch (JSONException e) {
            // a string value always goes in
        }
        return object.toString();
    }

    private class NativeContext implements INativeContext {
        private final String mCallbackId;

        NativeContext(String callbackId) {
            mCallbackId = callbackId;
        }

        @Override
        public Context getContext() {
            return mActivity;
        }

        @Override
        public IActivityProxy getActivity() {
            return new IActivityProxy() {
                @Override
                public void openHardwareAccelerate() {
                    mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                                   WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                }

                @Override
                public void finish() {
                    mActivity.finish();
                }

                @Override
                public Context getContext() {
                    return mActivity;
                }

                @Override
                public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
                    int requestCode = mNextRequestCode++;
                    mResultCallbacks.put(requestCode, callback);
                    mActivity.startActivityForResult(intent, requestCode);
                }

                @Override
                public boolean registerMenu(Map<String, String> menu) {
                    return false;
                }

                @Override
                public boolean unRegisterMenu(String menuId) {
                    return false;
                }
            };
        }

        @Override
        public Object getValue(String key) {
            return mValues.get(key);
        }

        @Override
        public void putContextObject(String key, Object value) {
            mValues.put(key, value);
        }

        @Override
        public void putContextObjectMap(Map<String, Object> objects) {
            mValues.putAll(objects);
        }

        @Override
        public void success(String result) {
            answer(mCallbackId, "success", JSONObject.quote(result));
        }

        @Override
        public void success(JSONObject result) {
            answer(mCallbackId, "success", String.valueOf(result));
        }

        @Override
        public void fail(String error) {
            answer(mCallbackId, "fail", JSONObject.quote(error));
        }

        @Override
        public void fail(JSONObject error) {
            answer(mCallbackId, "fail", String.valueOf(error));
        }

        @Override
        public void callListener(String message) {
            answer(mCallbackId, "listener", JSONObject.quote(message));
        }

        @Override
        public void callListener(JSONObject message) {
            answer(mCallbackId, "listener", String.valueOf(message));
        }
    }
}
