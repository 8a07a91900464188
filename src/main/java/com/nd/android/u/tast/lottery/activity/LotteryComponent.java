/*
 * Plugs the lottery feature into the app-factory component framework. onInit sets up the shared
 * image loader and property helper, and afterInit points the lottery and backpack SDKs at base
 * URLs read from this component's config and registers two events. goPage and getPage map three
 * page names to lottery activities, either starting one directly or returning a descriptor.
 * Registered events come back through receiveEvent, which rebroadcasts claim results as an Android
 * broadcast and answers cache-info requests with directory paths. Logout finishes every activity
 * tracked by ActivityStack2.
 */
package com.nd.android.u.tast.lottery.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.lottery.sdk.common.LotterySdkConfig;
import com.nd.android.u.tast.lottery.util.CmpPropHelper;
import com.nd.android.u.tast.lottery.util.CommUtil;
import com.nd.android.u.tast.lottery.util.SdCardUtils;
import com.nd.contentService.ContentService;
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
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityStack2;

public class LotteryComponent extends ComponentBase{	
	public static final String SDK_VERSION = "v0.2";
	public static final String MAIN_PAGE = "main";
	public static final String MY_LOTTERY_RECORD_PAGE = "myLotteryRecord";
	public static final String LOTTERY_RECORD_PAGE = "lotteryRecord";
	
	/**
	 * Event name and the method it is routed to; receiveEvent matches on the method name, not on
	 * the event name.
	 */
	private static final String EVENT_GET_CACHE_INFO = "event_appsetting_get_cache_info";
	private static final String METHOD_GET_CACHE_INFO = "method_get_cache_info";
	
	/**
	 * Property keys that getServerUrl looks up in this component's service config, used for the
	 * lottery and the backpack SDK base URLs.
	 */
	private static final String SERVER_URL_KEY = "lottery_url";
	private static final String BACKPACK_SERVER_URL_KEY = "backpack_url";
	
	/**
	 * Method name bound in afterInit to the event_3rd_system_claim_result event and matched in
	 * receiveEvent.
	 */
	public static final String METHOD_3RD_SYSTEM_CLAIM_RESULT = "method_3rd_system_claim_result";
	
	@Override
	public void onInit() {
		// ImageLoader is a process-wide singleton that another component may already have set up,
		// so it is configured only when not yet initialized.
		if (!ImageLoader.getInstance().isInited()) {
			// Memory cache is capped at 4 * 1024 * 1024 = 4,194,304 bytes with least-recently-used
			// eviction, and LIFO ordering loads the most recently requested images first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext())
					.threadPriority(3) // 设置线程优先级
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();
			ImageLoader.getInstance().init(config);
		}
		
		// Runs on every onInit, unlike the guarded image loader setup above it.
		CmpPropHelper.init(this.getId());
	}
	
	@Override
	public void afterInit() {
		// getServerUrl can return null when the key, config manager, service bean or property is
		// missing, and that value is handed to both SDKs as is.
		LotterySdkConfig.setEnvironment(getServerUrl(SERVER_URL_KEY));
		BackpackSdkConfig.setEnvironment(getServerUrl(BACKPACK_SERVER_URL_KEY));
		
		ContentService.instance.initDentry(AppFactory.instance().getUiHandler(), AppFactory.instance().getApplicationContext());
		
		// Routes this event to METHOD_3RD_SYSTEM_CLAIM_RESULT on this component, which
		// receiveEvent turns into an Android broadcast.
		AppFactory.instance().registerEvent(getContext(), "event_3rd_system_claim_result",
				getId(), METHOD_3RD_SYSTEM_CLAIM_RESULT);
		
		// Registered with an extra true argument, unlike the claim-result event; receiveEvent
		// answers this one by returning a populated map.
		AppFactory.instance().registerEvent(getContext(), EVENT_GET_CACHE_INFO,
				getId(), METHOD_GET_CACHE_INFO, true);
	}
	
	@Override
	public void onDestroy() {
	}

	@Override
	public void goPage(Context context, PageUri uri) {
		// Stays null for any page name other than the three known ones, and then nothing is
		// started.
		Intent intent = null;
		if (MAIN_PAGE.equals(uri.getPageName())) {
			intent = new Intent(context, LotMainActivity.class);
			// Page parameters may be absent, in which case the main page opens without item
			// extras.
			if (uri.getParam() != null) {
				String valueItemId = uri.getParam().get("itemid");
				String valueItemType = uri.getParam().get("itemtype");
				// Each extra is put only when its value is numeric, so a bad value is left out
				// rather than stored. For example, itemid "42" becomes 42 and "abc" is skipped;
				// the -1 and 10000 fallbacks apply only if the parse itself fails.
				if (CommUtil.isNumeric(valueItemId))
					intent.putExtra("itemid", StringUtils.parseStringToInt(valueItemId, -1));
				if (CommUtil.isNumeric(valueItemType))
					intent.putExtra("itemtype", StringUtils.parseStringToInt(valueItemType, 10000));
			}
		} else if (MY_LOTTERY_RECORD_PAGE.equals(uri.getPageName())) {
			intent = new Intent(context, MyLotteryRecordListActivity.class);
		} else if (LOTTERY_RECORD_PAGE.equals(uri.getPageName())) {
			intent = new Intent(context, RecentLotteryRecordListActivity.class);
		}
		
		if (intent != null)
			context.startActivity(intent);
	}
	
	/**
	 * Returns a page descriptor instead of starting an activity, and returns null for an unknown
	 * page name.
	 */
	@Override
    public PageWrapper getPage(Context context, PageUri uri) {
        PageWrapper page = null;
        if (MAIN_PAGE.equals(uri.getPageName())) {
            page = new PageWrapper(LotMainActivity.class.getName());
            // Only the main page gets key_need_back_button set to noneed.
            page.setParam("key_need_back_button", "noneed");
        } else if (MY_LOTTERY_RECORD_PAGE.equals(uri.getPageName())) {
            page = new PageWrapper(MyLotteryRecordListActivity.class.getName());
        } else if (LOTTERY_RECORD_PAGE.equals(uri.getPageName())) {
            page = new PageWrapper(RecentLotteryRecordListActivity.class.getName());
        }
        
        if (page != null) {
        	// The value equals the key because LotteryBaseActivity compares the extra against that
        	// same string; any other value would leave mIsFirstGradePage false.
        	page.setParam("is_first_grade_page", "is_first_grade_page");
        }
        return page;
    }

	@Override
	public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
	}
	
	@Override
    public void logOutEvent(MapScriptable param) {
        // Runs the base logout handling first, then closes every activity tracked in
        // ActivityStack2.
        super.logOutEvent(param);
        ActivityStack2.finishAll();
    }
	
	@Override
	protected MapScriptable receiveEvent(Context context, String method, MapScriptable parm) {
		// parm must be non-null, since it is logged with toString before any other check.
		Log.i("LotteryComponent", "receiveEvent:" + method + ", param:" + parm.toString());
		
		if (!TextUtils.isEmpty(method)) {
			if (method.equals(METHOD_3RD_SYSTEM_CLAIM_RESULT)) {
				Intent intent = new Intent("event_3rd_system_claim_result");
				// Each value is cast to its boxed type, so an entry stored as a different type
				// throws ClassCastException here.
				intent.putExtra("key_user_id", (Long)parm.get("key_user_id"));
				intent.putExtra("key_claim_result", (Boolean)parm.get("key_claim_result"));
				intent.putExtra("key_business_type", (Integer)parm.get("key_business_type"));
				intent.putExtra("key_lottery_log_id", (Long)parm.get("key_lottery_log_id"));
				intent.putExtra("key_is_show_claim_result_msg", (Boolean)parm.get("key_is_show_claim_result_msg"));
				// Sent as an ordinary broadcast with action event_3rd_system_claim_result,
				// reaching any receiver registered for that action.
				context.sendBroadcast(intent);
			} else if (METHOD_GET_CACHE_INFO.equals(method)) {
				// Builds cache_info as a two-entry JSON array: type 2 holds the image-loader cache
				// directory named chat, and type 3 holds the internal and SD-card cache
				// directories. For example, the result is
				// [{type:2,paths:[img]},{type:3,paths:[internal,sd]}].
				MapScriptable<String, Object> map = new MapScriptable<>();
				try {
					JSONArray cache_info = new JSONArray();
					//图片缓存路径
					JSONObject objImg = new JSONObject();
					objImg.put("type", 2);
					JSONArray objImgPath = new JSONArray();
					String imgCachePath = StorageUtils.getIndividualCacheDirectory(context, "chat").getAbsolutePath();
					objImgPath.put(imgCachePath);
					objImg.put("paths", objImgPath);
					cache_info.put(objImg);
					//缓存路径
					JSONObject objCache = new JSONObject();
					objCache.put("type", 3);
					JSONArray objCachePath = new JSONArray();
					String internalStoreCache = SdCardUtils.getInternalStoreCacheDir(context);
					objCachePath.put(internalStoreCache);
					String sdCache = SdCardUtils.getSDCardCacheDir(context);
					objCachePath.put(sdCache);
					objCache.put("paths", objCachePath);
					cache_info.put(objCache);
					
					map.put("cache_info", cache_info);
					return map;
				} catch (JSONException e) {
					e.printStackTrace();
					return map;
				}
			}
		}
		// Reached when the method is empty or matches neither known name.
		return super.receiveEvent(context, method, parm);
	}
	
	@SuppressWarnings("unused")
    private void setEnvironment(ProtocolConstant.ENV_TYPE evn, String version) {
        switch (evn) {
        case FORMAL:
            LotterySdkConfig.setEnvironment(LotterySdkConfig.Environment.PRODUCT, version);
            break;
        case PRE_FORMAL:
            LotterySdkConfig.setEnvironment(LotterySdkConfig.Environment.PRE_PRODUCT, version);
            break;
        case TEST:
            LotterySdkConfig.setEnvironment(LotterySdkConfig.Environment.DEBUG, version);
            break;
        case DEV:
            LotterySdkConfig.setEnvironment(LotterySdkConfig.Environment.DEV, version);
            break;
        case AWS:
            LotterySdkConfig.setEnvironment(LotterySdkConfig.Environment.AWS, version);
            break;
        case INTEGRATION:
            break;
        default:
            LotterySdkConfig.setEnvironment(LotterySdkConfig.Environment.PRODUCT, version);
            break;
        }
    }
	
	/**
	 * Reads the key from this component's service bean and strips a single trailing slash, so
	 * "a/b/" becomes "a/b" but "a//" becomes "a/". It returns null when the key is empty or the
	 * config manager, bean or property is missing.
	 */
	private String getServerUrl(String key) {
        String strUrl = null;
        if (!TextUtils.isEmpty(key)) {
            IConfigManager configMgr = AppFactory.instance().getConfigManager();
            if (configMgr != null) {
                IConfigBean bean = configMgr.getServiceBean(this.getId());
                if (bean != null) {
                    strUrl = bean.getProperty(key, null);
                    if (!TextUtils.isEmpty(strUrl)&&(strUrl.endsWith("/"))) {
                        strUrl = strUrl.substring(0,strUrl.length()-1);
                    }
                }
            }
        }
        
        return strUrl;
    }
}
