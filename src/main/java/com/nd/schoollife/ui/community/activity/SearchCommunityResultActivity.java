/*
 * Shows paged keyword search results for forum sections. The keyword arrives in the "keyWord"
 * extra; onCreateOptionsMenu expands the search box and submits the keyword through it, so the
 * first load runs the same code as a typed search. Each search or page starts a SEARCH_COMMUNITY
 * CommunityTask with mKeyWord and mCurrentPage. processOnPostExecute fills the adapter, switches
 * between the list and the no-data layout, and advances mCurrentPage. Pull-up loads further pages
 * of ten until the adapter holds 100 items.
 */
package com.nd.schoollife.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.skin.compat.SkinSearchView;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.common.utils.ui.SoftInputUtil;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.base.BaseFragmentActivity;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.OnReloadClickedListener;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.community.adapter.SearchCommunityResultAdapter;
import com.nd.schoollife.ui.community.task.CommunityTask;

import lib.dependency.nd.com.forumui.R;

/**
 * 搜索结果列表页
 * 
 *
 */
public class SearchCommunityResultActivity extends BaseFragmentActivity implements  View.OnClickListener,
																					AbsListView.OnScrollListener, 
																					AsyncTaskCallback,
																					OnReloadClickedListener,
																					CustomPullToRefreshListView.PullToActionListener{

	/**
	 * 搜索框
	 */
	private SkinSearchView searchView;
	/**
	 * listview适配器
	 */
	private SearchCommunityResultAdapter mAdapter;
	/**
	 * 下一个页面
	 */
	private int mCurrentPage =0;
	/**
	 * The keyword used for the request and for updating the adapter; load-more pages reuse it
	 * rather than the box's current text.
	 */
	private String mKeyWord;
	/**
	 * 下拉刷新的listview
	 */
	private CustomPullToRefreshListView pullListView;
	/**
	 * 新建版块
	 */
	private Button btnCreateNew;
	/**
	 * 无数据界面
	 */
	private LinearLayout llNoData;
	
	/**
	 * Used to hide the keyboard whenever the list scroll state changes.
	 */
	private SoftInputUtil mSoftInputUtil;
	
	/**
	 * Reset at each new search, reload or page request.
	 */
	private long beginTime = 0;
	
	@Override
	protected View initHeadView(Context arg0) {
		
		beginTime = System.currentTimeMillis();
		
		return null;
	}
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.forum_activity_search_community_result);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");
		

		pullListView = (CustomPullToRefreshListView) findViewById(R.id.pull_list_view_result);
		btnCreateNew = (Button) findViewById(R.id.btn_search_community_new_community);
		// The create-section button appears only when the component flag allows creation.
		if (ForumComponent.PROPERTY_ACCESS_CREATE) {
			btnCreateNew.setVisibility(View.VISIBLE);
		} else {
			btnCreateNew.setVisibility(View.GONE);
		}
		llNoData = (LinearLayout) findViewById(R.id.ll_search_community_no_data);
		mAdapter = new SearchCommunityResultAdapter(this,new CommonPageInfo(10));
		pullListView.setAdapter(mAdapter);
		// Only pull-up loading is enabled, so onPullDownToRefresh stays empty.
		pullListView.setActionMode(CustomPullToRefreshListView.ActionMode.ONLY_PULLUPTOLOADMORE);
		pullListView.setPullToActionListerner(this);
		pullListView.setOnScrollListener(this);
		pullListView.getRefreshableView().setCacheColorHint(getResources().getColor(R.color.forum_cor_common_transparent));
		// Built in initContentView, so onScrollStateChanged can rely on it being set once the list
		// can scroll.
		mSoftInputUtil=new SoftInputUtil(mCtx);
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		// Up closes this screen directly instead of going through back handling.
		finish();
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.forum_toolbar_menu, menu);
		
		MenuItem searchMenu=menu.findItem(R.id.forum_search);
		setMenuIconFromSkin(searchMenu, R.drawable.general_top_icon_search_android);
		
		// 得到searchView
		searchView = (SkinSearchView) searchMenu.getActionView();
		// 设置searchView的属性
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String searchKey) {
				// The keyword is stored before the empty check. Blank text that is not empty, such
				// as "  ", passes here and is then rejected by startSearchByKeyTask with its own
				// toast.
				mKeyWord=searchKey;
				if(TextUtils.isEmpty(searchKey)){
					ToastUtil.showShortToast(SearchCommunityResultActivity.this, getString(R.string.forum_input_key));
				}else{
					beginTime = System.currentTimeMillis();
					// A new search restarts at page 0. The old rows are cleared after the task is
					// started; the result only arrives later, so it lands on an empty adapter.
					mCurrentPage=0;
					startSearchByKeyTask(CallStyle.CALL_STYLE_INIT, searchKey, mCurrentPage, 10,true);
					//清空之前数据
					mAdapter.clearData();
				}
				
				
				return true;
			}

			@Override
			public boolean onQueryTextChange(String searchKey) {
				
				// When the box is cleared, old results and the footer are removed, and the
				// more-data flag is reset so paging can start again.
				if(TextUtils.isEmpty(searchKey)){
					mAdapter.clearData();
					mAdapter.setHasMoreDataFlag(true);
					if(null!= pullListView){
						pullListView.removeFootView();
					}
				}
				
				return false;
			}
		});

		// 当点击搜索栏触发

		MenuItemCompat.OnActionExpandListener mOnActionExpandListener=new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem arg0) {
				return true;
			}
			
			@Override
			public boolean onMenuItemActionCollapse(MenuItem arg0) {
				// Collapsing the search item closes the whole screen, since this page exists only
				// around the search box.
				finish();
				return true;
			}
		};
		
		MenuItemCompat.setOnActionExpandListener(searchMenu, mOnActionExpandListener);
		
		
		
		//设置当前searchview是展开效果
		searchView.setIconified(true);
		// The listeners must be attached before this expand and before the setQuery below, so the
		// submit from the intent reaches onQueryTextSubmit.
		searchMenu.expandActionView();
		
		Intent intent = getIntent();
		if(null!=intent){
			String key = intent.getStringExtra("keyWord");
			// A non-blank keyword is put into the box with submit set to true, which runs
			// onQueryTextSubmit and starts the first search.
			if(!TextUtils.isEmpty(key.trim())){
				mCurrentPage=0;
				mAdapter.clearData();
				mKeyWord=key;
				searchView.setQuery(mKeyWord, true);
			}
			
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void initData(Bundle arg0) {

	}

	@Override
	protected void initEvent() {

		btnCreateNew.setOnClickListener(this);
		setOnReloadClickListener(this);
	}


	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_search_community_new_community) {
			// 新建版块
			startActivity(new Intent(this, CreateCommunityActivity.class));
		}
	}

	/**
	 * lock 默认false 代表refreshView 不显示
	 */
	private void startSearchByKeyTask(CallStyle callStyle,String searchKey, int page, int size) {
		startSearchByKeyTask(callStyle, searchKey, page, size,false);
	}
	
	/**
	 * For INIT and REFLASH the key is checked and trimmed into mKeyWord, and a blank key shows a
	 * toast and starts no task. LOADMORE skips that check and pages with the last submitted
	 * keyword. The task receives keyword, page and size as strings, and only lock shows the
	 * loading view.
	 */
	private void startSearchByKeyTask(CallStyle callStyle,String searchKey, int page, int size, boolean lock) {

		if(callStyle != CallStyle.CALL_STYLE_LOADMORE){
		if (TextUtils.isEmpty(searchKey.trim())) {
			ToastUtil.showShortToast(mCtx, getString(R.string.forum_search_content_empty));
			return;
		} else {
			mKeyWord = searchKey.trim();
		}
		}
		CommunityTask task = new CommunityTask(this, CommunityTask.SEARCH_COMMUNITY, callStyle, this);
		task.execute(mKeyWord, page + "", size + "");

		if (lock) {// loadmore 方式不设置lock
			showLoading();
		}

	}
	
	@Override
	public void onReloadClicked() {

		beginTime = System.currentTimeMillis();
		
		mCurrentPage=0;
		// Reloads page 0 from the box's current text, without the loading overlay.
		startSearchByKeyTask(CallStyle.CALL_STYLE_INIT, searchView.getQuery().toString(), mCurrentPage, 10);
	}
	private static final int DEFAULT_LOAD_MORE_RESULT_SIZE = 10;//默认加载下一页数据的条数
	private static final int TOTAL_RESULT_SIZE_MAX = 100;//允许的最大数据加载总条数，例如本接口目前最多加载100条
	@Override
	public void processOnPostExecute(int taskCode, CallStyle callStyle,
			Object result) {
		// Runs first on every result, which closes any overlay opened by a locked request.
		dismissLoading();
		if(result!=null&&result instanceof ForumSectionList){
			switch (taskCode) {
			case CommunityTask.SEARCH_COMMUNITY:
			{// 搜索
				ForumSectionList list=(ForumSectionList) result;
				// On INIT or REFLASH, a non-empty list is handed to the adapter and the list is
				// shown; an empty or null list shows the no-data layout instead.
				if(callStyle == CallStyle.CALL_STYLE_INIT || 
						callStyle == CallStyle.CALL_STYLE_REFLASH){
					
					if(null!=list.getItems()&&list.getItems().size()>0){
						mAdapter.updateData(list.getItems(),mKeyWord);
						llNoData.setVisibility(View.GONE);
						pullListView.setVisibility(View.VISIBLE);
					}else{
						//进入空页面效果
						pullListView.setVisibility(View.GONE);
						llNoData.setVisibility(View.VISIBLE);
					}
					pullListView.onRefreshComplete();
				}else if(callStyle == CallStyle.CALL_STYLE_LOADMORE){
					// The cap is checked before adding: with 10 per page, once the adapter holds
					// 100 rows, the next non-empty page is dropped. That page shows the no-more
					// footer and clears the more-data flag.
					if(null!=list.getItems() && list.getItems().size()>0 && mAdapter.getList().size()>=TOTAL_RESULT_SIZE_MAX){
						pullListView.showDefaultNoMoreFootView();
						mAdapter.setHasMoreDataFlag(false);
						pullListView.onLoadMoreComplate();
						// 达到上限时不再翻页
						break;
					} else {
						mAdapter.updateData(list.getItems(),mKeyWord);
						pullListView.setVisibility(View.VISIBLE);
						llNoData.setVisibility(View.GONE);
						pullListView.onLoadMoreComplate();
					}
				}
				
				
				// Reached only when a page was accepted, so the first pull-up after a new search
				// asks for page 1; hitting the cap skips this, so the page number does not
				// advance.
				mCurrentPage++;
				break;
			}
			}
			pullListView.onRefreshComplete();
			LogUtil.d(SearchCommunityResultActivity.class.getSimpleName(),"根据关键字搜索版块成功");
		}else{
			// A null or wrong-typed result ends whichever refresh or load is running. Only INIT
			// also shows the empty view, and a toast always reports the failure.
			if (callStyle == CallStyle.CALL_STYLE_INIT) {
				showEmptyView();
				pullListView.onRefreshComplete();  
			} else if (callStyle == CallStyle.CALL_STYLE_REFLASH) {
				pullListView.onRefreshComplete();
			}else if (callStyle == CallStyle.CALL_STYLE_LOADMORE) {
				pullListView.onLoadMoreComplate();
			}
			//由于搜索列表没有异常提示界面，所以这里统一由Toast提示
			CommunityUtils.showErrorShortToast(this, result, getString(R.string.forum_get_list_fail));
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
		beginTime = System.currentTimeMillis();
		// Requests the page recorded in mCurrentPage; the text passed in is ignored for load-more,
		// which uses mKeyWord.
		startSearchByKeyTask(CallStyle.CALL_STYLE_LOADMORE, searchView.getQuery().toString(), mCurrentPage, DEFAULT_LOAD_MORE_RESULT_SIZE);
	}

	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

			//隐藏输入法
			if(null!=mSoftInputUtil){
				// Hides the keyboard on every scroll state change.
				mSoftInputUtil.hideSoftInput(searchView);
			}
	
	}

}
