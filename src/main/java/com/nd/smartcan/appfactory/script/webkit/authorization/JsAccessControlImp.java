/*
 * Process-wide permission table that decides whether pages may call JavaScript bridge methods.
 * setAccList flattens each AccessBean's api list into a map keyed by bean name plus api name.
 * allowAccessMethod looks up entry plus method in that map and allows any pair that was never set.
 */
package com.nd.smartcan.appfactory.script.webkit.authorization;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.webview.webinterface.IJsAccessControl;

import java.util.HashMap;
import java.util.List;

public final class JsAccessControlImp implements IJsAccessControl {
	
	/**
	 * Volatile so that the double-checked locking in instance() publishes a fully built object to
	 * other threads.
	 */
	private static volatile JsAccessControlImp mManager = null;
	private HashMap<String, Boolean> accMap = null;
	private JsAccessControlImp(){
		accMap =new HashMap<String, Boolean>();
	}
	public static JsAccessControlImp instance() {
		if (mManager == null) {
			synchronized (JsAccessControlImp.class) {
				if (mManager == null) {
					mManager = new JsAccessControlImp();
				}
			}
		}
		return mManager;
	}
	public void setAccList(String who, List<AccessBean> accList){
		Logger.w("JsAccessControlImp",who+"reset setAccList");
		if(accList!=null){
			for(AccessBean ab : accList){
				if(ab.getApis()!=null){
					for(AccessDetailBean adb : ab.getApis()){
						// Keys are plain concatenation with no separator, so name "ab" with api
						// "c" and name "a" with api "bc" share the key "abc". Entries are never
						// cleared, so a later call only adds or overwrites.
						accMap.put(ab.getName()+adb.getApi(), adb.isPermitted());
					}
				}
			}
		}
	}
	/**
	 * 检查权限：按 setAccList 设置的对象名+接口名授权，未设置的接口允许
	 */
	@Override
	public boolean allowAccessMethod(String srcUrl, String entry, String method) {
		Boolean permitted = accMap.get(entry + method);
		boolean result = permitted == null || permitted;
		
		Logger.w("JsAccessControlImp", "check access result is "+result + " ["+entry+"] method=["+method+"] url="+srcUrl);
		return result;
	}

}
