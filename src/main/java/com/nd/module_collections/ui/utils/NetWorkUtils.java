/*
 * Reads the active network from ConnectivityManager to answer connectivity questions: the mobile
 * carrier guessed from the APN name, whether any network is available, whether it is Wi-Fi, and
 * whether the link is mobile GPRS. Each method queries afresh and nothing is cached.
 */
package com.nd.module_collections.ui.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.nd.smartcan.datalayer.manager.SdkManager;

public class NetWorkUtils {

	/**
	 * Carrier codes returned by getAPNType; -1 means no active network, a non-mobile type or an
	 * unrecognized APN.
	 */
	private static final int CMCC = 1;
	private static final int CUCC = 2;
	private static final int CTCC = 3;
	
	/**
	 * 获取当前的接入类型
	 * 
	 * @param context
	 * @return
	 */
	public static int getAPNType(Context context) {
		int netType = -1;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		if (networkInfo == null) {
			return netType;
		}

		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			// String.valueOf turns a null extra info into "null", which matches no APN, so the
			// result stays -1 instead of throwing. Example: "CMWAP" lowercases to cmwap and gives
			// CMCC (1).
			String extraInfo = String.valueOf(networkInfo.getExtraInfo()).toLowerCase();
			if (extraInfo.equals("cmnet") || extraInfo.equals("cmwap")) {
				netType = CMCC;
			} else if (extraInfo.equals("3gwap") || extraInfo.equals("3gnet")
					|| extraInfo.equals("uniwap") || extraInfo.equals("uninet")) {
				netType = CUCC;
			} else if (extraInfo.equals("ctwap") || extraInfo.equals("ctnet")) {
				netType = CTCC;
			}
		}
		return netType;
	}

	/**
	 * 获取网络连接状态(用于判断是否联网)
	 * 
	 * @param context
	 */
	public static boolean judgeNetWorkStatus(Context context) {
		// A null context and a missing active network both count as offline.
		if (context == null) {
			return false;
		}
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);        
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		boolean isAvailable = false;
		if (networkInfo != null) {
			isAvailable = networkInfo.isAvailable();
		}
		return isAvailable;
	}
	
	/**
	 * Only the active network is checked; any other active type, or none, returns false.
	 */
	public static boolean isWifi(Context context) {
        //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）    
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);    
        //获取NetworkInfo对象    
        @SuppressWarnings("deprecation")
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();    
      
        //返回值为true 说明网络连接   
        if (null != networkInfo) {
            //判断WIFI网   
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
	}
	
	public static boolean isLowerRateNetWork(){
		// Starts true and stays true when the app, context or network info is missing; it turns
		// false for any network that is not mobile GPRS, so true means GPRS or unknown.
		boolean isWifi = true;
		Application app = SdkManager.sharedManager().getApp();
		if(app!=null){
			Context context = app.getApplicationContext();
			if (context != null) {
				final ConnectivityManager mConnectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				final NetworkInfo mNetworkInfo = mConnectivityManager
						.getActiveNetworkInfo();
				// 只有移动网络下的GPRS才算低速网络
				if (mNetworkInfo != null) {
					if (mNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE
							|| mNetworkInfo.getSubtype() != TelephonyManager.NETWORK_TYPE_GPRS) {
						isWifi = false;
					}
				}
			}
		}
		return isWifi;
	}
}
