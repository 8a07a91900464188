/*
 * Plugs the store into the app framework as a component. onInit copies payment switches and URLs
 * from component properties into public statics. afterInit then sets up the image loader,
 * registers the cache-info event and fills the property map read through getConfigValue. It also
 * installs store, PBL and comment-interaction config providers whose URLs are resolved lazily from
 * the service config. goPage and getPage turn page names from PageUri into activity launches or
 * page wrappers. Login and logout events are forwarded to LoginListenerManager or turned into a
 * logout broadcast followed by closing every tracked activity.
 */
package com.nd.android.store;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.pagesdk.PageManager;
import com.nd.android.pblsdk.IPBLConfig;
import com.nd.android.pblsdk.PBLConfigManager;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.android.store.view.activity.NewStoreGoodsDetailActivity;
import com.nd.android.store.view.activity.NewStoreGoodsListActivity;
import com.nd.android.store.view.activity.OrderListActivity;
import com.nd.android.storesdk.ConfigManager;
import com.nd.android.storesdk.IStoreConfig;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.exception.DaoException;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ActivityStack2;
import utils.login.LoginListenerManager;

public class StoreComponent extends ComponentBase {
	private static final String INTERACTION_URL = "cmtIrt_host_url";
	private static final String STORE_URL = "socialshop_host_url";
	private static final String PBL_URL = "PBL_host_url";
	private static final String ME_URL = "me_host_url";
	private String mPBLUrl, mStoreUrl, mCmtUrl, mMeUrl;
	private static final String ADDRESS_LIST = "myAddress";
	private static final String ORDER_LIST = "myOrder";	
	private static final String GOODS_LIST = "goodsList";
	private static final String GOODS_DETAIL_PAGE = "goodsDetail";
	/**
	 * Static and shared by every caller of getConfigValue. It is filled only in afterInit, so
	 * reads made before then return null.
	 */
	private static final HashMap<String,String> componentDataMap = new HashMap<String,String>();//存放组建property的键值对，用于在activity层使用
    public static final String STORE_TITLE_NAME = "title";
    public static final String SHOW_DETIAL_CATEGORY = "showDetailedCategory";
    /**
     * These public mutable statics start with the initializers shown and are overwritten by
     * onInit. Code that reads them before onInit sees these defaults.
     */
    public static boolean SHOW_PAY_WAY_ALI = true;
	public static boolean SHOW_PAY_WAY_FZF = false;
    public static boolean USE_GOLD = false;
	public static boolean USE_TOKENMONEY = false;
	public static String URL_BECOME_VIP = "";
	public static String URL_ON_CLICK_AVATOR = "";


	@Override
	public void onInit() {
		// The property defaults do not always match the field initializers. useGold and
		// useTokenmoney become true when the property is absent, even though both fields start as
		// false.
		USE_GOLD = getPropertyBool("useGold", true);
		USE_TOKENMONEY = getPropertyBool("useTokenmoney", true);
		URL_BECOME_VIP = getProperty("becomeVipUrl");
		SHOW_PAY_WAY_ALI = getPropertyBool("showPayWayAli", true);
		SHOW_PAY_WAY_FZF = getPropertyBool("showPayWayFzf", false);
        URL_ON_CLICK_AVATOR = getProperty("onClickAvatar");
	}
	
	@Override
	public void afterInit() {
		super.afterInit();
		// The loader is a process-wide singleton, so it is given the application context rather
		// than the component's own context.
		initImageLoader(getContext().getApplicationContext());
		
		LoginListenerManager.getInstance();
        // Registers this component for the cache-info event. The method name passed here is the
        // value receiveEvent later matches against widgetId.
        AppFactory.instance().registerEvent(getContext(),
				EVENT_GET_CACHE_INFO, getId(), METHOD_GET_CACHE_INFO, true);
        //存放组建property的键值对，用于在activity层使用
        if(!TextUtils.isEmpty(getProperty(SHOW_DETIAL_CATEGORY))){
            // Only non-empty properties are stored, so getConfigValue returns null for a property
            // that is absent or empty.
            componentDataMap.put(SHOW_DETIAL_CATEGORY,getProperty(SHOW_DETIAL_CATEGORY));
        }
        if(!TextUtils.isEmpty(getProperty(STORE_TITLE_NAME))){
            componentDataMap.put(STORE_TITLE_NAME,getProperty(STORE_TITLE_NAME));
        }
		getEnvironment();
        // getEnvironment() runs first. The service config is consulted only if mMeUrl is still
        // empty afterwards.
        if (TextUtils.isEmpty(mMeUrl)) {
			mMeUrl = getServerUrl(ME_URL);
		}
        
        PageManager.getInstance().iniConfig(getContext(), mMeUrl);

		// Each provider resolves its URL on the first call and keeps it in the outer field. A null
		// lookup result is not kept, so a later call tries the lookup again.
		IStoreConfig mStoreConfig = new IStoreConfig() {
			@Override
			public String getStoreUrl() {
				if (TextUtils.isEmpty(mStoreUrl)) {
					mStoreUrl = getServerUrl(STORE_URL);
				}
				return mStoreUrl;
			}
		};
		ConfigManager.INSTANCE.setStoreConfig(mStoreConfig);

		
		IPBLConfig mPBLConf = new IPBLConfig() {

			@Override
			public long getCurrentUid() {
				long uid = 0L;
				try {
					uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
				} catch (Exception e) {
				}
				return uid;
			}

			@Override
			public long getCurrentOrgId() {
				long orgid = 0L;
				try {
					// A non-empty virtual organization name takes precedence, and its id is
					// returned. Otherwise the id comes from the logged-in user's organization.
					if (!TextUtils.isEmpty(VORGManager.getInstance().getVORGName())) {
						orgid = VORGManager.getInstance().getVOrganizationId();
					} else {
						if (UCManager.getInstance().getCurrentUser().getUser().getOrganization() == null) {
							// Called only to load a missing organization before it is
							// dereferenced. If the organization is still null afterwards, the next
							// line throws and orgid stays 0.
							UCManager.getInstance().getCurrentUser().getUserInfo();
						}
						orgid = UCManager.getInstance().getCurrentUser().getUser().getOrganization()
								.getOrgId();
					}
				} catch (AccountException e) {
					e.printStackTrace();
				} catch (DaoException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return orgid;
			}
			@Override
			public String getPBLUrl() {
				if (TextUtils.isEmpty(mPBLUrl)) {
					mPBLUrl = getServerUrl(PBL_URL);
				}
				return mPBLUrl;
			}
		};
		PBLConfigManager.INSTANCE.setPBLConfig(mPBLConf);
		
		/**
		 * 用于传递CMTIRT相关配置的接口
		 */
		ICmtIrtConfigInterface mCmtIrtConfig = new ICmtIrtConfigInterface(){

			@Override
			public long getCurrentUid() {
				// Like the PBL provider, falls back to 0 when no user is logged in.
				try {
					return UCManager.getInstance().getCurrentUser().getUser().getUid();
				} catch (Exception e) {
					return 0L;
				}
			}

			@Override
			public String getCmtIrtUrl() {
				if(TextUtils.isEmpty(mCmtUrl)){
					mCmtUrl = getServerUrl(INTERACTION_URL);
				}
				return mCmtUrl;
			}
		};
		CmtIrtConfigManager.INSTANCE.setCmtIrtConfig(mCmtIrtConfig);
		
	}

	private void initImageLoader(Context ctx) {
		// Skipped when the singleton is already initialized, so an earlier configuration is kept.
		// Otherwise the loader runs at priority NORM_PRIORITY - 2 = 3, uses a 4 * 1024 * 1024 = 4
		// MB LRU memory cache, and handles the newest queued request first (LIFO).
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
					.threadPriority(Thread.NORM_PRIORITY - 2)// 先缩小非UI线程的优先级
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.build();
			ImageLoader.getInstance().init(config);
		}
	}

	private String getServerUrl(String serverKey) {
		String serviceUrl = null;
		if (!TextUtils.isEmpty(serverKey)) {
			IConfigManager configManager = AppFactory.instance().getConfigManager();
			if (configManager != null) {
				IConfigBean bean = configManager.getServiceBean(getId());
				if (bean != null) {
					serviceUrl = bean.getProperty(serverKey, null);
					if(!TextUtils.isEmpty(serviceUrl) && !serviceUrl.endsWith("/")) {
						serviceUrl += "/"; 
					}
				}
			}
		}
		return serviceUrl;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void goPage(Context activity, PageUri pageUri) {
		// Page names are compared exactly, and an unknown name starts nothing. For goodsDetail, a
		// null parameter map means no commodity id extra is added at all.
		if(GOODS_DETAIL_PAGE.equals(pageUri.getPageName())){
			Intent intent = new Intent(activity,NewStoreGoodsDetailActivity.class);
			Map<String ,String> param = pageUri.getParam();
			if (param != null){
				intent.putExtra(NDConstants.KEY_COMMODITY_ID,param.get("goodsId"));
			}
			// Activities started through goPage are flagged with the String "false", while pages
			// built by getPage get "true".
			intent.putExtra(NDConstants.TAG_IS_ACTIVITY_ROOT_LEVER, "false");
			activity.startActivity(intent);
		}
		else if(GOODS_LIST.equals(pageUri.getPageName())){
			Intent intent = new Intent(activity,NewStoreGoodsListActivity.class);
			intent.putExtra(NDConstants.TAG_IS_ACTIVITY_ROOT_LEVER, "false");
			activity.startActivity(intent);
		}
		else if (ORDER_LIST.equals(pageUri.getPageName())) {
			OrderListActivity.start(activity);
		}
	}

	@Override
	public void goPageForResult(PageUri pageUri,
			ICallBackListener mCallBackListener) {	
		
	}

	@Override
	public PageWrapper getPage(Context ctx, PageUri pageUri) {
		PageWrapper page = null;
		// Only goodsList yields a wrapper. Any other page name returns null, and the root flag is
		// set only on a non-null wrapper.
		if (GOODS_LIST.equals(pageUri.getPageName())) {
			page = new PageWrapper(NewStoreGoodsListActivity.class.getName());
		} 
		if (page != null) {
			page.setParam(NDConstants.TAG_IS_ACTIVITY_ROOT_LEVER, "true");
		}
		return page;
	}
	
	private static final String EVENT_GET_CACHE_INFO = "event_appsetting_get_cache_info";
	private static final String METHOD_GET_CACHE_INFO = "method_get_cache_info";
	@Override
	protected MapScriptable receiveEvent(Context context,
			String widgetId, MapScriptable healthyData) {
		// An empty widgetId and any unmatched method fall through to the superclass. A null
		// healthyData is replaced first so the superclass never receives null.
		if (!TextUtils.isEmpty(widgetId)) {
			if (healthyData == null) {
				healthyData = new MapScriptable();
			}			
			if (METHOD_GET_CACHE_INFO.equals(widgetId)) {
				MapScriptable info = new MapScriptable();
				String cache = StorageUtils.getIndividualCacheDirectory(context, NDConstants.CACHE_NAME)
						.getAbsolutePath();
				try {
					JSONArray jsonArray = new JSONArray();
					JSONObject jo = new JSONObject();
					// Builds cache_info as [{"type":2,"paths":["<store cache dir>"]}]. If building
					// the JSON fails, the empty info map is still returned.
					jo.put("type", 2);
					JSONArray _jarr = new JSONArray();
					_jarr.put(cache);
					jo.put("paths", _jarr);
					jsonArray.put(jo);
					info.put("cache_info", jsonArray);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return info;
			}				
		}
		return super.receiveEvent(context, widgetId, healthyData);
	}

	//供activity层读取组件配置
    public static String getConfigValue(String key){
        // Returns null for any key that afterInit did not store.
        return componentDataMap.get(key);
    }
    
    @Override
    public void loginInEvent(MapScriptable config) {
    	super.loginInEvent(config);
    	// Runs after the superclass handling and notifies listeners with BROADCAST_LOGIN as the
    	// identifier.
    	LoginListenerManager.getInstance().notifyLogin(NDConstants.BROADCAST_LOGIN);
    }

    @Override
    public void logOutEvent(MapScriptable config) {
    	super.logOutEvent(config);
    	// The logout broadcast is sent before the activities are finished. A failure while
    	// finishing them is only printed, so the event always completes.
    	AppFactory.instance().getApplicationContext().sendBroadcast(new Intent(NDConstants.BROADCAST_LOGOUT));
        try {
			ActivityStack2.finishAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

}
