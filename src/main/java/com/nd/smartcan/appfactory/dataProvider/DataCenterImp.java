/*
 * Keeps two separate registries, one for key-value providers and one for list providers, each
 * indexed by a unique provider name and also by filter names. Adding a provider validates it,
 * rejects a name already present in that registry, stores it, and then appends its name under each
 * filter it declares. Querying by filter maps those stored names back to provider objects. The two
 * registries share nothing, so one name may be registered once in each, and onDestroy empties all
 * four maps together.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataCenterImp implements IDataCenter {
	
	/**
	 * getProviderName()，用来取Provider的名字，这个值唯一（重复的name不会被加入）
	 */
	private HashMap<String, KvDataProviderBase> mKvMap 
			= new HashMap<String, KvDataProviderBase>();
	
	/**
	 *  filterName 对应多个 getProviderName 值
	 */
	private HashMap<String, List<String>> mkvFilterNameMap	
			= new HashMap<String, List<String>>();
	
	/**
	 * getProviderName()，用来取Provider的名字，这个值唯一（重复的name不会被加入）
	 */
	private HashMap<String, ListDataProviderBase> mListMap	
			= new HashMap<String, ListDataProviderBase>();
	
	/**
	 *  filterName 对应多个 getProviderName 值
	 */
	private HashMap<String, List<String>> mListFilterNameMap	
			= new HashMap<String, List<String>>();

	@Override
	public void addKvDataProvider(KvDataProviderBase dataProvider) {
		
		if (dataProvider == null) {
			throw new IllegalStateException("传入的参数是null");
		}
		
		/***********
		 * check param 
		 */
		String name = dataProvider.getProviderName();
		List<String> filterList = dataProvider.getProviderFilter();
		
		// Validation runs before any map is touched, so a rejected provider leaves the registry
		// unchanged.
		DataProviderUtils.checkParamValid(name, filterList);
		
		// The duplicate check must come before put, because put would silently replace the earlier
		// provider while its filter entries stayed behind.
		boolean haveContain = mKvMap.containsKey(name);
		if (haveContain) {
			throw new IllegalStateException("getProviderName" +
					" 已经有同样的值存在（不允许重复），请重新定义一个 " + name);
		}
		
		mKvMap.put(name, dataProvider);
			
		/**
		 * 对应多个key
		 */
		if (filterList != null) {
			for (String filterName : filterList) {
				
				// checkParamValid already rejects every non-null filter name without a dot,
				// including "", so in practice this skips only null entries.
				if (!TextUtils.isEmpty(filterName)) {
					
					List<String> list = mkvFilterNameMap.get(filterName);
					if (list == null) {
						list = new ArrayList<String>();
						mkvFilterNameMap.put(filterName, list);
					}
					
					// A provider that lists the same filter twice has its name added twice here,
					// and queryKvProviderByFilter then returns it twice.
					list.add(name);
				}
			}
		}
	}

	@Override
	public void addListDataProvider(ListDataProviderBase dataProvider) {
		
		if (dataProvider == null) {
			throw new IllegalStateException("传入的参数是null");
		}
		
		/***********
		 * check param 
		 */
		String name = dataProvider.getProviderName();
		List<String>  filterList	= dataProvider.getProviderFilter();
		
		DataProviderUtils.checkParamValid(name, filterList);
		
		// This follows the same rules as the key-value path but checks only the list maps, so a
		// matching name in mKvMap does not conflict.
		boolean haveContain = mListMap.containsKey(name);
		if (haveContain) {
			throw new IllegalStateException("getProviderName" +
					" 已经有同样的值存在（不允许重复），请重新定义一个 " + name);
		}
		
		mListMap.put(name, dataProvider);
			
		/**
		 * 对应多个key
		 */
		if (filterList != null) {
			for (String filterName : filterList) {
				
				if (!TextUtils.isEmpty(filterName)) {
					
					List<String> list = mListFilterNameMap.get(filterName);
					if (list == null) {
						list = new ArrayList<String>();
						mListFilterNameMap.put(filterName, list);
					}
					
					list.add(name);
				}
			}
		}
	}

	@Override
	public List<IKvDataProvider> queryKvProviderByFilter(String filterName) {
		
		// An empty or null filter name, or one that nobody registered, returns null rather than an
		// empty list, so callers must check for null.
		List<IKvDataProvider> returnList = null;
		if (!TextUtils.isEmpty(filterName)) {
			List<String> list = mkvFilterNameMap.get(filterName);
			if (list != null) {
				returnList = new ArrayList<IKvDataProvider>();
				for (String name : list) {
					// Each name in the filter list was put into mKvMap by the same add call, so
					// the lookup finds a provider until onDestroy clears both maps.
					returnList.add(mKvMap.get(name));
				}
			}
		}
		
		return returnList;
	}

	@Override
	public List<IListDataProvider> queryListProviderByFilter(String filterName) {
		List<IListDataProvider> returnList = null;
		if (!TextUtils.isEmpty(filterName)) {
			List<String> list = mListFilterNameMap.get(filterName);
			if (list != null) {
				returnList = new ArrayList<IListDataProvider>();
				for (String name : list) {
					returnList.add(mListMap.get(name));
				}
			}
		}
		
		return returnList;
	}

	public void onDestroy() {
		mKvMap.clear();
		mkvFilterNameMap.clear();
		mListMap.clear();
		mListFilterNameMap.clear();
	}

	@Override
	public IKvDataProvider getKvProvider(String name) {
		
		IKvDataProvider returnProvider = null;
		// An empty or null name returns null without a lookup, and an unregistered name also
		// yields null.
		if (TextUtils.isEmpty(name)) {
			returnProvider = null;
		} else {
			returnProvider = mKvMap.get(name);
		}
		
		return returnProvider;
	}

	@Override
	public IListDataProvider getListProvider(String name) {
		IListDataProvider returnProvider = null;
		if (TextUtils.isEmpty(name)) {
			returnProvider = null;
		} else {
			returnProvider = mListMap.get(name);
		}
		
		return returnProvider;
	}
}
