/*
 * Runs vote and favorite requests off the main thread and reports results through callback
 * interfaces. Each public starter except getAttrInfo builds one AsyncTask and runs it on a shared
 * cached thread pool, so requests may run at once and finish in any order; as AsyncTask requires,
 * call them from the main thread. Vote tasks catch failures, keep any DaoException in a field and
 * pass result and exception to their callback in onPostExecute on the main thread. Favorite tasks
 * pass a success flag instead. getAttrInfo calls the service directly on the caller's thread.
 */
package com.nd.android.voteui.module;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.nd.android.votesdk.VoteSdkManager;
import com.nd.android.votesdk.bean.VoteInfo;
import com.nd.android.votesdk.bean.VoteItemList;
import com.nd.android.votesdk.dao.VoteAttrDao;
import com.nd.android.voteui.R;
import com.nd.android.voteui.utils.PropertySp;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utils.CollectUtils;
import utils.CollectUtils.FavoriteInfo;

/**
 * 投票相关异步操作服务
 */
public class VoteTaskService {
	/**
	 * Cached pool: idle threads are reused and new ones created as needed, with no cap on
	 * concurrent tasks, unlike AsyncTask's default serial executor.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();
	
	/**
	 * 异步访问服务获投票列表
	 */
	public interface OnVoteResult{
		/**
		 * list is null on any failure; e is non-null only if that failure was a DaoException, so
		 * both may be null for other errors.
		 */
		public void onResult(List<VoteInfo> list,DaoException e);
	}
	
	/**
	 * 获取投票项列表结果回调
	 */
	public interface OnGetVoteItemListResult{
		public void onGetVoteItemList(VoteItemList voteItemList,DaoException e);
	}
	
	/**
	 * 异步访问服务投票 
	 */
	public interface OnDoVoteResult{
		public void onDoVoteResult(VoteItemList voteItemList,DaoException e);
	}
	
	/**
	 * 访问投票详情，回应json
	 */
	public interface OnVoteInfoResult{
		/**
		 * json is the raw JSON text from the service, or null on failure.
		 */
		public void onResult(String json,DaoException e);
	}
	
	public interface OnGetVoteInfoObjectResult{
		public void onGetResult(VoteInfo voteInfo,DaoException e);
	}
	
	/**
	 * 收藏操作结果回调
	 */
	public interface OnFavoriteInfoResult {
		/**
		 * isSucOfCollectAction is always true for a lookup, true after adding only if the returned
		 * info says it is a favorite, and the cancel result for a removal, where info is always
		 * null.
		 */
		void onFavoriteInfo(FavoriteInfo info, boolean isSucOfCollectAction);
	}
	
	/**
	 * 异步获取投票列表
	 * @param pageIndex 页数
	 * @param onVoteResult 投票结果回调接口
	 */
	public static void getVoteInfoList(int pageIndex,OnVoteResult onVoteResult){
		GetVoteInfoListTask task = new GetVoteInfoListTask(onVoteResult);
		// The second argument fixes the page size at 10; the task ignores calls whose parameter
		// count is not exactly two.
		task.executeOnExecutor(executor, pageIndex, 10);
	}

	/**
	 * 异步获取某个用户的投票列表
	 */
	public static void getUsersVoteInfoList(int pageIndex,OnVoteResult onVoteResult) {
		// Same page size of 10 as getVoteInfoList, but the task calls getUsersVoteInfoList.
		GetUsersVoteInfoListTask task = new GetUsersVoteInfoListTask(onVoteResult);
		task.executeOnExecutor(executor, pageIndex, 10);
	}
	
	/**
	 * 投票投票项列表
	 * @param voteItemIdList 必须的
	 * @param onDoVoteResult  返回投票项结果
	 */
	public static void doVote(String voteId,List<Long> voteItemIdList, OnDoVoteResult onDoVoteResult){
		DoVoteTask doVoteTask = new DoVoteTask(voteId,voteItemIdList,onDoVoteResult);
		// No execute arguments: the vote id and item ids travel in the task's fields.
		doVoteTask.executeOnExecutor(executor);
	}	
	
	/**
	 * 获取投票项列表
	 * @param voteId
	 * @param onGetVoteItemListResult
	 */
	public static void getVoteItemList(String voteId,int pageIndex,String attrId,String attrContent,
			OnGetVoteItemListResult onGetVoteItemListResult)  {
		// pageIndex is stored as the task's offset and attrContent as its attrName, then both are
		// passed straight to the service with a page size of 10.
		GetVoteItemListTask getVoteItemListTask = new GetVoteItemListTask(voteId,pageIndex,attrId,attrContent,onGetVoteItemListResult);
		getVoteItemListTask.executeOnExecutor(executor);
	}
	
	
	/**
	 * 查询投票详情
	 */
	public static void getVoteInfo(String voteId,OnVoteInfoResult onVoteResult) {
		GetVoteInfoTask task = new GetVoteInfoTask(onVoteResult);
		// The vote id is the single execute argument; extra or missing arguments leave the result
		// null.
		task.executeOnExecutor(executor, voteId);
	}
	
	/**
	 * 查询投票详情
	 */
	public static void getVoteInfoObject(String voteId,OnGetVoteInfoObjectResult onResult) {
		GetVoteInfoObjectTask task = new GetVoteInfoObjectTask(onResult);
		// Same flow as getVoteInfo, but the callback gets a parsed VoteInfo rather than JSON text.
		task.executeOnExecutor(executor, voteId);
	}
	
	/**
	 * 查询投票项信息
	 * @param voteId 投票id
	 * @param voteItemId 投票项id
	 */
	public static void getVoteItem(String voteId,long voteItemId,OnVoteInfoResult onVoteResult) {
		GetVoteItemTask task = new GetVoteItemTask(onVoteResult,voteId);
		// The vote id goes into the task's field while the item id is the single execute argument,
		// autoboxed to Long.
		task.executeOnExecutor(executor, voteItemId);
	}
	
	/**
	 * 获取属性信息
	 * @param attrId
	 * @param attrName 
	 * @param cacheKey 缓存key
	 * @param liveCycle 缓存周期
	 */
	public static  VoteAttrDao getAttrInfo(String attrId,String attrName,String cacheKey,int liveCycle) {
		// Synchronous, unlike the other starters: it returns the service's result directly, and
		// the false argument is passed through unchanged.
		VoteAttrDao voteAttrDao = VoteSdkManager.getInstance().getVoteService().getVoteAttrDao(attrId, attrName,cacheKey,false,liveCycle);
		return  voteAttrDao;
	}
		
	/**
	 * 查询收藏信息
	 */
	public static  void getCollectionInfo(String collectObjKey,OnFavoriteInfoResult onResult) {
		GetCollectionInfoTask task = new GetCollectionInfoTask(onResult);
		// The key is looked up under the same fixed component key that DoCollectTask adds
		// favorites with.
		task.executeOnExecutor(executor, collectObjKey);
	}
	
	/**
	 * 执行收藏
	 * @param voteId
	 *            收藏对象的标识符
	 * @param dentryid
	 *            图片dentryId
	 * @param title
	 *            收藏标题
	 * @param content
	 *            收藏内容
	 */
	public static void doCollect(String voteId, String dentryid,
			                         String title,String content,
			OnFavoriteInfoResult onResult) {
		DoCollectTask task = new DoCollectTask(onResult);
		// The order here is voteId, title, dentryid, content, which differs from the parameter
		// order; buildFavoriteInfo reads them by this position.
		task.executeOnExecutor(executor, voteId, title,dentryid,content);
	}
	
	/**
	 * 取消收藏
	 */
	public static void cancelCollect(long collectId,OnFavoriteInfoResult onResult) {
		CancelCollectTask task = new CancelCollectTask(onResult);
		// The id is boxed to Long as the single execute argument.
		task.executeOnExecutor(executor, collectId);
	}
	
	
	/**
	 * 异步获取投票详情
	 */
	static class GetVoteInfoTask extends AsyncTask<String, Void, String>{
		private OnVoteInfoResult onResult;										//接口
		/**
		 * Written on the worker thread and read in onPostExecute; AsyncTask makes background
		 * writes visible there.
		 */
		private DaoException exception;					
		public GetVoteInfoTask(OnVoteInfoResult onResult) {
			this.onResult = onResult;
		}	
					
		protected String fetchVoteInfoJson(String... params) {
			String retList = null;
			try {
				// Anything other than exactly one id leaves the result null with no exception
				// recorded.
				if (params != null && params.length == 1) {
					retList = VoteSdkManager.getInstance().getVoteService().getVoteInfoJson(params[0]);
				}
			} catch (Exception e) {
				// Other exception types still yield a null result, but the callback then gets a
				// null exception.
				if (e instanceof DaoException) { 
	        		exception = (DaoException)e; 
	        	}
				e.printStackTrace();
			}		
			return retList;
		}
		
		protected void onVoteInfoResult(String retList) {
			super.onPostExecute(retList);
			if (onResult != null) {
				onResult.onResult(retList, exception);
			}
		}
				 
		@Override
		protected String doInBackground(String... params) {
			return fetchVoteInfoJson(params);
		}
		
		@Override
		protected void onPostExecute(String param) {
			// Runs on the main thread, so the callback may touch views.
			onVoteInfoResult(param);
		}	

	}
	
	/**
	 * 异步获取投票项详情
	 */
	static class GetVoteItemTask extends AsyncTask<Long, Void, String>{
		private OnVoteInfoResult onResult;										
		private DaoException exception;
		private String voteId;
		public GetVoteItemTask(OnVoteInfoResult onResult,String voteId) {
			this.onResult = onResult;
			this.voteId = voteId;
		}	
					
		protected String fetchVoteItemJson(Long... params) {
			String retList = null;
			try {
				// Exactly one item id is required; the vote id comes from the constructor.
				if (params != null && params.length == 1) {
					retList = VoteSdkManager.getInstance().getVoteService().getVoteItemJson(voteId, params[0]);
				}
			} catch (Exception e) {
				if (e instanceof DaoException) { 
	        		exception = (DaoException)e; 
	        	}
				e.printStackTrace();
			}		
			return retList;
		}
		
		protected void onVoteItemResult(String retList) {
			super.onPostExecute(retList);
			if (onResult != null) {
				onResult.onResult(retList, exception);
			}
		}
				 
		@Override
		protected String doInBackground(Long... params) {
			return fetchVoteItemJson(params);
		}
		
		@Override
		protected void onPostExecute(String param) {
			onVoteItemResult(param);
		}	

	}
	
	
	
	/**
	 * 异步获取投票详情
	 */
	static class GetVoteInfoObjectTask extends AsyncTask<String, Void, VoteInfo>{
		private OnGetVoteInfoObjectResult onResult;										//接口
		private DaoException exception;					
		public GetVoteInfoObjectTask(OnGetVoteInfoObjectResult onResult) {
			this.onResult = onResult;
		}	
					
		protected VoteInfo fetchVoteInfo(String... params) {
			VoteInfo voteInfo = null;
			try {
				if (params != null && params.length == 1) {
					voteInfo = VoteSdkManager.getInstance().getVoteService().getVoteInfo(params[0]);
				}
			} catch (Exception e) {
				if (e instanceof DaoException) { 
	        		exception = (DaoException)e; 
	        	}
				e.printStackTrace();
			}		
			return voteInfo;
		}
		
		protected void onVoteInfoObjectResult(VoteInfo voteInfo) {
			super.onPostExecute(voteInfo);
			if (onResult != null) {
				onResult.onGetResult(voteInfo, exception);
			}
		}
				 
		@Override
		protected VoteInfo doInBackground(String... params) {
			return fetchVoteInfo(params);
		}
		
		@Override
		protected void onPostExecute(VoteInfo param) {
			onVoteInfoObjectResult(param);
		}	

	}
	
	/**
	 * 获取某个用户的投票信息列表任务
	 */
	static class GetUsersVoteInfoListTask extends AsyncTask<Integer, Void, List<VoteInfo>> {
		private OnVoteResult onResult;										//接口
		private DaoException exception;										//异常
		
		public GetUsersVoteInfoListTask(OnVoteResult onResult) {
			this.onResult = onResult;
		}
		

		protected List<VoteInfo> fetchUsersVoteInfoList(Integer... params) {
			List<VoteInfo> retList = null;
			try {
				// Expects page index then page size, as passed by getUsersVoteInfoList; any other
				// count gives a null list.
				if (params != null && params.length == 2) {
					int pageIndex = params[0].intValue();
					int pageSize = params[1].intValue();			
					retList = VoteSdkManager.getInstance().getVoteService().getUsersVoteInfoList(pageIndex,pageSize);
				}
			} catch (Exception e) {
				if (e instanceof DaoException) { 
	        		exception = (DaoException)e; 
	        	}
				e.printStackTrace();
			}		
			return retList;
		}
		
		protected void onUsersVoteInfoListResult(List<VoteInfo> retList) {
			super.onPostExecute(retList);
			if (onResult != null) {
				onResult.onResult(retList, exception);
			}
			
		}
			 
		@Override
		protected List<VoteInfo> doInBackground(Integer... params) {
			return fetchUsersVoteInfoList(params);
		}
		
		@Override
		protected void onPostExecute(List<VoteInfo> param) {
			onUsersVoteInfoListResult(param);
		}	

	}
	
	/**
	 * 获取投票信息列表任务
	 */
	static class GetVoteInfoListTask extends AsyncTask<Integer, Void, List<VoteInfo>> {
		private OnVoteResult onResult;										//接口
		private DaoException exception;										//异常
		
		public GetVoteInfoListTask(OnVoteResult onResult) {
			this.onResult = onResult;
		}	
		

		protected List<VoteInfo> fetchVoteInfoList(Integer... params) {
			List<VoteInfo> retList = null;
			try {
				// Same two-argument contract as the user list task, calling getVoteInfoList
				// instead.
				if (params != null && params.length == 2) {
					int pageIndex = params[0].intValue();
					
					
					int pageSize = params[1].intValue();
					
					retList = VoteSdkManager.getInstance().getVoteService().getVoteInfoList(pageIndex,pageSize);
				}
			} catch (Exception e) {
				if (e instanceof DaoException) { 
	        		exception = (DaoException)e; 
	        	}
				e.printStackTrace();
			}		
			return retList;
		}
		
		protected void onVoteInfoListResult(List<VoteInfo> retList) {
			super.onPostExecute(retList);
			if (onResult != null) {
				onResult.onResult(retList, exception);
			}
			
		}
			 
		@Override
		protected List<VoteInfo> doInBackground(Integer... params) {
			return fetchVoteInfoList(params);
		}
		
		@Override
		protected void onPostExecute(List<VoteInfo> param) {
			onVoteInfoListResult(param);
		}	

	}

	/**
	 * 投票
	 */

	static class DoVoteTask extends AsyncTask<Void, Void, VoteItemList> {
		private List<Long> voteItemIds;
		private String voteId;
		private DaoException exception;
		private OnDoVoteResult onDoVoteResult;
		
		/**
		 * The list reference is kept as given, so changes made to it before the task runs are seen
		 * by the request.
		 */
		public DoVoteTask(String voteId,List<Long> voteItemIds, OnDoVoteResult onDoVoteResult) {
			this.voteId = voteId;
			this.voteItemIds = voteItemIds;
			this.onDoVoteResult = onDoVoteResult;
		}
		
		protected VoteItemList doVoteRequest(Void... params) {
			VoteItemList voteResList = null;
			try {
			    // No argument check: voteItemIds is passed through as given, so a null or empty
			    // list is left to the service to accept or reject.
			    voteResList = VoteSdkManager.getInstance().getVoteService().doVote(voteId,voteItemIds);		
			} catch (Exception e) {
				if (e instanceof DaoException) { 
	        		exception = (DaoException)e; 
	        	}
				e.printStackTrace();
			}
			
			return voteResList;
			
		}

		protected void onDoVoteResultReceived(VoteItemList voteResList) {
			super.onPostExecute(voteResList);
			if (onDoVoteResult != null) {
				onDoVoteResult.onDoVoteResult(voteResList, exception);
			}			
		}
		
		@Override
		protected VoteItemList doInBackground(Void... params) {
			return doVoteRequest(params);
		}

		@Override
		protected void onPostExecute(VoteItemList voteResList) {
			onDoVoteResultReceived(voteResList);
		}
	}
	
	
	/**
	 * 获取投票项目列表
	 */
	static class GetVoteItemListTask extends AsyncTask<Void, Void, VoteItemList> {
		private String voteId;
		private int offset;
		private String attrId;
		private String attrName;
		private OnGetVoteItemListResult onResult;
		private DaoException exception;
		
		public GetVoteItemListTask(String voteId,int offset,String attrId,String attrName, OnGetVoteItemListResult onResult) {
			this.voteId = voteId;
			this.offset = offset;
			this.attrId = attrId;
			this.attrName = attrName;
			this.onResult = onResult;
		}
		
		protected VoteItemList fetchVoteItemList(Void... params) {
			VoteItemList voteItemList = null;
			
			try {
				// The true flag and trailing null are passed unchanged; offset is whatever the
				// caller gave as pageIndex.
				voteItemList = VoteSdkManager.getInstance().getVoteService().getVoteItemList(voteId,true,offset, 10,attrId,attrName,null);		

			} catch (Exception e) {
				if (e instanceof DaoException) { 
	        		exception = (DaoException)e; 
	        	}
				e.printStackTrace();
			}
			return voteItemList;
			
		}

		protected void onVoteItemListResult(VoteItemList voteItemList) {
			super.onPostExecute(voteItemList);
			if (onResult != null) {
				onResult.onGetVoteItemList(voteItemList, exception);
			}			
		}
		
		@Override
		protected VoteItemList doInBackground(Void... params) {
			return fetchVoteItemList(params);
		}

		@Override
		protected void onPostExecute(VoteItemList voteItemList) {
			onVoteItemListResult(voteItemList);
		}
	}
	
	
	/**
	 *收藏详情
	 */
	static  class GetCollectionInfoTask extends AsyncTask<String, Void, FavoriteInfo> {

		private OnFavoriteInfoResult result;

		public GetCollectionInfoTask(OnFavoriteInfoResult onResult) {
			this.result = onResult;
		}

		protected FavoriteInfo fetchFavoriteInfo(String... pamas) {
			FavoriteInfo favoriteInfo = null;
			// A parameter count other than one gives a null info, which is still reported with a
			// true flag; nothing here catches failures from getFavoriteInfo.
			if (pamas != null && pamas.length == 1) {
				favoriteInfo = CollectUtils.getFavoriteInfo("com.nd.social.vote", pamas[0]);
			}
			return favoriteInfo;
		}

		protected void onFavoriteInfoFetched(FavoriteInfo favoriteInfo) {
			super.onPostExecute(favoriteInfo);
			if (result != null) {
				// The flag is always true here, even when info is null.
				result.onFavoriteInfo(favoriteInfo, true);
			}
		}

		@Override
		protected FavoriteInfo doInBackground(String... pamas) {
			return fetchFavoriteInfo(pamas);
		}

		@Override
		protected void onPostExecute(FavoriteInfo favoriteInfo) {
			onFavoriteInfoFetched(favoriteInfo);
		}
	}

	/**
	 * 执行收藏
	 */
	static   class DoCollectTask extends AsyncTask<String, Void, FavoriteInfo> {

		private OnFavoriteInfoResult result;

		public DoCollectTask(OnFavoriteInfoResult onResult) {
			this.result = onResult;
		}

		protected FavoriteInfo buildFavoriteInfo(String... params) {
			FavoriteInfo favoriteInfo = null;
			if (params != null && params.length == 4) {
				// 替换分享链接模板中的占位符
				String linkNewsUri = PropertySp.getInstance(AppFactory.instance().getApplicationContext()).getString("voteDetailShareUrl","");
			    if(!TextUtils.isEmpty(linkNewsUri)){
			    	String orgName = UCManager.getInstance().getOrgName();
			    	String mafAcceptLanguage = ClientResourceUtils.getMafAcceptLanguage();
			    	// Each placeholder is replaced at every occurrence: a template such as
			    	// vote/${voteid}/${language} with voteId 42 and language en becomes
			    	// vote/42/en.
			    	linkNewsUri = linkNewsUri.replace("${orgname}", orgName).replace("${voteid}", params[0]).replace("${language}", mafAcceptLanguage);
				}
				// params[1] is the title and params[2] the image dentry id because of the order in
				// which doCollect passes them.
				favoriteInfo = CollectUtils.addFavorite("com.nd.social.vote", params[0], AppFactory.instance().getApplicationContext().getString(R.string.vote_text_vote),"vote_res/vote_default_icon.png","cmp://com.nd.social.vote/VoteDetail?voteId="+params[0],linkNewsUri,params[1], params[2],R.drawable.vote_local_image_default,params[3]);
			}
			return favoriteInfo;
		}

		protected void onDoCollectResult(FavoriteInfo favoriteInfo) {
			super.onPostExecute(favoriteInfo);
			if (result != null) {
				boolean collectedId = false;
				// Success means the service returned info that reports it is now a favorite; a
				// null info counts as failure.
				if (favoriteInfo != null && favoriteInfo.isFavorite()) {
					collectedId = true;
				}
				result.onFavoriteInfo(favoriteInfo, collectedId);
			}
		}

		@Override
		protected FavoriteInfo doInBackground(String... params) {
			return buildFavoriteInfo(params);
		}

		@Override
		protected void onPostExecute(FavoriteInfo favoriteInfo) {
			onDoCollectResult(favoriteInfo);
		}
	}

	/**
	 * 取消收藏
	 */
	static  class CancelCollectTask extends AsyncTask<Long, Void, Boolean> {

		private OnFavoriteInfoResult result;

		public CancelCollectTask(OnFavoriteInfoResult onResult) {
			this.result = onResult;
		}

		protected Boolean cancelFavorite(Long... params) {
			Boolean isActionSuc = null;
			if (params != null && params.length == 1) {
				// Unboxed here, so the single argument must not be null.
				isActionSuc = CollectUtils.cancelFavorite(params[0].longValue());
			}
			return isActionSuc;
		}

		protected void onCancelFavorite(Boolean isActionSuc) {
			super.onPostExecute(isActionSuc);
			if (result != null) {
				// A null result, from a wrong parameter count, is reported as false; info is
				// always null for a cancel.
				result.onFavoriteInfo(null, (isActionSuc != null) ? isActionSuc
						.booleanValue() : false);
			}
		}

		@Override
		protected Boolean doInBackground(Long... params) {
			return cancelFavorite(params);
		}

		@Override
		protected void onPostExecute(Boolean isActionSuc) {
			onCancelFavorite(isActionSuc);
		}
	}

}
