/*
 * Sets up the collections module inside the app framework and routes page requests and
 * cross-module events to favorite operations. onInit prepares the image loader, a global context
 * and the download manager; afterInit loads the service config, picks a base URL and registers
 * seven event-to-handler pairs. The handler methods wrap FavoriteOperator calls and return a
 * MapScriptable whose keys ("result", "fav_id", "error", "total", "items") form the reply contract
 * with callers. Page names map to CollectionsListActivity or CollectionsSelectActivity, and
 * receiveEvent gives ReceiveEventFactory the first chance at incoming events.
 */
package com.nd.module_collections;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_collections.sdk.CollectionsConfig;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.bean.FavoriteStatus;
import com.nd.module_collections.sdk.bean.FavoriteUsers;
import com.nd.module_collections.sdk.model.ResultGetUsersBySourceId;
import com.nd.module_collections.sdk.model.ResultPostSources;
import com.nd.module_collections.sdk.util.CollectionsGlobalParam;
import com.nd.module_collections.sdk.util.FavoriteOperator;
import com.nd.module_collections.ui.activity.CollectionsListActivity;
import com.nd.module_collections.ui.activity.CollectionsSelectActivity;
import com.nd.module_collections.ui.utils.WebViewManager;
import com.nd.module_collections.ui.utils.WebviewEvent.ReceiveEventFactory;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏组件注册类
 */
public class CollectionsComponent extends ComponentBase {

    /**
     * Log tag used by the page and config logging; receiveEvent and goPageForResult log under
     * other tags.
     */
    private static final String TAG = "CollectionsComponent";
    public static final String PAGE_COLLECTIONS_LIST = "collection_main_page";
    public static final String PAGE_COLLECTIONS_SEND = "collection_send_page";
    public static final String EVENT_COLLECTIONS_FORWARD = "forward_from_other_module";
    public static final String EVENT_IMS_MESSAGE_FORWARD = "event_ims_message_forward";

    /**
     * Each DISPOSE value spells the exact name of a public handler method in this class and is
     * paired with one EVENT constant in afterInit, so renaming a method without its constant
     * breaks that pairing.
     */
    public static final String DISPOSE_SAVE_COLLECTION = "saveToCollection";
    public static final String DISPOSE_SAVE_COLLECTION_SYNC = "saveToCollectionSync";
    public static final String DISPOSE_ADD_COLLECTION = "addToCollection";
    public static final String DISPOSE_ADD_COLLECTION_SYNC = "addToCollectionSync";
    public static final String DISPOSE_DELETE_COLLECTION = "deleteCollectionEvent";
    public static final String DISPOSE_BATCH_GET_COLLECTION = "batchGetCollection";
    public static final String DISPOSE_GET_STAFF_COLLECTION = "getStaffCollection";

    /**
     * Event names raised by other modules; each is registered in afterInit against the DISPOSE
     * constant on the matching line above.
     */
    public static final String EVENT_SAVE_TO_COLLECTION = "collection_save_event";
    public static final String EVENT_SAVE_TO_COLLECTION_SYNC = "collection_save_event_sync";
    public static final String EVENT_ADD_TO_COLLECTION = "collection_add_event";
    public static final String EVENT_ADD_TO_COLLECTION_SYNC = "collection_add_event_sync";
    public static final String EVENT_DELETE_COLLECTION = "collection_delete_event";
    public static final String EVENT_COLLECTION_BATCH_GET_EVENT = "collection_batch_get_event";
    public static final String EVENT_COLLECTION_GET_STAFF = "collection_get_staff_event";

    @Override
    public void onInit() {
        // The image loader is configured before anything else, then the context is stored globally
        // for the sdk helpers and handed to the download manager.
        initImageLoader();
        CollectionsGlobalParam.setContext(getContext());
        DownloadManager.INSTANCE.init(getContext());
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void afterInit() {
        super.afterInit();
        EmotionManager.getInstance().initData(getContext());

        // Starts from the component's own environment, which is replaced by the config manager's
        // environment when a manager exists, so the fallback base URL below follows the assets
        // setting whenever it is available.
        ProtocolConstant.ENV_TYPE env = getEnvironment();
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null) {
            IConfigBean configBean = configManager.getServiceBean(getId());
            if (configBean != null) {
                CollectionsConfig.INSTANCE.setConfigBean(configBean);
            }
            env = configManager.getEnvironment();
            Log.i(TAG, "Environment in assets is: " + env.name());
        }

        // A base URL is derived from env only when the config bean supplied none or no bean was
        // found; for example, a bean without a base URL leads to setBaseUrl(env).
        if (TextUtils.isEmpty(CollectionsConfig.INSTANCE.getBaseUrl())) {
            CollectionsConfig.INSTANCE.setBaseUrl(env);
            Log.i(TAG, "Getting assets environment failed. Current evironment is: " + env.name());
        }

        // Each call binds an event name to this component's id and a handler name, and passes true
        // as the last argument for every pair.
        AppFactory.instance().registerEvent(getContext(), EVENT_SAVE_TO_COLLECTION, getId(), DISPOSE_SAVE_COLLECTION, true);
        AppFactory.instance().registerEvent(getContext(), EVENT_SAVE_TO_COLLECTION_SYNC, getId(), DISPOSE_SAVE_COLLECTION_SYNC, true);
        AppFactory.instance().registerEvent(getContext(), EVENT_ADD_TO_COLLECTION, getId(), DISPOSE_ADD_COLLECTION, true);
        AppFactory.instance().registerEvent(getContext(), EVENT_ADD_TO_COLLECTION_SYNC, getId(), DISPOSE_ADD_COLLECTION_SYNC, true);
        AppFactory.instance().registerEvent(getContext(), EVENT_DELETE_COLLECTION, getId(), DISPOSE_DELETE_COLLECTION, true);
        AppFactory.instance().registerEvent(getContext(), EVENT_COLLECTION_BATCH_GET_EVENT, getId(), DISPOSE_BATCH_GET_COLLECTION, true);
        AppFactory.instance().registerEvent(getContext(), EVENT_COLLECTION_GET_STAFF, getId(), DISPOSE_GET_STAFF_COLLECTION, true);

        // WebView support is set up last, and ReceiveEventFactory registers its own events under
        // this component's id; receiveEvent later consults the same factory.
        WebViewManager.init(getContext());
        ReceiveEventFactory.getInstance().registerEvent(getContext(), getId());
    }

    private void initImageLoader() {

        // Three loader threads at priority NORM_PRIORITY - 2 (5 - 2 = 3), one cached size per
        // image, MD5-based disk file names, and a 2 * 1024 * 1024 = 2,097,152-byte LRU memory
        // cache; LIFO order loads the most recently requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext())
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void goPage(Context context, PageUri uri) {
        // Both the uri and the context are required; a null in either makes the call do nothing.
        if (uri == null || context == null) {
            return;
        }
        String pageName = uri.getPageName();
        Log.w(TAG, "goPage: " + pageName);
        // 收藏首页
        if (PAGE_COLLECTIONS_LIST.equalsIgnoreCase(pageName)) {
            // The list page is opened with the caller's context; page names are compared without
            // regard to case.
            Intent intent = new Intent(context, CollectionsListActivity.class);
            context.startActivity(intent);

        }
        // 选择发送朋友
        else if (PAGE_COLLECTIONS_SEND.equalsIgnoreCase(pageName)) {

        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        if (uri == null) {
            return null;
        }

        String pageName = uri.getPageName();
        Log.w(TAG, "getPage:" + pageName);

        // clazz stays null for any name other than the two page constants, which makes the method
        // return null.
        Class<?> clazz = null;
        if (PAGE_COLLECTIONS_LIST.equalsIgnoreCase(pageName)) {
            clazz = CollectionsListActivity.class;
        } else if (PAGE_COLLECTIONS_SEND.equalsIgnoreCase(pageName)) {
            clazz = CollectionsSelectActivity.class;

        }

        // The wrapper carries only the activity's canonical class name, not an instance.
        return clazz == null ? null : new PageWrapper(clazz.getCanonicalName());
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener callback) {
        // callback is dereferenced before any check, so it must not be null; a missing activity
        // context or uri only logs and returns.
        Activity context = callback.getActivityContext();
        if (uri == null || null == context) {
            Log.w("collections", "empty pageUri or context");
            return;
        }

        // Only the send page supports a result; uri.getPageName() must not be null here, and other
        // page names are silently ignored.
        if (uri.getPageName().equalsIgnoreCase(PAGE_COLLECTIONS_SEND)) {
            int requestCode = callback.getRequestCode();
            CollectionsSelectActivity.start(context, requestCode);
        }
    }

    /**
     * 保存收藏统一接口
     * 将传入的参数组装好后，调用保存收藏接口是
     * 区分是计量收藏还是中转收藏
     */
    public MapScriptable saveToCollection(Context context, MapScriptable param) {
        // 中转
        if(param.containsKey("message")){
            // A "message" key selects the transfer path, which also returns null because
            // addToCollection is asynchronous.
            return addToCollection(context, param);
        }
        // 计量
        else{
            // The metered path hands the context to the operator and returns null, so the caller
            // gets no result map.
            FavoriteOperator.addFavorite(context,param);
            return null;
        }
    }
    /**
     * Synchronous variant; on success it returns {result: true, fav_id: <long>}, and after a
     * DaoException or ResourceException it returns {error: message, result: false}.
     */
    public MapScriptable saveToCollectionSync(Context context, MapScriptable param) {
        MapScriptable result = new MapScriptable<>();
        Favorite favorite = null;
        try {
            // 中转
            if(param.containsKey("message")){
                // For the transfer path the map built by addToCollectionSync is returned as is,
                // and the local result map is discarded.
                return addToCollectionSync(context, param);
            }
            // 计量
            else{
                favorite = FavoriteOperator.addFavorite(param);
            }

        } catch (DaoException e) {
            e.printStackTrace();
            result.put("error", e.getMessage());
        } catch (ResourceException e) {
            e.printStackTrace();
            result.put("error", e.getMessage());
        }
        // favorite is still null after either exception or when the operator returns null, so both
        // cases report result false.
        if (favorite != null) {
            result.put("result", true);
            result.put("fav_id", Long.valueOf(favorite.getFavId()));
        } else {
            result.put("result", false);
        }
        return result;
    }

    /**
     * 添加收藏到收藏列表
     * @param param 收藏的消息
     */
    public MapScriptable addToCollection(Context context, MapScriptable param) {
        // Asynchronous transfer add; the operator receives the context and the caller receives
        // null.
        FavoriteOperator.addFavoriteUsingJson(context, param);
        return null;
    }

    /**
     * Same reply shape as saveToCollectionSync, built from the JSON-based add instead of the
     * metered one.
     */
    public MapScriptable addToCollectionSync(Context context, MapScriptable param) {
        MapScriptable result = new MapScriptable<>();
        Favorite favorite = null;
        try {
            favorite = FavoriteOperator.addFavoriteUsingJson(param);
        } catch (DaoException e) {
            e.printStackTrace();
            result.put("error", e.getMessage());
        } catch (ResourceException e) {
            e.printStackTrace();
            result.put("error", e.getMessage());
        }
        if (favorite != null) {
            result.put("result", true);
            result.put("fav_id", Long.valueOf(favorite.getFavId()));
        } else {
            result.put("result", false);
        }
        return result;
    }

    /**
     * fav_id must be stored as a boxed Long: a missing key fails on unboxing and an Integer fails
     * the cast, and both reach the generic catch, so the reply is {result: false} with no error
     * key.
     */
    public static MapScriptable deleteCollectionEvent(Context context, MapScriptable pare) {
        MapScriptable result = new MapScriptable<>();
        boolean success = false;
        try {
            long favId = (Long)pare.get("fav_id");
            success = FavoriteOperator.deleteFavorite(String.valueOf(favId));
        } catch (ResourceException e) {
            e.printStackTrace();
            result.put("result", success);
            result.put("error", e.getMessage());
            return result;
        } catch(Exception e){
            e.printStackTrace();
        }
        result.put("result", success);
        return result;
    }

    /**
     * The reply is {total, items}, where items holds one JSON object per status with fav_id,
     * source_id and count; a null batch result gives an empty map, and an exception gives only an
     * error key.
     */
    public static MapScriptable batchGetCollection(Context context, MapScriptable pare) {
        MapScriptable result = new MapScriptable<>();
        try {
            ResultPostSources batchResult = FavoriteOperator.batchGetBySid(pare);
            if (null != batchResult) {
                JSONArray jsonArray = new JSONArray();
                for (FavoriteStatus tag : batchResult.getList()) {
                    JSONObject jo = new JSONObject();
                    jo.put("fav_id", tag.getFav_id());
                    jo.put("source_id", tag.getSource_id());
                    jo.put("count", tag.getCount());
                    jsonArray.put(jo);
                }
                // total and items are stored only after the loop ends, so a JSONException inside
                // the loop leaves neither key in the reply.
                result.put("total", batchResult.getTotal());
                result.put("items", jsonArray);
            }

        } catch (ResourceException e) {
            e.printStackTrace();
            result.put("error", e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            result.put("error", e.getMessage());
        }
        return result;
    }

    /**
     * Same shape as batchGetCollection, but each item carries fav_id and user_id and is looked up
     * by source id.
     */
    public static MapScriptable getStaffCollection(Context context, MapScriptable pare) {
        MapScriptable result = new MapScriptable<>();
        try {
            ResultGetUsersBySourceId batchResult = FavoriteOperator.getUsersBySourceId(pare);
            if (null != batchResult) {
                JSONArray jsonArray = new JSONArray();
                for (FavoriteUsers tag : batchResult.getList()) {
                    JSONObject jo = new JSONObject();
                    jo.put("fav_id", tag.getFav_id());
                    jo.put("user_id", tag.getUser_id());
                    jsonArray.put(jo);
                }
                result.put("total", batchResult.getTotal());
                result.put("items", jsonArray);
            }

        } catch (ResourceException e) {
            e.printStackTrace();
            result.put("error", e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            result.put("error", e.getMessage());
        }
        return result;
    }

    @Override
    protected MapScriptable receiveEvent(SmcContext context, String event, MapScriptable par) {
        if (!TextUtils.isEmpty(event)) {
            Log.w("imComponent", "receiveEvent:" + event);

            if (ReceiveEventFactory.getInstance().containsEvent(event)) {
                return ReceiveEventFactory.getInstance().onReceiveEvent(getContext(), event, par);
            }
        }
        return super.receiveEvent(context, event, par);
    }
}
