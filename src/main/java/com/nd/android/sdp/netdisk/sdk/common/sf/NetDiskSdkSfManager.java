/*
 * Keeps the current user's netdisk root path and root dentry id in a private preferences file
 * whose name ends with the user URI. getInstance lazily builds a shared instance. It builds a new
 * one while the preferences could not be opened because the global context or URI was missing.
 * Getters return an empty string for unset keys, and setters commit at once.
 */
package com.nd.android.sdp.netdisk.sdk.common.sf;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdkGlobalParam;

public class NetDiskSdkSfManager {
	
	//根目录
	public final static String CUR_USR_NETDISK_ROOT = "CUR_USR_NETDISK_ROOT";
	public final static String CUR_USR_NETDISK_ROOT_DENRYID = "CUR_USR_NETDISK_ROOT_DENRYID";

	//配置文件名
	private static final String NETDISK_SF_FILE = "NETDISKSDK_";
	
	private SharedPreferences.Editor editor;
	private SharedPreferences sharedPreferences;
	
	private static volatile NetDiskSdkSfManager instance = null;
	
	private NetDiskSdkSfManager(){
		Context context = NetDiskSdkGlobalParam.getContext();
	    String uri = NetDiskSdkGlobalParam.getUri();
	    
	    // Without a context or URI, both fields stay null and getInstance tries again on its next
	    // call.
	    if (context != null && uri != null) {
		    sharedPreferences = 
			NetDiskSdkGlobalParam.getContext().getSharedPreferences(NETDISK_SF_FILE + uri, 
					Context.MODE_PRIVATE);
		    
		    editor = sharedPreferences.edit();
	    }
	}

	public static NetDiskSdkSfManager getInstance (){
		NetDiskSdkSfManager local = instance;
		// This uses double-checked locking on a volatile field; the null-preferences check forces
		// a rebuild after an earlier attempt found no context or URI.
		if( local == null || local.sharedPreferences == null){
			synchronized(NetDiskSdkSfManager.class){
				local = instance;
				if( local == null || local.sharedPreferences == null){
					local = new NetDiskSdkSfManager();
					instance = local;
				}
			}
		}
		return local;
	}
	
    //===================逻辑实现函数
	public String getCurUsrNetdiskRoot(){
		String root = sharedPreferences.getString(CUR_USR_NETDISK_ROOT, "");
        return root;
	}

	public void setCurUsrNetdiskRoot(String content) {
        editor.putString(CUR_USR_NETDISK_ROOT, content);
        // commit writes synchronously, so the value is stored by the time the setter returns.
        editor.commit();
    }
	
	public void close(){
		
		// The next getInstance opens the preferences again, under the URI that is current then.
		instance = null;
	}

	public String getCurUsrNetdiskRootDenryid() {
        String root = sharedPreferences.getString(CUR_USR_NETDISK_ROOT_DENRYID, "");
        return root;
	}

	public void setCurUsrNetdiskRootDenryid(String denryid) {
        editor.putString(CUR_USR_NETDISK_ROOT_DENRYID, denryid);
        editor.commit();
	}
    
}
