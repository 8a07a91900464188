/*
 * Holds an in-memory copy of a string map as a key-value provider. The two upDate methods write
 * into that copy and call notifyChange only with keys whose value actually changed. The getters
 * read the copy directly and parse numbers from the stored text. onDestroy empties the copy.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultKvDataProviderBase extends KvDataProviderBase {

	private HashMap<String, String>	mData	= null;
	private String					mName	= null;
	private ArrayList<String> mFilterList	= null;
	
	/**
	 * 构造函数
	 */
	public DefaultKvDataProviderBase(String name, List<String> filterList,HashMap<String, String> map) {
		
		DataProviderUtils.checkParamValid(name, filterList);
		
		/***********
		 * data 是必须要有的参数
		 */
		if (map == null
				|| map.isEmpty()) {
			throw new IllegalStateException("data 没有值");
		}
		
		/***********
		 * 赋值，包括各种默认值什么
		 */
		mName 		= name;
		if ( null != filterList ) {
			mFilterList	= new ArrayList<String>( filterList );
		}
		// The map must be non-empty, and a shallow clone means later changes to the caller's map
		// are not seen here.
		mData		= (HashMap<String, String>) map.clone();
	}
	
	/**
	 * 更新key对应的数据
	 * @param key		属性key
	 * @param value		属性值
	 */
	@Override
	public void upDate( String key, String value ) {
		
		if (key != null) {
			boolean isChange	= false;
			String tempValue	= mData.get(key);
			// With "a" stored as "1", upDate("a","1") changes nothing and sends no notice, "2"
			// stores and notifies, and null stores null and notifies; a null value for a key that
			// is absent or already null counts as no change.
			if (value == null && tempValue != null) {
				isChange	= true;
				mData.put(key, value);
			}
			if (value != null && tempValue == null) {
				isChange	= true;
				mData.put(key, value);
			}
			if (value != null && !value.equals(tempValue)) {
				isChange	= true;
				mData.put(key, value);
			}
			
			if (isChange) {
				notifyChange( key, value );
			}
		}
	}
	
	/**
	 * 
	 * @param map		map结构数据
	 */
	@Override
	public void upDate(  Map<String, String> map ) {
		
		if (map != null && !map.isEmpty()) {
			// Changes are collected so one notifyChange call covers the whole batch, and no call
			// is made when nothing changed.
			HashMap<String, String> changeList	= new HashMap<String, String>();
			
			for (String key : map.keySet()) {
				String value 	= map.get(key);
				String tempValue= mData.get(key);
				if (value == null && tempValue != null) {
					changeList.put(key, value);
					mData.put(key, value);
				}
				if (value != null && tempValue == null) {
					changeList.put(key, value);
					mData.put(key, value);
				}
				if (value != null && !value.equals(tempValue)) {
					changeList.put(key, value);
					mData.put(key, value);
				}
			}
			
			if (!changeList.isEmpty()) {
				notifyChange(changeList);
			}
		}
	}

	@Override
	public List<String> getProviderFilter() {
		return   mFilterList != null ? (ArrayList<String>)mFilterList.clone() : null ;
	}

	@Override
	public String getProviderName() {
		return mName;
	}

	@Override
	public Float getFloat( String key ) throws NumberFormatException {
		
		if ( !TextUtils.isEmpty(key) && null != mData ) {
			String tempStr = mData.get( key );
			// Float.valueOf parses the stored text, so "2.5" gives 2.5, and text that is not a
			// number throws NumberFormatException.
			return Float.valueOf( tempStr );
		}
		
		return null;
	}

	@Override
	public String getString( String key ) {

		if ( !TextUtils.isEmpty(key) && null != mData ) {
			// An empty key returns null, and so does a key that is absent.
			return mData.get( key );
		}
		
		return null;
	}

	@Override
	public Integer getInt( String key ) throws NumberFormatException {

		if ( !TextUtils.isEmpty(key) && null != mData ) {
			String tempStr = mData.get( key );
			// Integer.valueOf throws NumberFormatException for a missing key (null) or for text
			// like "1.5".
			return Integer.valueOf( tempStr );
		}
		
		return null;
	}

	@Override
	public Long getLong( String key ) throws NumberFormatException {

		if ( !TextUtils.isEmpty(key) && null != mData ) {
			String tempStr = mData.get( key );
			// Long.valueOf follows the same rules as getInt, but its range runs past Integer's.
			return Long.valueOf( tempStr );
		}
		
		return null;
	}
	
	@Override
	public void onDestroy() {
		if (mData != null) {
			mData.clear();
		}
		if (mFilterList != null) {
			mFilterList.clear();
		}
		super.onDestroy();
	}
}
