/*
 * Shows a ranking as a pull-to-refresh list, loading pages of entries on a background task and
 * filling in missing user details from a cache and then from the network. Call init() after
 * construction: it inflates the layout, wires the listeners and starts the first load. Subclasses
 * supply getRankList to fetch a page, and the message code sent to mParentHandler with
 * mTotalFlower when page 0 loads. mCurrentPage, mNoMoreData and the two running flags are shared
 * by the load task, pull-to-refresh, load-more at the last item and setFilter, and they decide
 * whether a result replaces or extends mlistRank. A weekly time tip slides in over the list and
 * hides itself after a delay or on scroll.
 */
package com.nd.android.flower.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.flower.R;
import com.nd.android.flower.adapter.FlowerRankBaseAdapter;
import com.nd.android.flower.adapter.TopRankListByTimeAdapter;
import com.nd.android.flower.adapter.TopRankListViewAdapter;
import com.nd.android.flower.bean.RankFilterInfo;
import com.nd.android.flower.bean.RankInfo;
import com.nd.android.flower.common.ErrMsgHelper;
import com.nd.android.flower.service.FlowerServiceExt;
import com.nd.android.flower.utils.NetWorkUtils;
import com.nd.android.flower.utils.TimeUtils;
import com.nd.android.flower.utils.ToastUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 鲜花榜的view
 * 
 */
public abstract class TopRankView extends LinearLayout implements
		PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener{
	private static final int FAIL = 0;
	private static final int SUC = 1;
	
	/**
	 * Page size sent to getRankList; a page with fewer entries than this marks the end of the
	 * data.
	 */
	public static final int SIZE = 30;
	/**
	 * Sent as arg1 to mParentHandler after each successful page-0 load.
	 */
	public int mTotalFlower;
	private ProgressBar mPbLoad;
	private PullToRefreshListView mListView;
	private TextView mTvTip;
	private RankFilterInfo mFilter = new RankFilterInfo();
	/**
	 * Set in onPreExecute for page 1 and later, cleared in onPostExecute; keeps pull-to-refresh
	 * from starting while more entries are loading.
	 */
	private boolean mIsGetMoreRunning = false;
	/**
	 * Set in onPreExecute for page 0, cleared in onPostExecute; blocks load-more while a refresh
	 * runs.
	 */
	private boolean mIsGetNewRunning = false;
	/**
	 * Index of the next page to request; 0 means the result replaces the list, and it only
	 * advances after a full page.
	 */
	private int mCurrentPage = 0;
	public final static int LIST_RANK = 0;
	public final static int IMAGE_RANK = 1;
	private int mRankType = LIST_RANK;
	private TextView mTvTimeTip;
	private TranslateAnimation mShowTimeTipAni;
	private TranslateAnimation mHideTimeTipAni;
	/**
	 * Stops hideTimeTip from restarting the slide-out while one is under way; the hide listener
	 * clears it when the animation ends.
	 */
	private boolean mIsHideActionRunning = false;
	protected Handler mParentHandler;
	private FlowerRankBaseAdapter mAdapter;
	/**
	 * Entries from all pages loaded so far, in order; the adapter is given this list.
	 */
	private ArrayList<RankInfo> mlistRank = new ArrayList<RankInfo>();
	private RankListTask mGetTask;
	private DaoException mDaoException;
	/**
	 * Last fetched page, passed back to getRankList as tempList, filled with users by
	 * setUserFromCache and appended by onPostExecute.
	 */
	public ArrayList<RankInfo> mTempListRank;
	private long mUid = 0;
	protected Context mContext;
	private View mFooterView;
	private TextView mFooterTV;
	private ProgressBar mFooterPB;
	private boolean mNoMoreData = false;
	private int mScreenWidth;
	protected abstract int getHandlerRefleshCountWhat();
	/**
	 * Called on the background thread; throwing DaoException makes the load count as failed.
	 */
	protected abstract ArrayList<RankInfo> getRankList(long uid,int pageIndex, int pageSize,
			List<RankInfo> tempList) throws DaoException;

	public TopRankView(Context context) {
		super(context);
		this.mContext = context;
	}

	public TopRankView(Context context, int rankType, int screenWidth) {
		super(context);
		this.mContext = context;
		this.mRankType = rankType;
		this.mScreenWidth = screenWidth;
	}

	public void setUid(long uid) {
		this.mUid = uid;
	}

	public void init() {
		LayoutInflater.from(mContext).inflate(R.layout.flower_top_rank_view,
				this, true);
		mPbLoad = (ProgressBar) findViewById(R.id.pbload);
		mTvTip = (TextView) findViewById(R.id.tvtip);
		mListView = (PullToRefreshListView) findViewById(R.id.rlvlist);
		
		mFooterView = LayoutInflater.from(mContext).inflate(R.layout.flower_list_view_footer, null);
		mFooterTV = (TextView) mFooterView.findViewById(R.id.text_footer);
		mFooterPB = (ProgressBar) mFooterView.findViewById(R.id.progressBar_footer);
		// Added before initAdapter sets the adapter; the footer is not selectable and starts
		// hidden until load-more shows it.
		mListView.getRefreshableView().addFooterView(mFooterView, null, false);
		
		initAdapter();

		mTvTimeTip = (TextView) findViewById(R.id.tvtimetip);
		
		mListView.setOnRefreshListener(this);
		mListView.setOnLastItemVisibleListener(this);
		// Image loading pauses only while flinging (pauseOnScroll false, pauseOnFling true); the
		// inner listener still gets scroll-state changes.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				if(scrollState != OnScrollListener.SCROLL_STATE_IDLE){
					hideTimeTip();			
				}
					
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				
			}
		}));
		// The tip shows an error or empty message; tapping it reloads the same page, since
		// mCurrentPage is left unchanged.
		mTvTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mListView.setVisibility(View.INVISIBLE);
				mPbLoad.setVisibility(View.VISIBLE);
				mTvTip.setVisibility(View.GONE);
				startTask();
			}
		});

		startTask();

	}

	private void initAdapter() {
		switch (mRankType) {
		case LIST_RANK:
			mAdapter = new TopRankListByTimeAdapter(mContext);
			break;
		case IMAGE_RANK:
			mAdapter = new TopRankListViewAdapter(mContext, this.mScreenWidth);
			break;

		default:
			break;
		}
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Only a running task is cancelled; a cancelled AsyncTask gets onCancelled instead of
	 * onPostExecute, so its result never reaches the list.
	 */
	public void stopTask() {
		if (mGetTask != null
				&& mGetTask.getStatus() == AsyncTask.Status.RUNNING) {
			mGetTask.cancel(true);
		}
	}

	public void startTask() {
		stopTask();
		mGetTask = new RankListTask();
		mGetTask.execute();
	}
	
	public void onDestroy(){
		stopTask();
		stopTimer();
		if(mlistRank!=null){
			mlistRank.clear();
		}
	}

	private class RankListTask extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected void onPreExecute() {
			// Page 0 counts as a refresh, any later page as load-more.
			if (mCurrentPage == 0) {
				mIsGetNewRunning = true;
			} else {
				mIsGetMoreRunning = true;
			}
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {

			int res = FAIL;
			// Cleared each run so the error toast reports this attempt only.
			mDaoException = null;
			try {
				mTempListRank = getRankList(mUid,mCurrentPage, SIZE,
						mTempListRank);
				// User lookup runs here on the background thread, before the result is handed to
				// the UI thread.
				setUserFromCache();
				res = SUC;
			} catch (DaoException e) {
				e.printStackTrace();
				mDaoException = e;
			}
			return res;
		}

		@Override
		protected void onPostExecute(Integer result) {
			mIsGetMoreRunning = false;
			mIsGetNewRunning = false;
			// Only a page-0 load closes the pull-to-refresh indicator.
			if (mCurrentPage == 0) {
				mListView.onRefreshComplete();
			}
			if(mFooterView.getVisibility()==View.VISIBLE){
				mFooterView.setVisibility(View.GONE);
			}
			super.onPostExecute(result);

			if (result == SUC) {
				int size = 0;

				if (mTempListRank != null) {
					// The old entries are cleared only after a successful page-0 load, so a failed
					// refresh keeps them on screen.
					if (mCurrentPage == 0) {
						mlistRank.clear();
						if (mParentHandler != null) {
							Message msg = mParentHandler.obtainMessage();
							msg.what = getHandlerRefleshCountWhat();
							msg.arg1 = mTotalFlower;
							mParentHandler.sendMessage(msg);
						}
					}
					size = mTempListRank.size();
					if (size > 0) {
						mlistRank.addAll(mTempListRank);
						mAdapter.setData(mlistRank);
						mAdapter.notifyDataSetChanged();
					}
				}

				showData();

				// With SIZE 30, a 30-entry page moves mCurrentPage from 0 to 1; a 12-entry page,
				// or a null result (size 0), sets mNoMoreData and leaves the page index as it is.
				if (size < SIZE) {
					mNoMoreData = true;
				} else {
					++mCurrentPage;
				}

			} else {
				// A network check picks the message: without a connection the network error text
				// replaces the generic failure text.
				int failTip = R.string.flower_get_fail;
				if (!NetWorkUtils.JudgeNetWorkStatus(mContext)) {
					failTip = R.string.flower_network_error;
				}
				if (mCurrentPage == 0) {
					mPbLoad.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				}
				showErrorData(failTip);
				Toast.makeText(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException), Toast.LENGTH_LONG).show();
			}
		}

	}
	
	/**
	 * Entries without a user take the cached user if it has a non-empty nickname; the rest have
	 * their ids queued for a network fetch.
	 */
	public void setUserFromCache(){
		if (mTempListRank != null && !mTempListRank.isEmpty()) {
			long[] uids = new long[mTempListRank.size()];
			for (int i = 0; i < mTempListRank.size(); i++) {
				RankInfo info = mTempListRank.get(i);
				uids[i] = info.getUid();
			}
			Map<Long, User> map = FlowerServiceExt.getUserList(uids);
			List<Long> lIds = new ArrayList<Long>();
			for (RankInfo rank : mTempListRank) {
				if (rank.getUser() == null) {
					User u = map.get(rank.getUid());
					if (u != null && !TextUtils.isEmpty(u.getNickName())) {
						rank.setUser(u);
					} else {
						lIds.add(rank.getUid());
					}
				}
			}
			if (lIds != null && !lIds.isEmpty()) {
				getUserFromNet(lIds);
			}
		}
	}
	
	private void getUserFromNet(List<Long> ids) {
		if (ids != null && !ids.isEmpty()) {
			new UserFetchTask(ids).execute();
		}
	}

	/**
	 * Fetches users one by one, skipping any id whose lookup throws, then fills them into the
	 * displayed list.
	 */
	private class UserFetchTask extends
			AsyncTask<Integer, Void, Map<Long, User>> {

		List<Long> userIds;

		UserFetchTask(List<Long> ids) {
			super();
			this.userIds = ids;
		}

		@Override
		protected Map<Long, User> doInBackground(Integer... params) {
			Map<Long, User> map = null;
			if (userIds != null) {
				map = new HashMap<Long, User>();
				for (int i = 0; i < userIds.size(); i++) {
					try {
						long uId = userIds.get(i);

						User user = UCManager.getInstance().getUserById(uId,
								null);
						map.put(uId, user);
					} catch (DaoException e) {
						e.printStackTrace();
					}
				}
			}

			return map;
		}

		@Override
		protected void onPostExecute(Map<Long, User> result) {
			super.onPostExecute(result);
			if (result != null && !result.isEmpty() && mlistRank != null
					&& !mlistRank.isEmpty()) {

				// Only entries still without a user are filled; an id missing from the result
				// leaves that entry's user null.
				for (RankInfo rank : mlistRank) {
					if (rank.getUser() == null) {
						rank.setUser(result.get(rank.getUid()));
					}
				}
				mAdapter.setData(mlistRank);
				mAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * With nothing loaded the message replaces the list; otherwise the list stays and the message
	 * is shown as a toast.
	 */
	public void showErrorData(int tipStrRres) {
		if (mlistRank.size() == 0) {
			mListView.setVisibility(View.GONE);
			mTvTip.setVisibility(View.VISIBLE);
			mPbLoad.setVisibility(View.GONE);
			mTvTip.setText(mContext.getString(tipStrRres));
		} else {
			ToastUtils.display(mContext.getString(tipStrRres));
		}
	}

	public void showData() {
		if (mlistRank.size() == 0) {
			mListView.setVisibility(View.GONE);
			mTvTip.setVisibility(View.VISIBLE);
			mPbLoad.setVisibility(View.GONE);
			mTvTip.setText(mContext.getString(R.string.flower_no_data_now));
		} else {
			mListView.setVisibility(View.VISIBLE);
			mTvTip.setVisibility(View.GONE);
			mPbLoad.setVisibility(View.GONE);
			// After a page-0 load the adapter is bound again, and the time tip is shown only when
			// the filter's time selection is 1.
			if (mCurrentPage == 0) {
				mAdapter.setData(mlistRank);
				mListView.setAdapter(mAdapter);
				if (mFilter.getTimeSelect() == 1) {
					showTimeTip();
				}
			}

		}
	}

	/**
	 * 显示时间提示
	 * 
	 */
	public void showTimeTip() {
		// Built once and reused: it slides the tip from 100 pixels above into place over one
		// second, and fillAfter keeps the end position.
		if (mShowTimeTipAni == null) {
			mShowTimeTipAni = new TranslateAnimation(0, 0, -100, 0);
			mShowTimeTipAni.setDuration(1000);
			mShowTimeTipAni.setFillAfter(true);
			mShowTimeTipAni.setAnimationListener(mShowAniListener);
		}

		mTvTimeTip.setText(mContext.getString(R.string.flower_week_leaderboard)
				+ TimeUtils.getLastWeekStr());
		mTvTimeTip.startAnimation(mShowTimeTipAni);
	}

	/**
	 * 显示footer view
	 * 
	 */
	
	public void  showNodataFooterView(){
		mFooterView.setVisibility(View.VISIBLE);
		mFooterPB.setVisibility(View.INVISIBLE);
		mFooterTV.setText(R.string.flower_no_more_data);
	}
	
	public void showLoadMoreFooterView(){
		
		mFooterView.setVisibility(View.VISIBLE);
		mFooterPB.setVisibility(View.VISIBLE);
		mFooterTV.setText(R.string.flower_get_more);
	}
	/**
	 * 隐藏时间提示
	 * 
	 */
	public void hideTimeTip() {

		// Skipped while a hide is running or once the tip is already gone.
		if (!mIsHideActionRunning && mTvTimeTip.getVisibility() != View.GONE) {

			mIsHideActionRunning = true;
			// Cancels the pending auto-hide so it cannot fire during or after this hide.
			stopTimer();
			if (mHideTimeTipAni == null) {
				mHideTimeTipAni = new TranslateAnimation(0, 0, 0, -100);
				mHideTimeTipAni.setDuration(1000);
				mHideTimeTipAni.setFillAfter(true);
				mHideTimeTipAni.setAnimationListener(mHideAniListener);
			}

			mTvTimeTip.startAnimation(mHideTimeTipAni);

		}
	}

	/**
	 * 设置筛选条件
	 * 
	 */
	public void setFilter(RankFilterInfo filter) {
		// The new filter is stored in any case, but paging resets and a reload starts only when
		// the network is available.
		this.mFilter = filter;
		if (NetWorkUtils.JudgeNetWorkStatus(mContext)) {
			mListView.setVisibility(View.GONE);
			mTvTip.setVisibility(View.GONE);
			mPbLoad.setVisibility(View.VISIBLE);
			mCurrentPage = 0;
			mNoMoreData = false;
			startTask();
		} else {
			ToastUtils.display(R.string.flower_network_error);
		}

	}

	/**
	 * 获取筛选条件
	 * 
	 */
	public RankFilterInfo getFilter() {
		return mFilter;
	}

	@Override
	public void onLastItemVisible() {
		// A running refresh takes priority, then the end-of-data footer; load-more starts only
		// when no load-more task is running.
		if (mIsGetNewRunning) {
			Toast.makeText(
					mContext,
					mContext.getString(R.string.flower_refreshing_please_wait),
					Toast.LENGTH_LONG).show();
		} else if(mNoMoreData) {
			showNodataFooterView();
		} else if (!mIsGetMoreRunning) {
			showLoadMoreFooterView();
			startTask();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		// Without a network the indicator is closed after one second rather than at once.
		if (!NetWorkUtils.JudgeNetWorkStatus(mContext)) {

			postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mListView != null) {
						mListView.onRefreshComplete();
					}
				}
			}, 1000);
			ToastUtils.display(R.string.flower_network_error);
		} else if (mIsGetMoreRunning) {
			mListView.onRefreshComplete();
			Toast.makeText(
					mContext,
					mContext.getString(R.string.flower_gettingmore_please_wait),
					Toast.LENGTH_LONG).show();
		} else if (!mIsGetNewRunning) {
			mCurrentPage = 0;
			mNoMoreData = false;
			startTask();
		}

	}

	/**
	 * Holds the view weakly so a pending delayed message does not keep it alive; the message is
	 * ignored once the view is collected.
	 */
	private static class TimerHandler extends Handler {
		WeakReference<TopRankView> viewRef;

		TimerHandler(TopRankView view) {
			viewRef = new WeakReference<TopRankView>(view);
		}

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			TopRankView view = viewRef.get();
			if (view != null) {
				switch (msg.what) {
				case MSG_HIDETIMETIP:
					view.hideTimeTip();
					break;
				default:
					break;
				}
			}

		};
	};
	
	/**
	 * Created with the view, so it uses the looper of the thread that builds the view.
	 */
	private TimerHandler mHandler = new TimerHandler(this);


	//计时器用作倒计时隐藏
	public static final int MSG_HIDETIMETIP = 100;
	private void stopTimer() {
		mHandler.removeMessages(MSG_HIDETIMETIP);
	}

	/**
	 * Any earlier timer is removed first, so only one hide is pending; the tip hides 120000 ms
	 * (two minutes) after the show animation ends.
	 */
	private void startTimer() {
		stopTimer();
		mHandler.sendEmptyMessageDelayed(MSG_HIDETIMETIP,
		
		120000);
	}

	/**
	 * The tip is made visible as the slide-in starts; when it ends, the auto-hide timer starts.
	 */
	private Animation.AnimationListener mShowAniListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

			mTvTimeTip.setVisibility(View.VISIBLE);

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			startTimer();
		}
	};

	private Animation.AnimationListener mHideAniListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		// The tip is set to GONE here at the end, so hideTimeTip skips it until showTimeTip runs
		// again.
		@Override
		public void onAnimationEnd(Animation animation) {

			mIsHideActionRunning = false;
			mTvTimeTip.setVisibility(View.GONE);
		}
	};
	
	/**
	 * Only changes the current filter; unlike setFilter it does not reload.
	 */
	public void setTimeSelect(int timeSelect){
		mFilter.setTimeSelect(timeSelect);
		
	}
	
	public void setGender(int genderSelect){
		mFilter.setGenderSelect(genderSelect);
	}
	
	/**
	 * Redraws the current entries without fetching again.
	 */
	public void refresh() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public void setParentHanlder(Handler parHandler) {
		this.mParentHandler = parHandler;
	}
	
	public boolean isInit(){
		return this.mlistRank != null;
	}
}
