/*
 * Shows one vote's items in a two-column grid inside a pull-to-refresh scroll view, lets the user
 * pick items and submit a vote, and hosts a sliding filter menu. onCreate reads the VoteInfo
 * extra, builds the views and adapter, and then loads page offset 0 from VoteTaskService. Each
 * page's callback either replaces or extends the shared lists mVoteItems and mVoteResList and
 * pushes them to the adapter. A filter change or a pull-down resets paging and reloads from offset
 * 0. After a successful vote, the returned results are merged into the shown items in place, the
 * vote button is refreshed and a completion broadcast is sent.
 */
package com.nd.android.voteui.module.detail.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nd.android.votesdk.bean.VoteInfo;
import com.nd.android.votesdk.bean.VoteItem;
import com.nd.android.votesdk.bean.VoteItemAttr;
import com.nd.android.votesdk.bean.VoteItemList;
import com.nd.android.votesdk.bean.VoteRes;
import com.nd.android.voteui.R;
import com.nd.android.voteui.base.VoteBaseActivity;
import com.nd.android.voteui.module.VoteTaskService;
import com.nd.android.voteui.utils.ErrMsgHelper;
import com.nd.android.voteui.utils.ImageUtil;
import com.nd.android.voteui.utils.ToastUtils;
import com.nd.android.voteui.widget.StaticGridView;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Its public methods let other components switch the filter fragments, apply a filter and update
 * the vote button text.
 */
public class VoteOperationActivity extends VoteBaseActivity
		implements View.OnClickListener {

	/**
	 * Read from the "vote_info" extra and dereferenced throughout, so it must not be null.
	 */
	private VoteInfo mVoteInfo;
	/**
	 * The most recent page received; updateViewData reads its total count and the first page
	 * supplies the remaining vote count.
	 */
	private VoteItemList mVoteItemList;
	/**
	 * Paging guard, cleared when a page comes back null or empty and set again only by resetData.
	 */
	private boolean mHasMoreData = true;
	
	/**
	 * Items accumulated across all pages, in load order.
	 */
	private ArrayList<VoteItem> mVoteItems = new ArrayList<>();
	/**
	 * Results matched to loaded items, filled only when mShowGotNum; it can be shorter than
	 * mVoteItems because items without a result are skipped.
	 */
	private ArrayList<VoteRes> mVoteResList = new ArrayList<>();
	/**
	 * Decided only on the first page, by whether the server sent any results.
	 */
	private boolean mShowGotNum;

	// 筛选条件
	private String mAttrId;
	private String mAttrName;
	/**
	 * True whenever a non-null attribute id was passed to filtrateVoteItemList.
	 */
	private boolean mIsFiltrated;
	
	// 记录已选投票项id
	private ArrayList<Long> mSelectedIds = new ArrayList<>();
	
	private SlidingMenu mFilterMenu;
	private VoteFilterFragment mFilterFragment;
	private VoteAttrFragment mCurAttrFragment;
	/**
	 * Caches one attribute fragment per attribute index, so reopening an attribute reuses its
	 * fragment and state.
	 */
	private HashMap<Integer, VoteAttrFragment> mAttrFragmentMap = new HashMap<Integer, VoteAttrFragment>();
	/**
	 * One seventh of the screen width is left uncovered by the open menu, e.g. 1080 px gives 154
	 * px.
	 */
	private int mGapWidth;
	
	private FragmentManager mFm;
	
	// 数据展示Adapter
	private VoteOperationItemListAdapter mAdapter;
	
	/**
	 * Created once and reused; its listener reads mSelectedIds at click time, so it always submits
	 * the latest selection.
	 */
	private VoteConfirmDialog mConfirmDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.vote_activity_operation);
		
		// Must run before initViews, which reads mVoteInfo.
		getIntentData();
		initViews();
		initListeners();
		
		// mAdapter only exists after initViews has run.
		mAdapter.setVoteId(mVoteInfo.getId());
		
		// get data
		getVoteItemList(0);
	}
	
	private void getIntentData(){
		mVoteInfo = (VoteInfo)getIntent().getSerializableExtra("vote_info");
	}
	
	private void initViews(){
		initTitleView(getString(R.string.vote_text_vote));
		
		mHolder = new VoteOperationViews();
		mHolder.background = (ImageView)findViewById(R.id.iv_background);
		mHolder.numText = (TextView)findViewById(R.id.tv_num);
		mHolder.filterText = (TextView)findViewById(R.id.tv_filter);
		mHolder.voteButton = (Button)findViewById(R.id.btn_vote);
		mHolder.itemScroll = (PullToRefreshScrollView)findViewById(R.id.ptrsv_vote_items);
		mHolder.itemGrid = (StaticGridView)findViewById(R.id.sgv_test);
		mHolder.itemGrid.setNumColumns(2);
		mHolder.coverView = findViewById(R.id.view_cover);
		
		// 设置上拉刷新
		mHolder.itemScroll.setMode(PullToRefreshBase.Mode.BOTH);
		// Sets the pull label of the end (pull-up) loading layout only.
		mHolder.itemScroll.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getText(R.string.vote_list_pull_more));
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mHolder.background.getLayoutParams();
		lp.width = getScreenWidth();
		// Keeps a 16:7 banner, e.g. width 1080 gives 1080*7/16 = 472 after integer division.
		lp.height = lp.width * 7 / 16;
		mHolder.background.setLayoutParams(lp);
		
		// adapter
		mAdapter = new VoteOperationItemListAdapter(this);
		mHolder.itemGrid.setAdapter(mAdapter);
		
		// Uses the first background image id if there is one; otherwise null is passed to the
		// image loader.
		String dentryId = null;
		if(mVoteInfo.getBgImg() != null && !mVoteInfo.getBgImg().isEmpty()){
			dentryId = mVoteInfo.getBgImg().get(0);
		}
		ImageUtil.getInstance().displayIconForHeader(
				mHolder.background, dentryId, CsManager.CS_FILE_SIZE.SIZE_480);

		
		// 初始化 筛选菜单
		mFilterMenu = new SlidingMenu(this);
		mFilterMenu.setMode(1);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mGapWidth = dm.widthPixels / 7;
		mFilterMenu.setBehindOffset(mGapWidth);
		mFilterMenu.setMenu(R.layout.vote_layout_filter_menu);
		mFilterMenu.attachToActivity(this, 1);
		
		// 设置滑动菜单打开或关闭的回调监听
		mFilterMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			
			@Override
			public void onClose() {
				mHolder.coverView.setVisibility(View.GONE);
			}
		});
		
		mFilterMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			
			@Override
			public void onOpened() {
				mHolder.coverView.setVisibility(View.VISIBLE);
			}
		});
		
		// 初始化筛选页面
		mFilterFragment = VoteFilterFragment.getInstance(mVoteInfo.getItemAttr());
		// The filter fragment is added first; showAttrFragment and showFilterFragment later swap
		// fragments in the same container with replace.
		mFm = getSupportFragmentManager();
		FragmentTransaction ft = mFm.beginTransaction();
		ft.add(R.id.fl_filter, mFilterFragment);
		ft.commit();
	}
	
	private void initListeners(){
		mHolder.itemScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 下拉刷新
				resetData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 上拉加载更多
				getMoreData();
			}
		});
		
		mHolder.filterText.setOnClickListener(this);
		mHolder.voteButton.setOnClickListener(this);
	}
		
	@Override
	public void onClick(View v) {
		if(v == mHolder.filterText){
			// 打开筛选菜单
			mFilterMenu.showMenu();
			
		}else if(v == mHolder.voteButton){
			beforeCommitOperation();
			
		}
	}
	
	/**
	 * A null attrId clears the filter; either way paging restarts from offset 0.
	 */
	public void filtrateVoteItemList(String attrId, String itemName){
		this.mAttrId = attrId;
		this.mAttrName = itemName;
		mIsFiltrated = attrId != null;
		resetData();
	}
	
	/**
	 * Offset 0 replaces the shown data; any other offset appends to it. The early return still
	 * ends the refresh animation so the pull indicator doesn't hang.
	 */
	private void getVoteItemList(int offset){
		if(!mHasMoreData){
			mHolder.itemScroll.onRefreshComplete();
			return;
		}
		
		VoteTaskService.getVoteItemList(mVoteInfo.getId(),
				offset, mAttrId, mAttrName, new VoteTaskService.OnGetVoteItemListResult() {
					
					@Override
					public void onGetVoteItemList(VoteItemList voteItemList,
							DaoException e) {
						// 获取显示数据完毕
						mHolder.itemScroll.onRefreshComplete();
						
						// On error no state changes, so the user can pull again to retry.
						if(e != null){
							ToastUtils.display(VoteOperationActivity.this, ErrMsgHelper.getDaoExceptionErrMsg(VoteOperationActivity.this, e));
							
						}else{
							if(voteItemList == null){
								mHasMoreData = false;
								
							}else{
								mVoteItemList = voteItemList;
								// An empty page ends paging; on the first page it also clears the
								// grid and the count text.
								if(voteItemList.getItems() == null || voteItemList.getItems().isEmpty()){
									mHasMoreData = false;
									if(offset == 0){
										mAdapter.setDatas(new ArrayList<VoteItem>());
										updateViewData();
									}
									
								}else{
									if(offset == 0){
										// 重新加载
										if(voteItemList.getVoteResList() == null || voteItemList.getVoteResList().isEmpty()){
											mShowGotNum = false;	
										}else{
											mShowGotNum = true;
											mAdapter.setShowGotNum(mShowGotNum);
										}
										
										// Count text and button are refreshed only on the first
										// page, as they depend on whole-vote totals.
										updateViewData();
										refreshVoteBtnTextInner(mVoteItemList.getRemainNum());
										
										// Cleared just before this page is appended, so a reload
										// doesn't duplicate items.
										mVoteItems.clear();
										mVoteResList.clear();
									}
									
									mVoteItems.addAll(voteItemList.getItems());
									if(mShowGotNum){
										mVoteResList.addAll(getMatchedResList(voteItemList));
									}
									mAdapter.setDatas(mVoteItems, mVoteResList);
								}
							}
						}
					}

				});
	}
	
	/**
	 * Walks the items in order and takes the first result with the same item id. Items with no
	 * result are skipped. E.g. item ids [3,5,8] with results [8,3] give [result 3, result 8]. Both
	 * lists are cast to ArrayList.
	 */
	private ArrayList<VoteRes> getMatchedResList(VoteItemList voteItemList){
		ArrayList<VoteRes> voteResList = new ArrayList<>();
		ArrayList<VoteItem> voteItems = (ArrayList<VoteItem>)voteItemList.getItems();
		ArrayList<VoteRes> voteResArray = (ArrayList<VoteRes>)voteItemList.getVoteResList();
		
		int size = voteItems.size();
		for(int i = 0; i < size; i++){
			// 查找当前voteItem是否有已投的
			for(VoteRes voteRes : voteResArray){
				if(voteItems.get(i).getItemId() == voteRes.getItemId()){
					voteResList.add(voteRes);
					break;
				}
			}
		}
		
		return voteResList;
	}
	
	private void getMoreData(){
		// The adapter's count is the number of items already shown, so it serves as the next page
		// offset.
		getVoteItemList(mAdapter.getCount());
	}
	
	private void resetData(){
		// Re-enables paging, which the last empty page may have switched off.
		mHasMoreData = true;
		getVoteItemList(0);
	}
	
	/**
	 * Checks only the minimum selection here; the adapter is given the remaining count through
	 * setMaxNum.
	 */
	private void beforeCommitOperation(){
		
		final ArrayList<VoteItem> selectedItems = mAdapter.getSelectedItems();
		int size = selectedItems.size();
		
		// 判断最小限制
		if(size < mVoteInfo.getOnceMin()){
			ToastUtils.display(VoteOperationActivity.this, String.format(getResources().getString(R.string.vote_smaller_than_min_hint), mVoteInfo.getOnceMin()));
			return;
		}
		
		// Rebuilt from the current selection each time, in the same order as the names shown in
		// the dialog.
		mSelectedIds.clear();
		
		// 弹出确认框
		ArrayList<String> itemNames = new ArrayList<String>();
		for(int i = 0; i < size; i++){
			itemNames.add(selectedItems.get(i).getName());
			mSelectedIds.add(selectedItems.get(i).getItemId());
		}
		if(mConfirmDialog == null){
			mConfirmDialog = new VoteConfirmDialog(this);
			mConfirmDialog.setOnPositiveClickListener(new VoteConfirmDialog.OnPositiveBtnClickListener() {
				
				@Override
				public void onPositiveClick() {
					// 提交投票
					VoteTaskService.doVote(mVoteInfo.getId(), mSelectedIds, new VoteTaskService.OnDoVoteResult() {
						@Override
						public void onDoVoteResult(VoteItemList voteItemList, DaoException e) {
							// A vote is not a pull refresh; this just makes sure no refresh
							// indicator is left running.
							mHolder.itemScroll.onRefreshComplete();
							if(e != null){
								ToastUtils.display(VoteOperationActivity.this, ErrMsgHelper.getDaoExceptionErrMsg(VoteOperationActivity.this, e));
								return;
							}
                            ToastUtils.displayInCenter(VoteOperationActivity.this, R.string.vote_voted_success);
							// 刷新界面
							refreshItemGotNum(voteItemList);
							refreshVoteBtnTextInner(voteItemList.getRemainNum());

							Intent it = new Intent("com.nd.social.vote.VOTE_COMPLETE");
							it.putExtra("vote_id", mVoteInfo.getId());
							// The broadcast carries the number of items just voted for, and
							// whether no votes remain.
							it.putExtra("vote_num", mSelectedIds.size());
							it.putExtra("vote_is_finish", voteItemList.getRemainNum()==0?true:false);
							sendBroadcast(it);
						} 
					});
				}
			});
		}
		mConfirmDialog.show(mAdapter.getRemainNum(), itemNames);
		
	}
	
	/**
	 * No results returned: only clears selection and copies deny flags. Results returned but not
	 * shown before: reloads everything, because mVoteResList is empty. Otherwise: updates the
	 * totals of shown results and the deny flags in place.
	 */
	private void refreshItemGotNum(VoteItemList voteItemList){
		ArrayList<VoteItem> voteItems = mVoteItems;
		ArrayList<VoteRes> voteResList = mVoteResList;
		ArrayList<VoteRes> voteResArray = (ArrayList<VoteRes>)voteItemList.getVoteResList();
		
		if(voteResArray != null){
			mAdapter.setShowGotNum(true);
			
			if(!mShowGotNum){
				// 原先没有显示投票小手，需要刷新数据
				resetData();
				
			}else{
				
				int size = voteItems.size();
				for(int i = 0; i < size; i++){
					VoteItem voteItem = voteItems.get(i);
					// Clears every item's selection after a vote, so the next vote starts empty.
					voteItem.setIsSelected(false);

					// 更新投票结果
					for(VoteRes voteRes : voteResArray){
						// Matches mVoteResList entries by item id, since that list can be shorter
						// than mVoteItems when some items have no result.
						if(voteRes.getItemId() == voteItem.getItemId()){
							for(VoteRes shownRes : voteResList){
								if(shownRes.getItemId() == voteItem.getItemId()){
									shownRes.setTotalNum(voteRes.getTotalNum());
								}
							}
						}
					}

					// 更新是否允许投票状态
					for(VoteItem resultItem : voteItemList.getItems()){
						if(resultItem.getItemId() == voteItem.getItemId()){
							voteItem.setDenyVote(resultItem.isDenyVote());
							voteItem.setDenyReason(resultItem.getDenyReason());
						}
					}
				}

				// Reuses the same list objects, since their contents were updated in place.
				mAdapter.setDatas(voteItems, voteResList);
			}
			
		}else{
			// 刷新投票信息
			int size = voteItems.size();
			for(int i = 0; i < size; i++){
				VoteItem voteItem = voteItems.get(i);
				voteItem.setIsSelected(false);

				// 更新是否允许投票状态
				for(VoteItem resultItem : voteItemList.getItems()){
					if(resultItem.getItemId() == voteItem.getItemId()){
						voteItem.setDenyVote(resultItem.isDenyVote());
						voteItem.setDenyReason(resultItem.getDenyReason());
					}
				}
			}

			mAdapter.setDatas(voteItems, voteResList);
		}
	}
	
	/**
	 * Builds an attribute's fragment on first use only, then swaps it into the filter container.
	 */
	public void showAttrFragment(VoteItemAttr attr, int attrIndex){
		if(mAttrFragmentMap.containsKey(attrIndex)){
			mCurAttrFragment = mAttrFragmentMap.get(attrIndex);
		}else{
			mCurAttrFragment = VoteAttrFragment.getInstance(attr);
			mAttrFragmentMap.put(attrIndex, mCurAttrFragment);
		}
		
		FragmentTransaction ft1 = mFm.beginTransaction();
		ft1.replace(R.id.fl_filter, mCurAttrFragment);
		ft1.commit();
	}
	
	public void showFilterFragment(){
		FragmentTransaction ft = mFm.beginTransaction();
		ft.replace(R.id.fl_filter, mFilterFragment);
		ft.commit();
	}
	
	public void hideSlidingMenu(){
		mFilterMenu.showContent();
	}
	
	public void setFilterResult(String result){
		showFilterFragment();
		// Switches back to the filter fragment before handing it the chosen result.
		mFilterFragment.setFilterItemResult(result);
	}
	
	public void setAttrTrack(ArrayList<String> ids){
		// Does nothing until an attribute fragment has been shown at least once.
		if(mCurAttrFragment != null){
			mCurAttrFragment.setAttrTrack(ids);
		}
	}
	
	public void refreshVoteBtnText(int remainNum){
		// Joins two string resources into one format, so together they must hold exactly one
		// integer placeholder for remainNum.
		StringBuilder sb = new StringBuilder(getResources().getString(R.string.vote_do_vote));
		sb.append(getResources().getString(R.string.vote_can_vote_num));
		
		mHolder.voteButton.setText(String.format(sb.toString(), remainNum));
	}
	
	public void refreshVoteBtnTextInner(int remainNum){
		// Status 5 hides the button and sets the adapter's maximum to 0, whatever remainNum is.
		if (5 == mVoteInfo.getStatus()) {
			mHolder.voteButton.setVisibility(View.GONE);
			mAdapter.setMaxNum(0);
			return;
		} else {
			mHolder.voteButton.setVisibility(View.VISIBLE);
		}
		
		mAdapter.setMaxNum(remainNum);
		// Zero or fewer remaining votes disables the button and shows the already-voted text.
		if(remainNum > 0){
			refreshVoteBtnText(remainNum);
			mHolder.voteButton.setEnabled(true);
		}else{
			mHolder.voteButton.setEnabled(false);
			mHolder.voteButton.setText(R.string.vote_vote_already);
		}
	}
	
	/**
	 * Splits the count format at its first "%d" so only the number is colored. E.g. "%d items"
	 * gives an empty prefix, the colored count, then " items". Without "%d" no count text is
	 * added, only the filter name.
	 */
	private void updateViewData() {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		String numStr = String.valueOf(mVoteItemList.getCount());
		SpannableString numSs = new SpannableString(numStr);
		numSs.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vote_items_num)), 0, numSs.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		String numFormater = getString(R.string.vote_items_num);
		int index = numFormater.indexOf("%d");
		if(index >= 0){
			ssb.append(numFormater.substring(0, index));
			ssb.append(numSs);
			ssb.append(numFormater.substring(index + 2, numFormater.length()));
		}
		
		// Appends the active filter name in brackets only when a filter is set and has a name.
		if(mIsFiltrated && !TextUtils.isEmpty(mAttrName)){
			ssb.append(" ( ").append(mAttrName).append(" )");
		}
		
		mHolder.numText.setText(ssb);
	}
	
	private VoteOperationViews mHolder;
	private class VoteOperationViews{
		ImageView background;
		TextView numText;
		TextView filterText;
		Button voteButton;
		StaticGridView itemGrid;
		PullToRefreshScrollView itemScroll;
		View coverView;
	}
	
	/**
	 * The VoteInfo goes under the same "vote_info" key that getIntentData reads with
	 * getSerializableExtra.
	 */
	public static void start(Context activity, VoteInfo voteInfo){
		Intent intent = new Intent(activity, VoteOperationActivity.class);
		intent.putExtra("vote_info", voteInfo);
		activity.startActivity(intent);
	}
	
	/**
	 * Full pixel width of the default display; it sets the banner width.
	 */
	private int getScreenWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
