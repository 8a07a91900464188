/*
 * Registry of IResourceProtocol implementations keyed by protocol name that broadcasts lifecycle
 * calls to all of them. Registration keeps the first implementation for a name. initialize runs
 * set once until onDestroy clears the flag, while reset runs set every time. set, afterBuild and
 * onDestroy each catch exceptions per protocol, so one failing protocol does not stop the rest.
 * These methods lock on the class object, a lock shared by every ProtocolManager instance.
 */
package com.nd.smartcan.appfactory.vm;

import android.util.Log;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * <p>Title:ProtocolManager</p>
 * <p>Description:protocol容器管理</p>
 *
 */
public final class ProtocolManager {

	
	private AppFactoryConfig mConfiguration;
	private boolean haveInitialize = false;
	private Map<String, IResourceProtocol> mProtocols = new HashMap<String, IResourceProtocol>();
	private static final String TAG = "ProtocolManager";
	
	/**
	 * 构造函数
	 * 
	 * @param configuration
	 */
	public ProtocolManager(AppFactoryConfig configuration) {
		mConfiguration = configuration;
	}

	/**
	 * 添加协议，已存在同名协议时不添加
	 * 
	 * @param protocol
	 *            协议名
	 * @param resourceProtocol
	 *            协议实现
	 * @return 是否添加成功
	 */
	public boolean addProtocol(String protocol, IResourceProtocol resourceProtocol) {
		boolean result = false;
		// First registration wins: a second add under the same name returns false and keeps the
		// existing one.
		if (!mProtocols.containsKey(protocol)) {
			mProtocols.put(protocol, resourceProtocol);
			result = true;
		}
		return result;
	}

	/**
	 * 返回protocol
	 * 
	 * @param protocol
	 *            协议名
	 * @return IResourceProtocol
	 */
	public IResourceProtocol getProtocol(String protocol) {
		IResourceProtocol result = mProtocols.get(protocol);
		return result;
	}
	
	/**
	 * 是否存在该类型的协议
	 * 
	 * @return 存在返回true
	 */
	public boolean existProtocol(String protocol) {
		boolean result = false;
		// False both for an unknown name and for a name registered with a null implementation.
		if (null != mProtocols.get(protocol)) {
			result = true;
		}
		return result;
	}

	/**
	 * 根据Config初始化所有Protocol，只执行一次
	 */
	public void initialize(List<ComponentEntry> componentEntries, JSONObject configJsonObject) {
		synchronized (ProtocolManager.class) {
			if (!haveInitialize) {
				set(componentEntries, configJsonObject);
				// Guarded by the check above, this always flips the flag from false to true.
				haveInitialize = !haveInitialize;
			}
		}
	}

	/**
	 * 重新初始化所有Protocol
	 */
	public void reset(List<ComponentEntry> componentEntries, JSONObject configJsonObject) {
		synchronized (ProtocolManager.class) {
			set(componentEntries, configJsonObject);
		}
	}

	private void set(List<ComponentEntry> componentEntries, JSONObject configJsonObject) {
		if (mProtocols != null) {
			Set<String> keys = mProtocols.keySet();
			for (String key : keys) {
				try {
					IResourceProtocol ip = mProtocols.get(key);
					if (ip != null) {
						// A ComponentManager first gets the component entry list, then every
						// protocol, including it, gets the JSON config.
						if (ip instanceof ComponentManager) {
							((ComponentManager) ip).initialize(componentEntries, configJsonObject);
						}
						ip.initialize(configJsonObject);
					} else {
						Log.d(TAG, "initialize IResourceProtocol is null key is " + key);
					}
				} catch (Exception e) {
					Logger.e(TAG, "initialize IResourceProtocol error key is " + key + " the error message is " + e.getMessage());
				}
			}
		}
	}

	public void afterBuild(List<ComponentEntry> componentEntries) {
		synchronized (ProtocolManager.class) {
			if (mProtocols != null) {
				Set<String> keys = mProtocols.keySet();
				for (String key : keys) {
					try {
						IResourceProtocol ip = mProtocols.get(key);
						// Only ComponentManager instances take part in afterBuild; any other entry
						// is just logged.
						if (ip instanceof ComponentManager) {
							((ComponentManager) ip).afterBuild(componentEntries);
						} else {
							Log.d(TAG, "afterBuild IResourceProtocol is null key is " + key);
						}
					} catch (Exception e) {
						Logger.e(TAG, "afterBuild IResourceProtocol error key is " + key + " the error message is " + e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * 全局的onDestroy
	 */
	public void onDestroy() {
		synchronized (ProtocolManager.class) {
			if (mProtocols != null) {
				Set<String> keys = mProtocols.keySet();
				for (String key : keys) {
					try {
						IResourceProtocol ip = mProtocols.get(key);
						if (ip != null) {
							ip.onDestroy();
						} else {
							Log.d(TAG, "onDestroy IResourceProtocol is null key is " + key);
						}
					} catch (Exception e) {
						Logger.e(TAG, "onDestroy IResourceProtocol error key is " + key + " the error message is " + e.getMessage());
					}
				}
				// After all protocols are destroyed the registry is emptied, so protocols must be
				// added again before the next initialize.
				mProtocols.clear();
			}
			// Cleared so that a later initialize call runs set again.
			haveInitialize = false;
		}
	}
}
