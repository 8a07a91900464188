/*
 * Serves as the backpack component's entry point in the app framework. onInit sets up the shared
 * image loader and emotion data. afterInit reads the server URL from component config and
 * registers four event-to-method bindings, which receiveEvent then dispatches on by method key.
 * goPage and getPage map page names either to activity launches or descriptions, or to direct
 * actions such as opening a gift bag or copying a voucher code. Login starts a background check
 * that wipes the local database and preferences when the organization changed. Logout and destroy
 * clear cached gift item types.
 */
package com.nd.android.backpacksystem.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.db.DBHelper;
import com.nd.android.backpacksystem.helper.BackpackServiceHelper;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.ComponentPropertyHelper;
import com.nd.android.backpacksystem.helper.OpenGiftBagTask;
import com.nd.android.backpacksystem.helper.SdCardUtils;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.helper.Utils;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.contentService.ContentService;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityStack2;

public class BackpackComponent extends ComponentBase {

    /**
     * Property name looked up in this component's service config by getServerUrl.
     */
    private static final String SERVER_URL_KEY = "backpack_url";
    public static final String PAGE_BACKPACK_MAIN = "backpackMain";
    public static final String PAGE_PRESENT_GIFT = "myPack";
    public static final String PAGE_OPEN_GIFT_BAG = "openGiftBag";
    public static final String PAGE_COPY_GIFT_VOUCHER = "copyGiftCouponCode";

    /**
     * Each EVENT/METHOD pair below is bound in afterInit. receiveEvent compares against the METHOD
     * keys, not the event names.
     */
    private static final String EVENT_REQUEST_THANKS_MESSAGES = "event_request_thanks_messages";
    private static final String METHOD_GET_THANKS_MESSAGES = "method_get_thanks_messages";

    private static final String EVENT_GET_CACHE_INFO = "event_appsetting_get_cache_info";
    private static final String METHOD_GET_CACHE_INFO = "method_get_cache_info";

    // App语言修改事件
    private static final String EVENT_APP_LANGUAGE_CHANGED = "event_app_language_changed";
    private static final String METHOD_APP_LANGUAGE_CHANGED = "method_app_language_changed";

    private static final String EVENT_BACKPACK_REFRESH = "event_backpack_my_itemlist_refresh";
    private static final String METHOD_BACKPACK_REFRESH = "method_backpack_my_itemlist_refresh";

    public static final String SDK_VERSION = "v0.3";

    @Override
    public void onInit() {
        Logger.d("backpack", "backpageComponent onInit");
        // ImageLoader is a process-wide singleton, so an existing configuration from elsewhere is
        // kept. Otherwise it uses priority NORM_PRIORITY - 2 = 3, MD5-named disk files, a 4 * 1024
        // * 1024 = 4194304-byte LRU memory cache, and last-in-first-out task order.
        if (!ImageLoader.getInstance().isInited()) {
            // config ImageLoader
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext())
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();

            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        }

        EmotionManager.getInstance().initData(getContext());

        ComponentPropertyHelper.init(getId());
    }

    @Override
    public void afterInit() {
        super.afterInit();

        // getServerUrl can return null when the property is absent, and that value is passed on
        // unchanged.
        BackpackSdkConfig.setEnvironment(getServerUrl(SERVER_URL_KEY));
        ContentService.instance.initDentry(AppFactory.instance().getUiHandler(), AppFactory.instance()
                .getApplicationContext());

        AppFactory.instance().registerEvent(getContext(), EVENT_REQUEST_THANKS_MESSAGES, getId(),
                METHOD_GET_THANKS_MESSAGES, true);

        AppFactory.instance().registerEvent(getContext(), EVENT_GET_CACHE_INFO, getId(),
                METHOD_GET_CACHE_INFO, true);

        AppFactory.instance().registerEvent(getContext(), EVENT_APP_LANGUAGE_CHANGED, getId(),
                METHOD_APP_LANGUAGE_CHANGED, true);

        AppFactory.instance().registerEvent(getContext(), EVENT_BACKPACK_REFRESH, getId(),
                METHOD_BACKPACK_REFRESH, true);
    }

    /* 从组件配置信息中获取接口服务器地址 */
    private String getServerUrl(String serverKey) {
        String baseUrl = null;
        if (!TextUtils.isEmpty(serverKey)) {
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            if (configManager != null) {
                IConfigBean configBean = configManager.getServiceBean(getId());
                if (configBean != null) {
                    baseUrl = configBean.getProperty(serverKey, null);
                    if (!TextUtils.isEmpty(baseUrl)) {
                        if (baseUrl.endsWith("/")) {
                            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
                        }
                    }
                }
            }
        }
        return baseUrl;
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String key, MapScriptable param) {
        Logger.i("BackpackComponent", "receiveEvent:" + key + ", param:" + param);
        if (!TextUtils.isEmpty(key)) {
            // With a null param, this branch is skipped and the key matches none of the later
            // branches, so the call falls through to super.receiveEvent.
            if (key.equals(METHOD_GET_THANKS_MESSAGES) && param != null) {
                MapScriptable result = new MapScriptable();
                Object typeObj = param.get("itemTypeId");
                // String.valueOf lets both numbers and strings pass. For example, 12 or "12"
                // passes, while "-3" or "1.5" fails the digit check.
                if (typeObj != null &&
                        TextUtils.isDigitsOnly(String.valueOf(typeObj))) {
                    int itemTypeId = StringUtils.parseStringToInt(String.valueOf(typeObj), 10000);

                    BackpackServiceHelper backpackServiceHelper = new BackpackServiceHelper();
                    String[] msgs = backpackServiceHelper.getItemTypeThanksMessages(context, itemTypeId);
                    // The messages are returned under "thanksMessages" as a String array.
                    result.put("thanksMessages", msgs);
                    return result;
                } else {
                    Logger.e("BackpackComponent", "error!!! itemTypeId=" + typeObj);
                    // An invalid or missing itemTypeId returns an empty result instead of the base
                    // handling.
                    return result;
                }
            }

            else if (METHOD_GET_CACHE_INFO.equals(key)) {
                MapScriptable result = new MapScriptable();
                try {
                    JSONArray array = new JSONArray();

                    // "cache_info" holds a JSONArray of {type, paths} objects. Type 4 lists the
                    // SD-card cache folder. Type 2 lists the "chat" directory from
                    // StorageUtils.getIndividualCacheDirectory. Type 3 lists both the internal and
                    // SD-card cache directories.
                    JSONObject sdcardInfo = new JSONObject();
                    sdcardInfo.put("type", 4);
                    JSONArray sdcardArr = new JSONArray();
                    String path = SdCardUtils.getCacheFolder(context).getAbsolutePath();
                    sdcardArr.put(path);
                    sdcardInfo.put("paths", sdcardArr);
                    array.put(sdcardInfo);

                    JSONObject imCacheInfo = new JSONObject();
                    imCacheInfo.put("type", 2);
                    JSONArray fileArr = new JSONArray();
                    String imCacheFolder = StorageUtils.getIndividualCacheDirectory(context, "chat").getAbsolutePath();
                    fileArr.put(imCacheFolder);
                    imCacheInfo.put("paths", fileArr);
                    array.put(imCacheInfo);

                    JSONObject cacheInfo = new JSONObject();
                    cacheInfo.put("type", 3);
                    JSONArray cacheArr = new JSONArray();
                    cacheArr.put(SdCardUtils.getInternalStoreCacheDir(context));
                    cacheArr.put(SdCardUtils.getSDCardCacheDir(context));
                    cacheInfo.put("paths", cacheArr);
                    array.put(cacheInfo);

                    result.put("cache_info", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }
            // 切换语言
            else if (METHOD_APP_LANGUAGE_CHANGED.equals(key)) {
                // Cached gift item types are cleared so they are rebuilt after a language change;
                // the call then continues to the base handling.
                Utils.clearGiftItemTypeCache(context);
            }

            else if (METHOD_BACKPACK_REFRESH.equals(key)) {
                // 发送EventBus
                EventBus.getDefault().post("event_bp_gift_pack_opened");
            }

        }
        // Every branch that does not return above ends here, including unknown or empty keys.
        return super.receiveEvent(context, key, param);
    }

    @Override
    public void onDestroy() {
        Logger.d("@@", "@@ ...BackpackComponent.onDestroy()");
        Logger.d("backpack", "backpageComponent onDestroy");
        // Uses the application context because the clearing is not tied to any activity.
        Utils.clearGiftItemTypeCache(AppFactory.instance().getApplicationContext());
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (PAGE_PRESENT_GIFT.equals(pageUri.getPageName())) {
            if (pageUri.getParam() != null) {
                String uid = pageUri.getParam().get("uid");
                // A missing, blank or non-numeric uid silently does nothing. The uid is passed as
                // a long, with 0 as the parse fallback.
                if (uid != null && !"".equals(uid.trim()) && CommUtil.isNumeric(uid)) {
                    Intent intent = new Intent(context, MybagActivity.class);
                    intent.putExtra("isPresentMode", true);
                    intent.putExtra("uid", StringUtils.parseStringToLong(uid, 0));
                    context.startActivity(intent);
                }
            }
        } else if (PAGE_BACKPACK_MAIN.equals(pageUri.getPageName())) {
            // Launched without extras, so BackpackActivity keeps its back button.
            Intent intent = new Intent(context, BackpackActivity.class);
            context.startActivity(intent);
        } else if (PAGE_OPEN_GIFT_BAG.equals(pageUri.getPageName())) {
            if (pageUri.getParam() == null) {
                Logger.w("BackpackComponent", "error! cmp url params can not be null!");
            } else {
                String itemId = pageUri.getParam().get("itemid");
                if (itemId != null && !"".equals(itemId.trim()) && CommUtil.isNumeric(itemId)) {

                    // When the context resolves to an Activity, the open task runs there.
                    // Otherwise OpenGiftbagActivity is started with the item id as an int, with -1
                    // as the parse fallback.
                    Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
                    if (activity != null) {
                        new OpenGiftBagTask(activity, StringUtils.parseStringToInt(itemId, -1), null)
                                .execute();
                    } else {
                        Intent intent = new Intent(context, OpenGiftbagActivity.class);
                        intent.putExtra("itemid", StringUtils.parseStringToInt(itemId, -1));
                        context.startActivity(intent);
                    }
                }
            }
        } else if (PAGE_COPY_GIFT_VOUCHER.equals(pageUri.getPageName())) {
            if (pageUri.getParam() == null) {
                Logger.w("BackpackComponent", "error! cmp url params can not be null!");
            } else {
                String code = pageUri.getParam().get("itemcode");
                if (code == null || "".equals(code.trim())) {
                    Logger.w("BackpackComponent", "error! cmp url param ITEM_CODE can not be null!");
                } else {
                    ClipboardManager cbm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The voucher code is used as both the clip label and the copied text.
                    ClipData cd = ClipData.newPlainText(code, code);
                    cbm.setPrimaryClip(cd);
                    ToastUtils.displayTimeLong(context, context.getString(R.string.bp_copy_gift_voucher_succ));
                }
            }
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper pageWrapper = null;
        // Unlike goPage, the uid is only checked for being non-blank, not numeric. Both parameters
        // are passed as strings, and "isPresentMode" is the text "true".
        if (PAGE_PRESENT_GIFT.equals(pageUri.getPageName())) {
            if (pageUri.getParam() != null) {
                String uid = pageUri.getParam().get("uid");
                if (uid != null && !"".equals(uid.trim())) {
                    pageWrapper = new PageWrapper(MybagActivity.class.getName());
                    pageWrapper.setParam("isPresentMode", "true");
                    pageWrapper.setParam("uid", uid);
                }
            }
        } else if (PAGE_BACKPACK_MAIN.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(BackpackActivity.class.getName());
            // "noneed" makes BackpackActivity hide its back button when shown as an embedded page.
            // Any other page name leaves pageWrapper null.
            pageWrapper.setParam("key_need_back_button", "noneed");
        }
        return pageWrapper;
    }

    /**
     * No page supports returning a result, so this is a no-op and the callback is never invoked.
     */
    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callbackListener) {
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        // After the base logout handling, ActivityStack2.finishAll runs, and cached gift item
        // types are dropped so the next user does not see them.
        ActivityStack2.finishAll();
        Utils.clearGiftItemTypeCache(AppFactory.instance().getApplicationContext());
    }

    @Override
    public void loginInEvent(MapScriptable param) {
        super.loginInEvent(param);
        // Runs the organization check after the base login handling has finished.
        runCheckingDataExpireTask(getContext());

    }

    /**
     * 登录后若当前组织与上次记录的组织不同，则清空本地数据库和缓存。
     */
    private void runCheckingDataExpireTask(final Context context) {
        // Runs on a new thread because it reads preferences and may clear the database. Any
        // exception is caught and printed, including one from a null user, user info or
        // organization in the getter chain, so login is not interrupted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences sp = context.getSharedPreferences("im_backpack_system_sp", Context.MODE_PRIVATE);
                    long currOrgId = UCManager.getInstance().getCurrentUser()
                            .getUserInfo().getOrganization().getOrgId();
                    // -792544L marks "no organization recorded". On first login the current id is
                    // stored and nothing is wiped, and a matching id does nothing. Example: stored
                    // 100 and current 200 wipes the database and preferences, then stores 200.
                    long lastOrgId = sp.getLong("key_org_id", -792544L);
                    Logger.d("BackpackComponent", "@@ curr orgId: " + currOrgId + ", lastOrgId: " + lastOrgId);
                    if (lastOrgId == -792544L) {
                        sp.edit().putLong("key_org_id", currOrgId).commit();
                    } else if (lastOrgId != currOrgId) {
                        Logger.d("BackpackComponent", "@@ clear data cache.");
                        DBHelper dbHelper = new DBHelper(context);
                        dbHelper.clearDatabase();
                        dbHelper.close();
                        // Editor.clear() is applied before the puts in the same commit regardless
                        // of call order, so the new organization id survives the clear.
                        sp.edit().clear().putLong("key_org_id", currOrgId).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Maps the framework environment type to a BackpackSdkConfig environment together with the
     * given version string; the parameter shadows the SDK_VERSION constant. INTEGRATION leaves the
     * config untouched, and types without a case fall back to PRODUCT.
     */
    private void setEnvironment(ProtocolConstant.ENV_TYPE envType, String SDK_VERSION) {
        switch (envType) {
            case FORMAL:
                BackpackSdkConfig.setEnvironment(BackpackSdkConfig.Environment.PRODUCT, SDK_VERSION);
                break;
            case PRE_FORMAL:
                BackpackSdkConfig.setEnvironment(BackpackSdkConfig.Environment.PRE_PRODUCT, SDK_VERSION);
                break;
            case TEST:
                BackpackSdkConfig.setEnvironment(BackpackSdkConfig.Environment.DEBUG, SDK_VERSION);
                break;
            case DEV:
                BackpackSdkConfig.setEnvironment(BackpackSdkConfig.Environment.DEV, SDK_VERSION);
                break;
            case AWS:
                BackpackSdkConfig.setEnvironment(BackpackSdkConfig.Environment.AWS, SDK_VERSION);
                break;
            case INTEGRATION:
                break;
            default:
                BackpackSdkConfig.setEnvironment(BackpackSdkConfig.Environment.PRODUCT, SDK_VERSION);
                break;
        }
    }

}
