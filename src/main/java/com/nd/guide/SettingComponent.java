/*
 * Provides a settings component for an app framework: it builds the "appsetting" and "more" item
 * lists from config, opens the settings page and reports a badge for it. onInit fills the lists
 * first. afterInit then reads the log upload URL and cache-cleanup settings, registers the event
 * handlers and a screen-off receiver, and starts the clear-cache broadcast; onDestroy undoes the
 * receiver and the broadcast. Badge state lives in a static bit mask that setTabFlag,
 * clearTabFlag, the event handlers and queryBadget share. Cache is auto-cleared when a size stat
 * exceeds the configured megabyte trigger.
 */
package com.nd.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.nd.contentService.ContentService;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.ui.activity.SettingsActivity;
import com.nd.ui.bean.ConfigItem;
import com.nd.ui.helper.CacheManager;
import com.nd.ui.networkutils.ComponentPropertyHelper;
import com.nd.ui.networkutils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置组件
 */
public class SettingComponent extends ComponentBase implements IBadget {
	
	/**
	 * Bit mask of UPDATE_FLAG_* bits; any nonzero value means the settings badge is shown. It is
	 * static, so static helpers and every instance share it.
	 */
	private static int UPDATE_FLAG = 0;
	public static final int UPDATE_FLAG_NEWVERSION = 1<<0;
	public static final int UPDATE_FLAG_NEWTAB = 1<<1;
	public static final String PAGE_SETTING = "appsetting";
	public static final String CHECK_UPDATE_VERSION = "cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version";
	public static final String CHECK_UPDATE_VERSION_BOOL_RESULT = "have_new_version";
	public static final String EVENT_CACHE_INFO = "event_setting_cache_info";
	public static final String EVENT_SEND_NEW_TAB_COUNT = "event_send_new_tab_count";
	public static final String EVENT_CACHE_DELETE = "event_setting_cache_delete";
	public static final String HANDLER_BADGET_CHANGE_EVENT = "handler_badget_change_event";
	public static final String KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM = "key_handler_badget_change_event_param";
	public static final String KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM_PAGE_NAME = "key_handler_badget_change_event_param_page_name";
	/**
	 * Last count received by getNewTabCount, stored even when no badge is shown.
	 */
	private static int newTabNum = 0;
	private ScreenReceiver mScreenReceiver;
	
	public static String BASE_UPLOADING_URL = "http://log-upload.example/";
	/**
	 * Cache size trigger in megabytes, set in afterInit (default 5); zero or less disables auto
	 * clearing in isNeedClearCache.
	 */
	private static long mMaxClearCacheTriggerValue = 0;
	
	/**
	 * Configured cleanup interval in hours; callers get it converted to milliseconds.
	 */
	private static long mClearCacheTimeInterval;
	
	/* 应用设置 的 config list */
	private static List<ConfigItem> mAppSettingConfigList = new ArrayList<ConfigItem>();
	
	/* 更多界面的 config list */
	private static List<ConfigItem> mMoreConfigList = new ArrayList<ConfigItem>();
	
	private static final String TAG = SettingComponent.class.getSimpleName();
	
	/**
	 * 返回 应用设置 config list
	 * @return List<ConfigItem>, 根据配置文件中的 appsetting 列表项而构建,
	 * 如果没有这个列表项的话, 会返回一个空列表
	 */
	public static List<ConfigItem> getAppSettingConfigList() {
		return mAppSettingConfigList;
	}
	
	/**
	 * 返回 更多界面中的列表项
	 * @return List of ConfigItem, 根据配置文件中的 more 列表项而构建, 如果没有
	 * more 列表项的话, 会返回一个空列表
	 */
	public static List<ConfigItem> getMoreConfigList() {
		return mMoreConfigList;
	}
	
	
	/**
	 * 根据配置文件中的列表项构建一个 ConfigItem 列表
	 * @param tag
	 * @param items
	 */
	private void initConfigItem(String tag, List<ConfigItem> items) {
		// With no config bean the list is left as it was, not cleared.
		IConfigBean configBean = getComponentConfigBean();
		if (configBean != null) {
			// Clearing first keeps a repeated init from appending duplicate items.
			items.clear();
			
			int itemCount = configBean.getGroupItemCount(tag);
			for (int i = 0; i < itemCount; i++) {
				ConfigItem item = new ConfigItem();
				// Each item copies name, url and event from the i-th entry of the group named by
				// tag.
				item.setName(configBean.getProperty(tag, i, "name"));
				item.setUrl(configBean.getProperty(tag, i, "url"));
				item.setEvent(configBean.getProperty(tag, i, "event"));
				items.add(item);
			}
		}
	}
	
	@Override
	public void onInit() {
		// The static lists are refilled in place, so references already handed out by the getters
		// see the new items.
		initConfigItem(PAGE_SETTING, mAppSettingConfigList);
		initConfigItem("more", mMoreConfigList);
	}
	
	public static void setTabFlag(Context context, int flag) {
		
		// OR sets the bit; since the mask is then nonzero, showUpdate fires the badge event on
		// every call, even if the badge was already visible.
		UPDATE_FLAG |= flag;
		if(UPDATE_FLAG > 0){
			showUpdate(context);
		}		
	}
	
	public static void clearTabFlag(Context context, int flag) {
		
		// Example: mask 3 with both bits set; clearing NEWVERSION leaves 2 and the badge stays;
		// clearing NEWTAB then gives 0 and finishUpdate hides it.
		UPDATE_FLAG &= ~flag;
		if(UPDATE_FLAG == 0){
			finishUpdate(context);
		}
	}
	
	public static boolean checkTabFlag(int flag) {		
		// True only if every bit of flag is set: checkTabFlag(3) with mask 1 returns false.
		if((UPDATE_FLAG&flag) == flag){
			return true;
		}else{
			return false;
		}		
	}
	
	/**
	 * 获取消息条数
	 * @return 消息条数
	 */
	public static int getNewTabNum()
	{
		return newTabNum;
	}
	
	/**
	 * 组件生命周期方法，在onInit执行后执行
	 */
	@Override
	public void afterInit() {
		getEnvironment();
		// Overwrites the default URL; a missing key yields "", and the slash is appended only to a
		// non-empty value.
		BASE_UPLOADING_URL = getServerUrl("maflogcollection_url");
		if (!TextUtils.isEmpty(BASE_UPLOADING_URL) && !BASE_UPLOADING_URL.endsWith("/")) {
			BASE_UPLOADING_URL += "/";
		}
		//初始化 resource映射
		ContentService.instance.initDentry(AppFactory.instance()
				.getUiHandler(), AppFactory.instance().getApplicationContext());

		//注册 调用mainCompo提供的接口, 查询是否有升级
		AppFactory.instance().registerEvent(getContext(),
				CHECK_UPDATE_VERSION, getId(), "checkNewVersion", true);
		
	    // The handler name strings match the public methods checkNewVersion, getNewTabCount and
	    // getCacheInfo below.
	    AppFactory.instance().registerEvent(getContext(),
	    		EVENT_SEND_NEW_TAB_COUNT, getId(), "getNewTabCount", true);
	    
	    AppFactory.instance().registerEvent(getContext(),
	    		EVENT_CACHE_INFO, getId(), "getCacheInfo", true);
	    //初始化 ComponentPropertyHelper
	    ComponentPropertyHelper.init(getId());
	    
        // The receiver must exist before registerScreenListener passes it to registerReceiver.
        mScreenReceiver = new ScreenReceiver();
        
        //获取配置好的 智能清除缓存的触发值
        //对于配置的 智能清理缓存时间间隔, 有最小单位限制
        mMaxClearCacheTriggerValue = getComponentConfigBean().getPropertyInt("smartCleanCacheTriggerValue", 5);
        // Example: interval 6 becomes 6 * 60 * 60 * 1000 = 21,600,000 ms when passed to the
        // clear-cache broadcast.
        mClearCacheTimeInterval = getComponentConfigBean().getPropertyInt("smartCleanCacheTimeInterval", 6);
        // Only zero or negative values are rejected here; any positive hour count is kept.
        if (mClearCacheTimeInterval <= 0) {
        	//小于一个小时的, 都是非法的配置
        	mClearCacheTimeInterval = 6;
        }
        
	    //注册 屏幕监听器
	    registerScreenListener();
	    
        //定时清除缓存
        Utils.startClearCacheBroadcast(AppFactory.instance().getApplicationContext(),
        		0, mClearCacheTimeInterval * 60 * 60 * 1000);
        
	}
	
	/**
	 * The multiplication is done in long because the field is long.
	 */
	public static long getClearCacheTimeInterval() {
		//配置的时间的单位是小时
		return mClearCacheTimeInterval * 60 * 60 * 1000;
	}
	
	private void registerScreenListener() {
	    IntentFilter filter = new IntentFilter();
	    filter.addAction(Intent.ACTION_SCREEN_OFF);
	    AppFactory.instance().getApplicationContext().registerReceiver(mScreenReceiver, filter);
	}
	
	private void unregisterScreenListener() {
		// Clearing the reference after unregistering leaves the component with no receiver until
		// afterInit creates a new one.
		AppFactory.instance().getApplicationContext().unregisterReceiver(mScreenReceiver);
		mScreenReceiver = null;
	}
	
	private static CacheManager mCacheManager = new CacheManager();
	
	/**
	 * 根据缓存的大小, 自动清理缓存
	 */
	public static void autoClearCache() {
		Logger.d(TAG, "start to auto clear cache");
		// Runs in two callback stages: stat the cache size, then clear only if over the trigger,
		// then broadcast so the shown cache size gets refreshed.
		mCacheManager.statCacheSize(AppFactory.instance().getApplicationContext(), new CacheManager.StatCacheSizeCallback() {
			@Override
			public void onStatCompleted(long statSize) {
				if (isNeedClearCache(statSize)) {
					mCacheManager.clearCacheNoUI(AppFactory.instance().getApplicationContext(), new CacheManager.ClearCacheCallback() {
						@Override
						public void onClearCompleted() {
							AppFactory.instance().getApplicationContext().sendBroadcast(new Intent("setting_event_update_cache_size_describe"));
						}
					});
				}
			}
		});
	}
	
	
	/**
	 * 判断是否需要清除缓存, 根据缓存的大小返回值
	 * @param size 缓存的大小
	 * @return true means needs to clear cache
	 */
	public static boolean isNeedClearCache(long size) {
		// Example: 10,485,760 bytes is 10.0 MB; with a trigger of 5 the method returns true.
		double size_m = (double)size/(1024 * 1024 * 1.0);
		Logger.d(TAG, "cache size: " + size_m);
		// A trigger of zero or less always returns false, which turns auto clearing off.
		if (size_m > mMaxClearCacheTriggerValue && mMaxClearCacheTriggerValue > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	 private class ScreenReceiver extends BroadcastReceiver {  
		  private String lastAction = null;
	        @Override  
	        public void onReceive(Context context, Intent intent) {  
	        	// Only screen-off is in the filter, but the action is still checked before
	        	// clearing.
	        	lastAction = intent.getAction();
	            if(Intent.ACTION_SCREEN_OFF.equals(lastAction)){  
	            	autoClearCache();
	            }  
	        }  
	    }  
	
	/**
	 * 组件生命周期方法，在onDestroy时执行
	 */
	@Override
	public void onDestroy() {
		// Reverses the receiver and clear-cache broadcast started in afterInit; the event
		// registrations are not undone here.
		unregisterScreenListener();
		Utils.stopClearCacheBroadcast(AppFactory.instance().getApplicationContext());
	}
	
	@Override
	public void goPage(Context context, PageUri uri) {
		// A missing uri or page name is ignored; only "appsetting" opens SettingsActivity, and
		// other pages do nothing.
		if (uri == null || uri.getPageName() == null) {
			return;
		}
		
		String pageName = uri.getPageName();
		if (PAGE_SETTING.equals(pageName)) {
			Intent intent = new Intent(context, SettingsActivity.class);
			context.startActivity(intent);
		}
	}

	@Override
	public void goPageForResult(PageUri uri, ICallBackListener listener) {

	}

	@Override
	public PageWrapper getPage(Context context, PageUri uri) {
		PageWrapper pageWrapper = null;
			
		// Returns null for any page other than "appsetting".
		String pageName = uri.getPageName();
		if (PAGE_SETTING.equals(pageName)) {
			pageWrapper = new PageWrapper(SettingsActivity.class.getName());
			// Passes "key_needbackbtn" as "0" to the wrapped settings page.
			pageWrapper.setParam("key_needbackbtn", "0");
		} 
		
		return pageWrapper;
	}
	
	@Override
	public void loginInEvent(MapScriptable datas) {
		super.loginInEvent(datas);
		
		//发送用户已登录的 事件
		getContext().sendBroadcast(new Intent("setting_event_user_login"));
	}
	
	@Override
	public void logOutEvent(MapScriptable datas) {
		super.logOutEvent(datas);
		//发送用户已登出的 事件
		getContext().sendBroadcast(new Intent("setting_event_user_logout"));
	}
	
	/**
	 * 升级检查接口实现
	 * @param context 上下文
	 * @param par 接口调用参数
	 * @return 无返回值
	 */
	public MapScriptable checkNewVersion(Context context, MapScriptable par) {
		
		if( par != null ){
			// Reads the "have_new_version" value; when it is true the NEWVERSION bit is set and a
			// new-version broadcast is sent. The method returns null in every case.
			Boolean newVersion = (Boolean)par.get(CHECK_UPDATE_VERSION_BOOL_RESULT);
			
			Logger.i("checkNewVersiontime", DateUtil.getTime());
			
			if( newVersion ){
				//1. show update tip on tab
				setTabFlag(getContext(),UPDATE_FLAG_NEWVERSION);//show tip
				
				//2. send intent 
				Intent intent = new Intent();
				intent.setAction("com.nd.ui.broadcast.newversion");
				intent.putExtra("newversion", true);
				getContext().sendBroadcast(intent);
			}
		}
		
		return null;
	}
	
	/**
	 * 新tab接口实现
	 * @param context 上下文
	 * @param par 接口调用参数
	 * @return 无返回值
	 */
	public MapScriptable getNewTabCount(Context context, MapScriptable par) {
		
		if(par != null){
			
			// The badge and broadcast follow only when the count is positive and the
			// "showTabConfig" property is true.
			newTabNum = (Integer)par.get("new_tab_num");
			
			if( newTabNum > 0 && getPropertyBool("showTabConfig", false) ){
				
				//1. show update tip on tab
				setTabFlag(getContext(),UPDATE_FLAG_NEWTAB);//show tip
				
				//2. send intent 
				Intent intent = new Intent();
				intent.setAction("com.nd.ui.broadcast.newversion");
				// The extra carries 1, not the count; receivers read the count through
				// getNewTabNum.
				intent.putExtra("newtabnum", 1);
				getContext().sendBroadcast(intent);
			}
		}
		
		return null;
	}
	
	public MapScriptable getCacheInfo(Context context, MapScriptable par) {
		//用于处理设置界面cache大小的事件
		CacheManager cacheManager =  new CacheManager();
		// A new CacheManager is used per call, apart from the static one used for auto clearing;
		// the reply carries its total size and file set.
		cacheManager.getCacheInfo(context);
		
		MapScriptable nMap = new MapScriptable();
		nMap.put("settingCacheSize", cacheManager.getTotalsize());
		nMap.put("pathsSet", cacheManager.getCacheFileSet());
		
		return nMap;
	}
	
	/**
	 * Sends the badge-change event for "appsetting" with the badge hidden; showUpdate sends the
	 * same event with it visible.
	 */
	private static void finishUpdate(Context context){
		
		MapScriptable maps = new MapScriptable();
		BadgetStatus bestus = new BadgetStatus();
		bestus.setIsVisible(false);
		bestus.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
		maps.put(KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM, bestus);
		maps.put(KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM_PAGE_NAME, PAGE_SETTING);
		AppFactory.instance().triggerEvent(context, HANDLER_BADGET_CHANGE_EVENT, maps);
	}
	
	private static void showUpdate(Context context){
		MapScriptable maps = new MapScriptable();
		BadgetStatus bestus = new BadgetStatus();
		bestus.setIsVisible(true);
		// A blank message makes the badge show with no text; queryBadget uses the same value.
		bestus.setMessage("  ");
		bestus.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
		maps.put(KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM, bestus);
		maps.put(KEY_HANDLER_BADGET_CHANGE_EVENT_PARAM_PAGE_NAME, PAGE_SETTING);
		AppFactory.instance().triggerEvent(context, HANDLER_BADGET_CHANGE_EVENT, maps);
	}

	@Override
	public BadgetStatus queryBadget(String pageName) {
		BadgetStatus bestus = null;
		 if(PAGE_SETTING.equals(pageName)){
			 // Mirrors the showUpdate state when the mask is nonzero; otherwise null is returned,
			 // as for any other page.
			 if(UPDATE_FLAG > 0){
				 bestus = new BadgetStatus();
				 bestus.setIsVisible(true);
				 bestus.setMessage("  ");
				 bestus.setType(ProtocolConstant.TYPE_BADGET.HAVE_MSG);
			 }
		 }
		 return bestus;
	}

	/**
	 * Listeners are not kept; badge changes go out through the triggered
	 * HANDLER_BADGET_CHANGE_EVENT instead.
	 */
	@Override
	public void registerBadgetChange(String pageName, IBadgetChangeListener listener) {
		
	}

	@Override
	public void unRegisterBadgetChange(String pageName, IBadgetChangeListener listener) {
	}
	
	/**
	 * Reads from the service bean for this component id, not the component config bean; returns ""
	 * for an empty key or missing config.
	 */
	private String getServerUrl(String key) {
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		IConfigManager configManager = AppFactory.instance().getConfigManager();
		if (configManager != null) {

			IConfigBean configBean = configManager.getServiceBean(getId());
			if (configBean != null) {

				return configBean.getProperty(key, "");
			}
		}
		return "";
	}
}
