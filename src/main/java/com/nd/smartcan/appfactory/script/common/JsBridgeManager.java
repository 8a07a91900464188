/*
 * Keeps two registries for web views: a list of JavaScript modules, and a map of extension menus
 * keyed by menu id. getInstance returns one lazily created shared instance, and destroy empties
 * both registries while leaving that instance in place. Menus are added by regiesterMenu and
 * removed by unRegiesterMenu, and callers look them up either one at a time or as a subset map.
 */
package com.nd.smartcan.appfactory.script.common;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.frame.js.IJsModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: JsBridgeManager
 * @Description: JsBridge 注册
 * 
 */
public class JsBridgeManager {

	private final String TAG = "JsBridgeManager";
	/**
	 * 注册的JsBridge对象
	 */
	private List<IJsModule> mJsBridgeList = null;
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile JsBridgeManager mManager = null;

	public JsBridgeManager() {
		mJsBridgeList = new ArrayList<IJsModule>();
		mCustomMenus = new HashMap<String, IWebViewMenuItem>();
	}

	/**
	 * Uses double-checked locking on the class object, so only the first concurrent callers pay
	 * for the lock.
	 */
	public static JsBridgeManager getInstance() {
		if (null == mManager) {
			synchronized (JsBridgeManager.class) {
				if (null == mManager) {
					mManager = new JsBridgeManager();
				}
			}
		}
		return mManager;
	}

	/**
	 * 
	 * 注册javascript的JsModule
	 *
	 * @param jsModule
	 * void
	 *
	 */
	public void registerJsBirdge(IJsModule jsModule) {
		this.mJsBridgeList.add(jsModule);
	}

	/**
	 * 
	 * 获取注册的对象
	 *
	 * @return List<IJsModule>
	 *
	 */
	public List<IJsModule> getJsBridge() {
		// Returns the internal list itself rather than a copy, so callers also see later
		// registrations and the clearing done by destroy.
		return this.mJsBridgeList;
	}

	private Map<String, IWebViewMenuItem> mCustomMenus;

	/**
	 * Builds a new map holding only the requested ids that are registered. A null list gives an
	 * empty map, unknown ids are skipped, and duplicate ids collapse into one entry.
	 */
	public Map<String, IWebViewMenuItem> getExtendMenu(ArrayList<String> menuIds) {
		Map<String, IWebViewMenuItem> menuMap = new HashMap<String, IWebViewMenuItem>();
		if (menuIds == null) {
			return menuMap;
		}
		Iterator<String> it = menuIds.iterator();
		while (it.hasNext()) {
			String menuId = it.next();
			if (mCustomMenus.containsKey(menuId)) {
				menuMap.put(menuId, mCustomMenus.get(menuId));
			}
		}
		return menuMap;
	}

    public IWebViewMenuItem getExtendMenu(String menuId) {
        if (mCustomMenus.containsKey(menuId)) {
            return mCustomMenus.get(menuId);
        } else {
            return null;
        }
    }


    /**
	 * 
	 * 此方法已经废弃，请使用regiesterMenu方法
	 * 
	 * @deprecated
	 * 
	 * @param customMenu
	 * @return boolean
	 *
	 */
	@Deprecated
	public boolean regiestMenu(IWebViewMenuItem customMenu) {
		return regiesterMenu(customMenu);
	}

    /**
     * 注册菜单
     * 对于相同字段的菜单来说，后面的菜单会覆盖前面的菜单。
     * 
     * @param customMenu 菜单的对象
     * @return boolean 菜单注册成功，返回true
     *
     */
    public boolean regiesterMenu(IWebViewMenuItem customMenu) {
        // The result is fixed at true. A menu with an id already present replaces the earlier one,
        // and a null customMenu throws when getMenuId is called.
        boolean result = true;
        synchronized (JsBridgeManager.class) {
            mCustomMenus.put(customMenu.getMenuId(), customMenu);
        }
        return result;
    }
    
    /**
     * The manager itself stays alive, so a later getInstance returns the same, now empty,
     * instance.
     */
    public void destroy(){
    	if(mCustomMenus!=null){
    		mCustomMenus.clear();
    	}
    	if(mJsBridgeList!=null){
    		mJsBridgeList.clear();
    	}
    	
    }

	/**
	 * 反注册菜单
	 * 
	 * @param who
	 *            哪个业务组件的菜单
	 * @param customMenuKey
	 *            菜单的ID和登陆方协商好即可
	 * @return boolean 菜单反注册成功，返回true
	 */
	public boolean unRegiesterMenu(String who, String customMenuKey) {
		if (TextUtils.isEmpty(customMenuKey)) {
			return false;
		}
		// Returns false for an empty key or a blank who. Otherwise it returns true once the map
		// exists, even if the key was not registered.
		if (who == null || (who != null && who.trim().length() == 0)) {
			return false;
		}
		synchronized (JsBridgeManager.class) {
			if (mCustomMenus != null) {
				mCustomMenus.remove(customMenuKey);
				return true;
			} else {
				return false;
			}
		}
	}

    /**
     * 
     * 返回所有的扩展菜单ID
     *
     * @return ArrayList<String>
     *
     */
    public ArrayList<String> getAllExtendMenuIds() {
        // Copies the keys into a fresh list, so callers may change the result freely. The order
        // follows HashMap iteration and is unspecified.
        synchronized (JsBridgeManager.class) {
            ArrayList<String> menuList = new ArrayList<String>();
            if (mCustomMenus != null) {
                Iterator<String> menuKeys = mCustomMenus.keySet().iterator();
                while (menuKeys.hasNext()) {
                    menuList.add(menuKeys.next());
                }

            }
            return menuList;
        }
    }
}
