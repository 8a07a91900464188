/*
 * Shared page logic for the Hermes pages: restoring host state, a one-time ready callback, and
 * asynchronous requests with their callbacks. State is loaded in onCreate and written in onSave
 * through RestoreUtil, together with a cache that maps each posted Request to its RequestCallback.
 * afterCreate calls the host callback right away if HermesApp is ready, or else waits for the
 * "sGlobalEventApplicationIsReady" event; onStart and onStop add and remove that receiver.
 * Requests go through ActionHandler, and results come back through the RequestListener methods,
 * which look up and remove the cached callback. onResume and onPause attach and detach the
 * delegate from the RequestManager.
 */
package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.hermes.frame.HermesApp;
import com.nd.hy.android.hermes.frame.action.Action;
import com.nd.hy.android.hermes.frame.action.ActionHandler;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.Request;
import com.nd.hy.android.hermes.frame.exception.CustomRequestException;
import com.nd.hy.android.hermes.frame.service.RequestManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>Title PageDelegate</p>
 * <p>Description 页面代理，提供通用页面处理逻辑，例如异步加载和状态保存</p>
 */
public class PageDelegate implements RequestManager.RequestListener {

    /**
     * Requests are saved as a parcelable list and their callback classes as a parallel
     * serializable list; the two are matched by index when restored.
     */
    private static final String SAVED_STATE_REQUEST_LIST = "savedStateRequestList";
    private static final String SAVED_STATE_REQUEST_CALLBACK_LIST = "savedStateRequestCallbackList";

    /**
     * 请求缓存的大小
     */
    public static int sRequestCacheSize = 10;
    /**
     * This counter is shared by every PageDelegate in the process and starts at 0, so the first id
     * returned is 1. It is separate from RxPageDelegate's counter.
     */
    private static final AtomicInteger LOADER_COUNTER = new AtomicInteger();

    /**
     * The object that RestoreUtil saves and loads state for, and the one registered for annotated
     * EventBus events.
     */
    private Object host;

    protected ICallback<Bundle> mCallback;

    /**
     * 准备就绪事件的监听
     */
    private EventReceiver mEventReceiver;

    /**
     * 准备就绪事件的监听是否因页面停止而被移除
     */
    private boolean mReadyReceiverStopped = false;

    /**
     * 当前对象是否已经完成回调方法
     */
    private boolean mHasCallCreate = false;

    public PageDelegate(Object host,ICallback<Bundle> callback) {
        this.host = host;
        this.mCallback = callback;
    }

    /**
     * 设置每一个页面默认的请求缓存大小，注意：该设置注意一经设置后面修改并不会对已经创建的页面请求缓存产影响
     * @param requestCacheSize 缓存的大小
     */
    public static void setDefaultRequestCacheSize(int requestCacheSize) {
        // The mRequestCache field initializer reads this value, so only delegates built afterwards
        // get the new capacity. A cache built under the default keeps its 10 entries.
        sRequestCacheSize = requestCacheSize;
    }

    /**
     * 获取请求缓存的大小（单位为个），默认值为10个
     *
     * @return 当前页面的请求缓存大小
     */
    protected int getRequestCacheSize() {
        // Returns the current static value, which can differ from the capacity of a cache built
        // before a later change.
        return sRequestCacheSize;
    }

    /**
     * 获得当前页面或组件对象
     * @return 页面或组件对象
     */
    public Object getHost() {
        return host;
    }

    public void onCreate(Bundle savedInstanceState) {
        RestoreUtil.loadState(savedInstanceState, this.host);
        onLoadRequestCache(savedInstanceState);
    }

    public void afterCreate(Bundle savedInstanceState) {
        // The assignment records readiness. If HermesApp is ready, the callback fires now and the
        // flag blocks any second call; otherwise the flag stays false until the ready event
        // arrives.
        if (mHasCallCreate = HermesApp.isReady()) {
            mCallback.callback(savedInstanceState);
        } else {
            registerReadyEvent(savedInstanceState);
        }
    }

    private void registerReadyEvent(final Bundle savedInstanceState) {
        if (!mHasCallCreate) {
            // The receiver fires once: it delivers the saved state captured here and then
            // unregisters itself.
            mEventReceiver = new EventReceiver<Object>() {
                @Override
                public void onEvent(String event, Object data) {
                    onApplicationIsReady(savedInstanceState);
                    EventBus.unregisterReceiver(this);
                }
            };
            EventBus.registerReceiver(mEventReceiver, "sGlobalEventApplicationIsReady");
        }
    }

    private void onApplicationIsReady(Bundle state) {
        // The flag limits delivery to one, even when onStart registers the receiver again.
        if (!mHasCallCreate) {
            mCallback.callback(state);
            mHasCallCreate = true;
        }
    }



    private void onLoadRequestCache(Bundle bundle) {
        // A restored page's cache is cleared first so it never keeps requests from the current
        // instance; without saved state the requests already posted stay cached.
        if (bundle != null) {
            mRequestCache.evictAll();
            List<Request> requests =
                    bundle.getParcelableArrayList(SAVED_STATE_REQUEST_LIST);
            try {
                List<RequestCallback> callbackList = loadRequestCallbackList(bundle);

                // Requests are restored only when both lists exist and match in length; any
                // difference drops all of them. For example, 3 requests with 3 callback classes
                // restore 3 entries in saved order.
                if (requests != null && callbackList != null && requests.size() == callbackList.size()) {

                    int size = requests.size();
                    for (int i = 0; i < size; i++) {
                        mRequestCache.put(requests.get(i), callbackList.get(i));
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    private void onSaveRequestCache(Bundle outState) {
        List<Request> requests = new ArrayList<>();
        List<RequestCallback> callbackList = new ArrayList<>();
        // snapshot() copies the entries from least to most recently used, so the saved order
        // follows recency and the live cache is not read during iteration.
        Map<Request, RequestCallback> data = mRequestCache.snapshot();
        Set<Map.Entry<Request, RequestCallback>> entries = data.entrySet();
        for (Map.Entry<Request, RequestCallback> entry : entries) {
            Request key = entry.getKey();
            requests.add(key);
            callbackList.add(entry.getValue());
        }
        outState.putParcelableArrayList(SAVED_STATE_REQUEST_LIST, (ArrayList<Request>) requests);
        saveRequestCallbackClazz(outState, callbackList);
    }

    /**
     * Only the callback classes are saved, not the instances, so restored callbacks are new
     * objects built without their earlier fields. Null callbacks are skipped.
     */
    private void saveRequestCallbackClazz(Bundle outState, List<RequestCallback> callbackList) {
        if (callbackList != null) {
            ArrayList<Class<? extends RequestCallback>> clazz = new ArrayList<>(callbackList.size());
            for (RequestCallback callback : callbackList) {
                if (callback != null) {
                    clazz.add(callback.getClass());
                }
            }
            outState.putSerializable(SAVED_STATE_REQUEST_CALLBACK_LIST, clazz);
        }
    }

    /**
     * Builds one new callback per saved class, in saved order, through Class.newInstance. A null
     * bundle gives an empty list.
     */
    private ArrayList<RequestCallback> loadRequestCallbackList(Bundle bundle) throws IllegalAccessException,
            InstantiationException {
        ArrayList<RequestCallback> callbackList;
        if (bundle == null) {
            callbackList = new ArrayList<>();
        } else {
            callbackList = new ArrayList<>();
            //noinspection unchecked
            ArrayList<Class<? extends RequestCallback>> requestCallbackList = (ArrayList<Class<? extends RequestCallback>>) bundle
                    .getSerializable(SAVED_STATE_REQUEST_CALLBACK_LIST);

            for (Class<? extends RequestCallback> clazz : requestCallbackList) {
                callbackList.add(clazz.newInstance());
            }
        }
        return callbackList;
    }

    public static int generateLoaderId() {
        return LOADER_COUNTER.addAndGet(1);
    }

    public void onStart() {
        EventBus.registerAnnotatedReceiver(host);
        // The ready receiver is registered again only if onStop removed it and the host callback
        // has not run yet.
        if (mReadyReceiverStopped && !mHasCallCreate) {
            EventBus.registerReceiver(mEventReceiver, "sGlobalEventApplicationIsReady");
        }
        mReadyReceiverStopped = false;
    }

    public void onResume() {
        // The loop iterates over a snapshot because it removes entries as it goes. Requests still
        // running get this delegate as their listener again; finished ones are answered from the
        // request manager's cached data and then dropped.
        Map<Request, RequestCallback> data = mRequestCache.snapshot();
        Set<Map.Entry<Request, RequestCallback>> entries = data.entrySet();
        RequestManager requestManager = getRequestManager();

        for (Map.Entry<Request, RequestCallback> entry : entries) {
            Request key = entry.getKey();
            if (requestManager.isRequestInProgress(key)) {
                requestManager.addRequestListener(this, key);
            } else {
                requestManager.callListenerWithCachedData(this, key);
                mRequestCache.remove(key);
            }
        }
    }

    public void onPause() {
        // Listeners are detached only while requests are pending; onResume reattaches them or
        // replays cached results.
        if (mRequestCache.size() > 0) {
            getRequestManager().removeRequestListener(this);
        }
    }

    public void onSave(Bundle outState) {
        RestoreUtil.saveState(outState, this.host);
        onSaveRequestCache(outState);
    }

    public void onStop() {
        // Removing the ready receiver keeps a stopped page from getting its callback; the flag
        // tells onStart to put it back.
        if (mEventReceiver != null) {
            EventBus.unregisterReceiver(mEventReceiver);
            mReadyReceiverStopped = true;
        }
        EventBus.unregisterAnnotatedReceiver(host);
    }


    /**
     * 请求缓存
     */
    protected LruCache<Request, RequestCallback> mRequestCache
            = new LruCache<>(PageDelegate.sRequestCacheSize);

    public <Result extends Serializable> void postAction(Action<Result> action,
            RequestCallback<Result> callback) {
        // The Request that ActionHandler returns is the key the listener methods look up. When
        // more requests are pending than the cache capacity, the least recently used one is
        // evicted and its callback is never invoked.
        Request request = ActionHandler.INSTANCE.postAction(action, this);
        mRequestCache.put(request, callback);
    }

    protected RequestManager getRequestManager() {
        return ActionHandler.INSTANCE.getRequestManager();
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // The entry is removed before the callback runs, so each request is answered at most once.
        // A request that is unknown or was evicted is ignored.
        RequestCallback callback = mRequestCache.get(request);
        mRequestCache.remove(request);
        if (callback != null) {
            // The result is carried under "bundle-result"; if that key is missing, onSuccess still
            // runs, with null.
            if (resultData.containsKey("bundle-result")) {
                callback.onSuccess(resultData.getSerializable("bundle-result"));
            } else {
                callback.onSuccess(null);
            }
        }
    }

    @Override
    public void onRequestConnectionError(Request request, int statusCode) {
        RequestCallback callback = mRequestCache.get(request);
        mRequestCache.remove(request);
        if (callback != null) {
            callback.onFail(RequestCallback.ErrorTypeEnum.CONNECTION);
        }
    }

    @Override
    public void onRequestDataError(Request request) {
        RequestCallback callback = mRequestCache.get(request);
        mRequestCache.remove(request);
        if (callback != null) {
            callback.onFail(RequestCallback.ErrorTypeEnum.DATA_ERROR);
        }
    }


    @Override
    public void onRequestCustomError(Request request, Bundle resultData) {
        RequestCallback callback = mRequestCache.get(request);
        // A subclass can map the error through handleCustomError; a null answer falls back to a
        // generic type built from the bundle's message.
        if (callback != null) {
            String message = resultData.getString("message");
            Class<? extends CustomRequestException> clazz = getCustomExceptionClazz(resultData);
            CustomErrorType ret = handleCustomError(request, resultData, message, clazz);
            if (ret == null) {
                ret = getMessageErrorType(resultData);
            }

            // The error type decides whether the request stays cached; the generic fallback always
            // asks for removal.
            if (ret.mustRemoveRequestFromCache()) {
                mRequestCache.remove(request);
            }


            callback.onFail(ret);

        } else {
            mRequestCache.remove(request);
        }
    }

    /**
     * Returns the exception class stored under "exception", or null when the key is missing.
     */
    private Class<? extends CustomRequestException> getCustomExceptionClazz(Bundle resultData) {
        Class<? extends CustomRequestException> ret = null;
        if (resultData.containsKey("exception")) {
            //noinspection unchecked
            ret = (Class<? extends CustomRequestException>) resultData.getSerializable("exception");
        }
        return ret;
    }

    /**
     * Builds the fallback error type. Its message comes from "message" or, if absent, from the
     * CUSTOM enum; its data is the result bundle, or an empty one when that is null. It always
     * asks for the request to be removed from the cache.
     */
    private CustomErrorType getMessageErrorType(Bundle resultData) {
        boolean hasMessage = (resultData != null && resultData.containsKey("message"));
        String message;
        if (hasMessage) {
            message = resultData.getString("message");
        } else {
            message = RequestCallback.ErrorTypeEnum.CUSTOM.getMessage();
        }

        final Bundle extra = resultData != null ? resultData : new Bundle();

        final String messageText = message;
        CustomErrorType ret = new CustomErrorType() {

            private Bundle extraData = extra;

            @Override
            public boolean mustRemoveRequestFromCache() {
                return true;
            }

            @NonNull
            @Override
            public Bundle getData() {
                return extraData;
            }

            @Override
            public String getMessage() {
                return messageText;
            }
        };
        return ret;
    }

    /**
     * 由实现类完成自定义错误处理功能
     *
     * @param request 请求
     * @param data 额外数据
     * @param message 错误信息
     * @param clazz 自定义异常
     * @return 自定义错误信息，允许为空
     */
    protected CustomErrorType handleCustomError(Request request, Bundle data, String message,
            Class<? extends CustomRequestException> clazz) {
        // By default no custom handling is done, so onRequestCustomError uses getMessageErrorType.
        return null;
    }

    /**
     * 提供自定义错误信息和处理
     */
    public interface CustomErrorType extends RequestCallback.ErrorType {
        /**
         * 判断此错误信息，必需要从缓存中删除请求
         * @return true 应该从缓存删除请求
         */
        boolean mustRemoveRequestFromCache();
    }

}
