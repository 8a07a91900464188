/*
 * Runs vote lookups, vote submission and nickname lookups as AsyncTasks on one shared cached
 * thread pool, so several can run at once. Each public method wraps a callback in a task:
 * doInBackground makes the blocking call and keeps any DaoException in the task, and onPostExecute
 * hands the result and that error to the callback on the main thread. The list and array helpers
 * carry id lists across the varargs task interface.
 */
package com.nd.android.weiboui.utils.vote;

import android.os.AsyncTask;

import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.android.weibo.bean.vote.VoteResult;
import com.nd.android.weibo.dao.vote.VoteCommonDao;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoteDataHelper {
	/**
	 * Adds a thread per concurrent task and reuses idle ones.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();

	public static void getVoteResInfos(List<String> voteIds,
			OnVoteResults callback) {
		VoteResInfoTask task = new VoteResInfoTask(callback);
		// A null list becomes a null params array, which fetchVoteResInfos answers with a null
		// result and no error.
		task.executeOnExecutor(executor, listToArray(voteIds));
	}

	public static void getVoteResInfo(String voteId, OnVoteResult callback) {
		VoteResInfoTask task = new VoteResInfoTask(callback);
		task.executeOnExecutor(executor, voteId);
	}

	public static void getUserDisplayName(long uid, OnNickNameResult callback) {
	    NickNameTask task = new NickNameTask(callback);
	    task.executeOnExecutor(executor, uid);
	}
	
	public static void doVote(String voteId, List<String> itemIds,
			OnDoVoteResult callback) {
		DoVoteTask task = new DoVoteTask(voteId, callback);
		// A null item list reaches doVote2 as a null array and goes back to the DAO as a null
		// list.
		task.executeOnExecutor(executor, listToArray(itemIds));
	}

	public static void doVote(String voteId, String itemIds,
			OnDoVoteResult callback) {
		DoVoteTask task = new DoVoteTask(voteId, callback);
		task.executeOnExecutor(executor, itemIds);
	}

	/**
	 * Returns null for null and otherwise an array of the same length and order; arrayToList
	 * reverses it.
	 */
	public static String[] listToArray(List<String> list) {
		if (list == null) {
			return null;
		}
		String[] res = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			res[i] = list.get(i);
		}
		return res;
	}

	public static List<String> arrayToList(String[] array) {
		if (array == null) {
			return null;
		}
		List<String> res = new ArrayList<String>(array.length);
		for (String value : array) {
			res.add(value);
		}
		return res;
	}

	static class VoteResInfoTask extends
			AsyncTask<String, Integer, List<VoteResInfo>> {

		/**
		 * Only one of the two callbacks is set, depending on the constructor used; deliverResult
		 * serves whichever is present.
		 */
		private OnVoteResult singleCallback;
		private OnVoteResults listCallback;

		/**
		 * Written on the worker thread and read in onPostExecute, which AsyncTask runs after
		 * doInBackground finishes.
		 */
		private DaoException error;

		public VoteResInfoTask(OnVoteResults callback) {
			this.listCallback = callback;
		}

		public VoteResInfoTask(OnVoteResult callback) {
			this.singleCallback = callback;
		}
		
		@Override
		protected List<VoteResInfo> doInBackground(String... params) {
			List<VoteResInfo> results = fetchVoteResInfos(params);
			return results;
		}

		@Override
		protected void onPostExecute(List<VoteResInfo> result) {
			deliverResult(result);
		}

		protected List<VoteResInfo> fetchVoteResInfos(String... params) {
			List<VoteResInfo> results = null;
			if (params != null && params.length > 0) {
				try {
					List<String> voteIds = arrayToList(params);
					// Goes through the VoteManager instance, which adds the virtual org ids from
					// GlobalSetting.
					results = VoteManager.getInstance().getVoteResInfo(voteIds);
				} catch (DaoException e) {
					error = e;
					e.printStackTrace();
				}
			}
			return results;
		}

		/**
		 * A single-vote callback gets the first element, or null when the lookup failed or found
		 * nothing; error stays null on success.
		 */
		protected void deliverResult(List<VoteResInfo> result) {
			super.onPostExecute(result);
			if (listCallback != null) {
				listCallback.onResult(result, error);
			}
			if (singleCallback != null) {
				VoteResInfo info = null;
				if (result != null && result.size() > 0) {
					info = result.get(0);
				}
				singleCallback.onResult(info, error);
			}
		}

	}
	
	static class NickNameTask extends AsyncTask<Long, Integer, String> {
	    private OnNickNameResult callback;
	    
	    public NickNameTask(OnNickNameResult callBack) {
            this.callback = callBack; 
        }
	    
        @Override
        protected String doInBackground(Long... uids) {
            String name = loadNickName(uids);
            return name;
        }
        
        @Override
        protected void onPostExecute(String result) {
            deliverResult(result);
        }
       
        protected String loadNickName(Long... uids){
            // An empty string, not null, is delivered when the user lookup throws; uids[0] must be
            // present.
            String name = "";
            try {
                User user = UserExt.getUserFromUc(uids[0], false);
                name = UserExt.getNickName(user);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return name;
            
        }
        
        protected void deliverResult(String result){
            if(callback != null){
                callback.onResult(result);
            }
            // Dropped after one delivery so the finished task no longer refers to the callback.
            callback = null;
            super.onPostExecute(result);
        }
	}
	
    static class DoVoteTask extends AsyncTask<String, Integer, List<VoteResult>>{

    	private OnDoVoteResult callback;
    	private DaoException error;
    	private String voteId;
    	
    	public DoVoteTask( String voteId, OnDoVoteResult callback){
    		this.voteId = voteId;
    		this.callback = callback;
    	}
    	
		@Override
		protected List<VoteResult> doInBackground(String... params) {
			List<VoteResult> results = null;
			results = doVote2(params);
			return results;
		}

		@Override
		protected void onPostExecute(List<VoteResult> results) {
		   deliverResult(results);
		}
		
		protected List<VoteResult> doVote2(String... params) {
			List<VoteResult> results = null;
			try {
				// The vote id is fixed at construction; item ids arrive as task parameters,
				// together with the two virtual org ids from GlobalSetting.
				results =  new VoteCommonDao().doVote(voteId, VoteDataHelper.arrayToList(params), GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
			} catch (DaoException e) {
				error = e;
				e.printStackTrace();
			}
			return results;
		}
		
		protected void deliverResult(List<VoteResult> results) {
			super.onPostExecute(results);
			if (callback != null) {
				// Receives null results with the stored error when the DAO threw.
				callback.onResult(results, error);
			}
		}
	}
    
    public interface OnVoteResult {
		public void onResult(VoteResInfo info, DaoException error);
	}
    
    public interface OnDoVoteResult {
		public void onResult(List<VoteResult> results, DaoException error);
	}

	public interface OnVoteResults {
		public void onResult(List<VoteResInfo> results, DaoException error);
	}
	
	public interface OnNickNameResult{
	    void onResult(String nickName);
	}
}
