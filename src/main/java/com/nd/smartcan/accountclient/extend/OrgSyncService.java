/*
 * Starts a background sync of the current user's organization base data whenever the service is
 * started. It reads the user, takes `org_id` from the user's org extra info, and builds a local
 * `Organization` for that id. The sync runs if the organization reports `hadSynchronize()`.
 * Otherwise it runs only when the active network is Wi-Fi. Account and DAO failures are logged and
 * end the work without rethrowing.
 */
package com.nd.smartcan.accountclient.extend;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 组织基础数据同步服务, 未同步过时需要WIFI环境
 */
public class OrgSyncService extends IntentService {
	private static final String TAG = "OrgSyncService";

	public OrgSyncService() {
		super("OrgSyncService");
		Logger.d(TAG, "OrgSyncService create");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.d(TAG, "onHandleIntent start");
		//1. 获取当前用户,用户为空直接返回
		if(UCManager.getInstance().getCurrentUser() != null){
			User user = null;
	    	try {
	    		// `getUserInfo` may throw `AccountException`. In that case `user` stays null and
	    		// the "user is null" branch is taken.
	    		user = UCManager.getInstance().getCurrentUser().getUserInfo();
			} catch (AccountException e) {
				Logger.d(TAG, "onHandleIntent:" + e.getMessage());
			}
	    	if(user != null){
	    		// 2 获取组织ID;
	    		long orgId = MapHelper.getLongValueByKey(user.getOrgExInfo(), 
	    				"org_id", 0L);
				Logger.d(TAG, "orgId="+orgId);
	    		// A missing `org_id` key yields the default 0, so users without an organization
	    		// skip the sync entirely.
	    		if(orgId > 0L){
	    
	    			// 3 组织本地化
	    			Organization organization = new Organization();
	    			organization.setOrgId(orgId);
	    			organization.setLocal(true);
					Logger.d(TAG, "organization.setLocal(true);");
	    			// 4 本地化同步
	    			boolean hadSynchronize = organization.hadSynchronize();
					Logger.d(TAG, "hadSynchronize:" + hadSynchronize);
	    			// 无文件,wifi时同步
	    			if(hadSynchronize || isWifiActive(getApplicationContext())){
	    				try {
							organization.triggerSynchronize();
						} catch (DaoException e) {
							Logger.w(TAG, "onHandleIntent:" + e.getMessage());
						}
	    			}
	    		}
	    	}else{
	    		Logger.d(TAG, "user is null");
	    	}
		}else{
			Logger.d(TAG, "no login:getCurrentUser is null");
		}
	}
	
	/**
	 * Returns true only for a non-null context whose active network is of type Wi-Fi. It returns
	 * false with no active network, for example in airplane mode.
	 */
	private static boolean isWifiActive(Context context) {
		boolean flag = false;
		if(context != null){
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = connManager.getActiveNetworkInfo();
			if (networkinfo != null && networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
				flag = true;
			} else {
				flag = false;
			}
		}
		Logger.d(TAG, "isWifiActive:" + flag);
		return flag;
	}
}
