/*
 * Holds a component's namespace, name, entry class name, event handlers and properties in public
 * fields that are read directly. Both constructors end in createComponentEntry, which appends
 * ".demo" to the namespace for one specific built-in namespace/name pair. getRealComponentId
 * applies the same remapping to a combined component id string, so ids built either way match.
 */
package com.nd.smartcan.appfactory.component;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 组件入口类,业务共用类.
 */
public final class ComponentEntry {
	public String mNamespace;
	public String mName;
	public String mEntryClass;
	public List<HandlerEventInfo> mHandlerEventInfo;
	public Map<String, Object> mPropertyMap;

	@Deprecated
	public ComponentEntry(String namespace, String name, String setEntryClass, String pageHard, String historyFacto,
						  List<HandlerEventInfo> mHandlerEventInfo, HashMap<String, String> mPropertyMap) {
		// The String-valued map is copied key by key into an Object-valued map; a null input
		// yields an empty map rather than null.
		HashMap<String,Object> map = new HashMap<String, Object>();
		if( mPropertyMap != null ){
			map = new HashMap<String, Object>();
			Set<String> keys = mPropertyMap.keySet();
			for( String key : keys ){
				map.put(key,mPropertyMap.get(key));
			}
		}

		createComponentEntry(namespace, name, setEntryClass, mHandlerEventInfo, map);
	}

	public ComponentEntry(String namespace, String name,String setEntryClass,List<HandlerEventInfo> mHandlerEventInfo,Map<String, Object> mPropertyMap){
		createComponentEntry(namespace, name, setEntryClass, mHandlerEventInfo, mPropertyMap);
	}

	private void createComponentEntry(String namespace, String name, String setEntryClass,
                                      List<HandlerEventInfo> mHandlerEventInfo, Map<String, Object> mPropertyMap){
		// Only the exact pair "com.nd.smartcan.appfactory" and "main_component" gets ".demo";
		// every other namespace is kept as given.
		if( "com.nd.smartcan.appfactory".equals(namespace) && "main_component".equals(name) ){
			mNamespace = namespace + ".demo";
			Logger.i("ComponentEntry","对main组件代码id做特殊处理，加上demo="+mNamespace);
		}else{
			mNamespace = namespace;
		}
		mName = name;
		mEntryClass = setEntryClass;
		this.mHandlerEventInfo = mHandlerEventInfo;
		// The handler list and property map are stored by reference, not copied.
		this.mPropertyMap = mPropertyMap;
	}

	/**
	 * 本方法 对该内部组件 id作特殊处理
	 * @param comId
	 * @return
     */
	public static String getRealComponentId(String comId){
		// The id is trimmed only for the comparison; a non-matching id is returned untrimmed, and
		// null or empty input is returned as is.
		if( TextUtils.isEmpty(comId) == false && "com.nd.smartcan.appfactory.main_component".equals(comId.trim()) ){
			return "com.nd.smartcan.appfactory.demo.main_component";
		}
		return comId;
	}
}
