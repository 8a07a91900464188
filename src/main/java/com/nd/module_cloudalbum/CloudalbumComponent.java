/*
 * Registers the cloud album with the app framework as a component. On start-up it sets up the
 * shared image loader, resolves the album server base URL, registers a portrait lookup event and
 * reads the portrait deployment switch. Requests for the main album page put the uid parameter
 * into the shared global params, then either start the main activity or return its class name.
 * getUserPortrait answers the registered event by checking the script parameters and returning a
 * map with either a portrait URL or an error text. State is shared through the static holders
 * CloudalbumGlobalParam and CloudalbumConfig rather than through fields.
 */
package com.nd.module_cloudalbum;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_cloudalbum.sdk.CloudalbumConfig;
import com.nd.module_cloudalbum.sdk.CloudalbumHttpCom;
import com.nd.module_cloudalbum.sdk.enumConst.ImageSize;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.core.restful.ResourceException;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Map;

/**
 * 云相册组件对外组件接口
 */
public class CloudalbumComponent extends ComponentBase {
    private static final String TAG = "CloudalbumComponent";

    /**
     * Key of the page parameter that carries the user id for the main page.
     */
    public static final String KEY_UID = "uid";  // 链接参数
    public static final String PAGE_CLOUDALBUM_MAIN = "cloudalbum_main_page";
    public static final String EVENT_GET_USER_PORTRAIT = "cloudalbum_get_user_portrait_event";  //获取用户云相册头像的接口名
    public static final String DISPOSE_GET_USER_PORTRAIT = "getUserPortrait"; //云相册接口获取用户头像
    /**
     * Boolean property in the component config that switches portrait support on; afterInit reads
     * it with a default of false.
     */
    public static final String PORTRAIT_DEPLOY_PROPERTY = "portrait_enable";  //获取用户部署控制


    @Override
    public void onInit() {
        // Stores this component's context in the shared global params.
        CloudalbumGlobalParam.setContext(getContext());
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // The loader is configured only if it is not yet initialised, so a loader already set up
        // elsewhere is kept.
        initImageLoader(getContext());

        // The component's own environment is the fallback when no config manager exists.
        ProtocolConstant.ENV_TYPE eType = getEnvironment();
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if(configManager != null){
            // A service config property can supply an explicit base URL. It takes priority because
            // the environment table below is used only while the URL is empty.
            IConfigBean bean = configManager.getServiceBean(this.getId());
            if(bean != null){
                CloudalbumConfig.INSTANCE.setConfigBean(bean);
            }
            // With a config manager present, its environment replaces the fallback.
            eType = configManager.getEnvironment();
            Log.i(TAG, "Environment in assets is: " + eType.name());
        }
        // Reached only when no URL came from config. For example, DEV maps to the dev server, and
        // an unlisted type leaves the URL empty.
        if (TextUtils.isEmpty(CloudalbumConfig.INSTANCE.getBaseUrl())) {
            CloudalbumConfig.INSTANCE.setBaseUrl(eType);
            Log.i(TAG, "Getting assets environment failed. Current evironment is: " + eType.name());
        }
        // Exposes getUserPortrait to script callers under EVENT_GET_USER_PORTRAIT.
        AppFactory.instance().registerEvent(getContext(), EVENT_GET_USER_PORTRAIT, getId(), "getUserPortrait", true);
        EmotionManager.getInstance().initData(getContext());

        String component = getId();
        boolean isEnable = false;
        // A missing manager or bean leaves portrait support off.
        IConfigBean bean = configManager != null ? configManager.getComponentConfigBean(component) : null;
        if(bean != null) {
            isEnable = bean.getPropertyBool(PORTRAIT_DEPLOY_PROPERTY, false);
        }
        CloudalbumGlobalParam.setmIsPortraitEnable(isEnable);
    }

    @Override
    public void onDestroy() {}


    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Null inputs are ignored without any result.
        if (pageUri == null || context == null) {
            return;
        }
        String pageName = pageUri.getPageName();
        Intent intent;
        if (PAGE_CLOUDALBUM_MAIN.equalsIgnoreCase(pageName)) {
            Map<String, String> parms = pageUri.getParam();
            String uid = null;
            // The lookup is wrapped so that a null parameter map or any failure leaves uid null
            // instead of crashing.
            try {
                Object object = parms.get(KEY_UID);
                if (object != null) {
                    uid = String.valueOf(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without a uid nothing opens. The intent carries no extras, so the uid travels only
            // through the global params set just before.
            if (!TextUtils.isEmpty(uid)) {
                CloudalbumGlobalParam.setUri(uid);
                intent = new Intent(context, CloudalbumMainActivity.class);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        if (pageUri == null) {
            return null;
        }
        String pageName = pageUri.getPageName();
        Class<CloudalbumMainActivity> cla = null;
        if (PAGE_CLOUDALBUM_MAIN.equalsIgnoreCase(pageName)) {
            Map<String, String> parms = pageUri.getParam();
            String uid = null;
            try {
                Object object = parms.get(KEY_UID);
                if (object != null) {
                    uid = String.valueOf(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike goPage, the uid is stored even when it is null or empty, replacing any
            // earlier value.
            CloudalbumGlobalParam.setUri(uid);
            cla = CloudalbumMainActivity.class;
        }
        if (cla == null) {
            return null;
        } else {
            // Returns the activity's class name; any other page name gives null.
            return new PageWrapper(cla.getCanonicalName());
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener pageEventListener) {
        pageEventListener.getActivityContext();
    }

    /**
     * 初始化图片加载器, 使用该相册时需要采用universal图片加载器
     * @param context
     */
    private void initImageLoader(Context context) {
        if(!ImageLoader.getInstance().isInited()) {
            // Uses below-normal thread priority, MD5 disk cache file names, a 4 MB LRU memory
            // cache (4 * 1024 * 1024 bytes) and LIFO order, so the most recently requested images
            // load first.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator()).memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
                    .tasksProcessingOrder(QueueProcessingType.LIFO).build();
            ImageLoader.getInstance().init(config);
        }
    }

    /**
     * 通过js接口获取用户头像调用的回调接口
     * @param context
     * @param param
     * @return
     */
    public MapScriptable getUserPortrait(Context context,MapScriptable param){

        String strError = null;
        MapScriptable mapScriptable = new MapScriptable();

        // Each validation failure returns a map holding only an error string from resources.
        if(param == null || param.isEmpty()){
            strError =  AppFactory.instance().getApplicationContext().getString(R.string.cloudalbum_param_error);
            mapScriptable.put("error",strError);
            return mapScriptable;
        }

        if(!param.containsKey("user_id")){
            strError =  AppFactory.instance().getApplicationContext().getString(R.string.cloudalbum_param_error);
            mapScriptable.put("error",strError);
            return mapScriptable;
        }

        // The cast assumes user_id holds a String; any other type throws ClassCastException.
        String UID = (String) param.get("user_id");
        if(TextUtils.isEmpty(UID)){
            strError =  AppFactory.instance().getApplicationContext().getString(R.string.cloudalbum_param_error);
            mapScriptable.put("error",strError);
            return mapScriptable;
        }

        // Small size is the default. Only a size exactly equal to the origin type string selects
        // the full image.
        ImageSize type = ImageSize.SMALL;
        if(param.containsKey("size") && param.get("size").equals(ImageSize.ORIGIN.getTypeString())){
            type = ImageSize.ORIGIN;
        }

        try {
            // A null URL and a ResourceException both end as an error entry, the latter carrying
            // the exception message.
            String Url = CloudalbumHttpCom.getInstance().getDownloadPortrait(UID,type);
            if (Url != null){
                mapScriptable.put("portrait_url",Url);
            }else {
                strError =  AppFactory.instance().getApplicationContext().getString(R.string.cloudalbum_portrait_failed);
                mapScriptable.put("error",strError);
            }
        } catch (ResourceException e) {
            e.printStackTrace();
            mapScriptable.put("error",e.getMessage());
        }

        // The map holds either portrait_url or error, never both.
        return mapScriptable;
    }
}
