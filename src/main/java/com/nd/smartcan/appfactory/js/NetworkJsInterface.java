/*
 * Reports the current connection type to JS as one of three fixed strings, based on the active
 * network from ConnectivityManager.
 */
package com.nd.smartcan.appfactory.js;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONObject;

/**
 * 网络相关 js 接口实现类
 * @ClassName NetworkJsInterface
 */
public class NetworkJsInterface
{    
	 private static final String TAG = "NetworkJsInterface";
	 
	 
	 /**
	  * 无网络
	  */
	 public static final String NETWORK_TYPE_UNKNOWN = "Unknown";
	 
	 /**
	  * wifi 网络
	  */
	 public static final String NETWORK_TYPE_WIFI = "WiFi";
	 
	 /**
	  * 移动网络
	  */
	 public static final String NETWORK_TYPE_WWAN = "WWAN";
	
	 /**
	  * 获取当前设备网络状态
	  * 参数  无
	  * 返回值 对应的网络类型。<br>
	  * 网络类型： <br>
	  * 网络状态
                            说明
                            NETWORK_TYPE_UNKNOWN 无网络
                            NETWORK_TYPE_WIFI 	WiFi 网络
                            NETWORK_TYPE_WWAN 	移动网络

	  * @param context
	  * @param param
	  */
	 @JsMethod(sync = true)
	 public String getStatus(INativeContext context, JSONObject param){
		 // Stays "Unknown" when there is no connectivity service, no active network, or the
		 // network is not connected. It also stays "Unknown" when the type name is neither WIFI
		 // nor MOBILE, e.g. Ethernet.
		 String netType = NETWORK_TYPE_UNKNOWN;
		 
		 ConnectivityManager connectivityManager = (ConnectivityManager) context.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		 if (null != connectivityManager) {
			 NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			 if(null != networkInfo && networkInfo.isConnected()) {
					String netTypNameTmp = networkInfo.getTypeName();
					// Type names are compared ignoring case, so "wifi" and "WIFI" both map to
					// NETWORK_TYPE_WIFI.
					if ("WIFI".equalsIgnoreCase(netTypNameTmp)) {
						netType = NETWORK_TYPE_WIFI;
					} else if ("MOBILE".equalsIgnoreCase(netTypNameTmp)) {
						netType = NETWORK_TYPE_WWAN;
					}
			 	}
		 	}
		 
		 return netType;
	 }
     
}
