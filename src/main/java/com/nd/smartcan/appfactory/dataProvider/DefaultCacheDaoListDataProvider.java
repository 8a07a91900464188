/*
 * Serves list data fetched through CacheDao from a fixed URL with a cache expiry, as a blocking
 * query for worker threads. Each query builds a fresh DefaultCacheDao, starts list(), and waits at
 * most 10 seconds on a one-count latch that any DefaultListener callback releases. The listener
 * stores the received JSON strings in mList, and listAllData turns each string into a map for a
 * ListCursor; null comes back when nothing arrives. Because mBegin and mList are shared between
 * the waiting thread and the callbacks, fetches are serialized on the provider instance.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.os.Handler;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/** 
 * 基于CacheDao的默认实现的 provider。
 * 
 * <br>提供默认实现。
 * 
 */
public class DefaultCacheDaoListDataProvider   extends ListDataProviderBase  {

	private static final String TAG	= "DefaultCacheDaoDataProviderBase";
	/**
	 * 过期时间 单位 秒
	 */
	private int		mExpireTime	= 10 * 60;
	private String	mName		= null;
	private ArrayList<String> mFilterList	= null; 
	/**
	 * 默认查询路径
	 */
	private String	mUrl		= null;
	/**
	 * 默认查询Dao
	 */
	private DefaultCacheDao  mCacheDao		= null;
	/**
	 * mBegin is recreated for each fetch and released by whichever listener callback fires first.
	 */
	private CountDownLatch mBegin			= null;
	/**
	 * mList holds the last list handed to a callback and is reset to null at the start of each
	 * fetch.
	 */
	private List<String> mList				= null;
	/**
	 * 构造函数
	 * @param name				provider名
	 * @param filterList 		需要自己注册在IDataCenter中的key，非null，可以父类中{@link #getProviderFilter()}重写，实现更复杂的
	 * @param url				http请求url
	 * @param expiredTime		过期时间，单位秒。比默认值小，则使用默认值。	
	 */
	public DefaultCacheDaoListDataProvider( String name, List<String> filterList, String url, int expiredTime ) {
		
		DataProviderUtils.checkParamValid(name, filterList);
		
		/***********
		 * 对url校验比较特殊，必须要有的参数
		 */
		if (TextUtils.isEmpty(url)) {
			throw new IllegalStateException("url 为空");
		}
		
		/***********
		 * 赋值，包括各种默认值什么
		 */
		mName 		= name;
		if ( null != filterList ) {
			// The list is copied so later changes to the caller's list do not alter the registered
			// filters.
			mFilterList		= new ArrayList<String>( filterList );
		}
		mUrl		= url;
		
		// Only a longer expiry replaces the 600-second default: 300 keeps 600, while 1200 becomes
		// 1200.
		if (expiredTime > mExpireTime) {
			mExpireTime = expiredTime;
		}
	}

	@Override
	public List<String> getProviderFilter() {
		// A copy is returned so the data center and other callers cannot alter mFilterList.
		return  mFilterList != null ? (ArrayList<String>)mFilterList.clone() : null;
	}

	@Override
	public String getProviderName() {
		return mName;
	}

	@Override
	public ICursor query() {
		
		// This throws on the main thread because the fetch below may block for up to 10 seconds.
		DataProviderUtils.checkIsNotMianLoop();	// 耗时操作
		
		/**************************
		 * 组织 param
		 */
		mCacheDao = new DefaultCacheDao();
		
		// The fetch sends no query parameters and does not force a refresh.
		List<HashMap<String, String>> mapList = mCacheDao.listAllData(new DefaultListener(),null, false);
		
		ListCursor cursor = null;
		if (mapList != null
				&& !mapList.isEmpty() ) {
			// Empty results give null rather than an empty cursor.
			cursor = new ListCursor(mapList);
		} else {
			Logger.w(TAG, "query 返回数据为空");
		}
		
		return cursor;
	}

	@Override
	public ICursor query(Map<String, String> whereCon, int page, int pageSize) {

		DataProviderUtils.checkIsNotMianLoop();	// 耗时操作
		
		/**************************
		 * 组织 param
		 */
		mCacheDao = new DefaultCacheDao();
		// Conditions are copied into an Object-valued map because list() takes one; offset and
		// limit go into the same map, so a condition named "offset" or "limit" is overwritten.
		Map<String, Object> param	= new HashMap<String, Object>();
		if ( whereCon != null && !whereCon.isEmpty() ) {
			for ( Map.Entry<String, String> en : whereCon.entrySet() ) {
				param.put( en.getKey(), en.getValue() );
			}
		}
		// page counts pages from zero, as in the database provider: page 2 with pageSize 20 gives
		// offset 40.
		if (page >= 0 && pageSize > 0) {
			param.put("offset", page * pageSize);
		}
		// limit is sent whenever pageSize is positive, even when page is negative and no offset
		// was added.
		if ( pageSize > 0 ) {
			param.put("limit", pageSize);
		}
		List<HashMap<String, String>> mapList = mCacheDao.listAllData(new DefaultListener(), param, false);
		
		ListCursor cursor = null;
		if (mapList != null
				&& !mapList.isEmpty() ) {
			cursor = new ListCursor(mapList);
		} else {
			Logger.w(TAG, "query 返回数据为空");
		}
		
		return cursor;
	}
	
	@Override
	public void onDestroy() {
		if (mFilterList != null) {
			mFilterList.clear();
		}
		super.onDestroy();
	}
	
	/**
	 * 默认url 查询接口。
	 * <br>注意 包内可见
	 *
	 */
	class DefaultCacheDao extends CacheDao<String> {

		@Override
		protected String getResourceUri() {
			return null;
		}
		/**
		 * 这里使用给定路径和过期时间。
		 */
		@Override
		protected DataSourceDefine getDefaultListDefine() {
			
			return super.getDefaultListDefine().withApi( mUrl ).withExpire(mExpireTime);
		}
		
		/**
		 * 查询列表数据，并等待回调结果，最多等待10秒。
		 * @param listener 		回调接口
		 * @param queryParam 	查询参数
		 * @param bForceRefresh	true表示强制刷新
		 * @return				返回数据
		 */
		public List<HashMap<String, String>> listAllData(
				IListDataRetrieveListener<String> listener,
				Map<String, Object> queryParam,
				boolean bForceRefresh) {
			
			// The lock is on the outer provider because mBegin and mList belong to it, so a second
			// query waits here until the first one finishes.
			synchronized (DefaultCacheDaoListDataProvider.this) {
				
				try {
					mBegin	= new CountDownLatch(1);
					// mList is cleared so a fetch that gets no data callback does not return the
					// previous fetch's list.
					mList	= null;
					list(listener, queryParam, bForceRefresh);			
					// Waits at most 10 seconds; on timeout mList is read as set by this query's
					// callbacks, if any.
					mBegin.await(10L, TimeUnit.SECONDS);
					
					if (mList == null
							|| mList.isEmpty() ) {
						return null;
					}
					
					List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
					for (int index = 0; index < mList.size(); ++index) {
						
						String jsonStr = mList.get(index);
						// Each item must be a JSON object; "" adds a null map to the list, and
						// invalid text ends the whole fetch with null.
						HashMap<String, String> map = DataProviderUtils.Json2Map(jsonStr);
						dataList.add(map);
					}
					
					return dataList;
					
				} catch (InterruptedException e) {
					// This sets again the interrupt flag that await cleared, so code further up
					// the thread can still see it.
					Thread.currentThread().interrupt();
					e.printStackTrace();
					Logger.w(TAG, "catch InterruptedException : " + e.getMessage());
				} catch (JSONException e) {
					e.printStackTrace();
					Logger.w(TAG, "catch JSONException : " + e.getMessage());
				}
				
				return null;
			}
		}
	}
	
	/**
	 * 默认的监听接口
	 *
	 */
	class DefaultListener implements IListDataRetrieveListener<String> {

		@Override
		public void onCacheDataRetrieve(List<String> list, Map<String, Object> params, boolean isTimeout) {
			
			Logger.i(TAG, "IListDataRetrieveListener : onCacheDataRetrieve");
			// mList is set before countDown so the waiting thread reads this list once it is
			// released.
			mList	= list;
			mBegin.countDown();
		}

		@Override
		public void onServerDataRetrieve(List<String> list, Map<String, Object> params) {
			
			Logger.i(TAG, "IListDataRetrieveListener : onServerDataRetrieve");
			mList	= list;
			// Unlike the cache callback, this one also calls notifyChange before releasing the
			// wait.
			notifyChange();
			mBegin.countDown();
		}

		@Override
		public void done() {
			Logger.i(TAG, "IListDataRetrieveListener : done");
			// done and onException release the wait without setting mList, so the fetch returns
			// the data stored earlier, or null.
			mBegin.countDown();
		}

		@Override
		public void onException(Exception e) {
			Logger.w(TAG, "IListDataRetrieveListener : onException , " + e.getMessage());
			e.printStackTrace();
			mBegin.countDown();
		}

		@Override
	    public Handler getCallBackLooperHandler(){
	        return null;
	    }
	}
}
