/*
 * A paginated list of the users who praised a post, loaded 20 at a time, with pull-down refresh
 * and pull-up load-more. loadData runs a PostProcessTask with the post id, a cursor id and the
 * page size. processOnPostExecute gives the result to the adapter and keeps the returned max id as
 * the cursor for the next load-more. Tapping a row opens that user's avatar page, and the reload
 * button starts again from the first page.
 */
package com.nd.schoollife.ui.post.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.PraiseUser;
import com.nd.schoollife.bussiness.bean.PraiseUserList;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.OnReloadClickedListener;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.post.adapter.PraiseAdapter;
import com.nd.schoollife.ui.post.task.PostProcessTask;
import com.nd.smartcan.accountclient.core.User;

import java.util.List;

import lib.dependency.nd.com.forumui.R;

public class PraiseListActivity extends BaseSchoollifeActivity implements AsyncTaskCallback, OnReloadClickedListener, CustomPullToRefreshListView.PullToActionListener{
	
	private CustomPullToRefreshListView mPraises;
	private PraiseAdapter mPraiseAdapter;
	private String mPostId;
	/**
	 * Paging cursor; it is reset for init and refresh and advanced from each returned page.
	 */
	private long mMaxId;
	private List<User> mPraiseUsers;
	private PostInfoBean pib;

	@Override
	protected View initHeadView(Context context) {
		return null;
	}
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.forum_activity_praise_list);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.forum_post_praise_list_title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mPraises = (CustomPullToRefreshListView) findViewById(R.id.lv_post_praise_list);
		mPraises.setActionMode(CustomPullToRefreshListView.ActionMode.BOTH);
		// The page size of 20 matches the count sent in loadData.
		mPraiseAdapter = new PraiseAdapter(mCtx, new CommonPageInfo(20), pib);
		mPraises.setAdapter(mPraiseAdapter);
		
		loadData(CallStyle.CALL_STYLE_INIT);
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mPostId = getIntent().getStringExtra("INT_POST_ID");
	}

	@Override
	protected void initEvent() {
		setOnReloadClickListener(this);
		mPraises.setPullToActionListerner(this);
		mPraises.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions include header rows; with one header, a tap at position 1 maps to
				// adapter index 0.
				position -= mPraises.getRefreshableView().getHeaderViewsCount();
				// Out-of-range indexes, such as a tap on a footer, are ignored.
				if(mPraiseAdapter == null || mPraiseAdapter.getList() == null || position<0 || position >= mPraiseAdapter.getList().size()){
					return;
				}
				PraiseUser u = mPraiseAdapter.getList().get(position);
				if(u == null || u.getUser() == null){
					return;
				}
				ForumComponent.goAvatarPage(mCtx, u.getUser().getUid());
			}
		});
	}
	
	private void loadData(CallStyle callStyle){
		if(callStyle == CallStyle.CALL_STYLE_INIT || callStyle == CallStyle.CALL_STYLE_REFLASH){
			// Init and refresh restart from Long.MAX_VALUE instead of continuing from the last
			// page's cursor.
			mMaxId = Long.MAX_VALUE;
		}
		// A missing post id is sent as the string "null" by String.valueOf.
		new PostProcessTask(this, PostProcessTask.TASKCODE_GET_PRAISE_LIST, callStyle, this).execute(String.valueOf(mPostId), String.valueOf(mMaxId),String.valueOf(20));
	}

	@Override
	public void processOnPostExecute(int taskCode, CallStyle callStyle,	Object result) {
		if(taskCode == PostProcessTask.TASKCODE_GET_PRAISE_LIST){
			if(mPraiseAdapter != null && result != null && result instanceof PraiseUserList){
				PraiseUserList list = PraiseUserList.class.cast(result);
				mPraiseAdapter.updateData(list.getList(), false);
				// The next load-more continues from this id.
				mMaxId = list.getMaxId();
			}
		}
		
		// This runs even when the result is null or of the wrong type, so a failed first load with
		// an empty adapter shows the empty view.
		if(callStyle == CallStyle.CALL_STYLE_INIT || callStyle == CallStyle.CALL_STYLE_REFLASH){
			// The empty view is shown when no users are loaded; otherwise the list is shown again.
			if(mPraiseAdapter.isEmpty()){
				findViewById(R.id.ll_post_praise_list_empty).setVisibility(View.VISIBLE);
				mPraises.setVisibility(View.GONE);
			}else{
				findViewById(R.id.ll_post_praise_list_empty).setVisibility(View.GONE);
				mPraises.setVisibility(View.VISIBLE);
			}
			// Each completion call matches the call style, so the matching pull indicator stops.
			mPraises.onRefreshComplete();
		}else if(callStyle == CallStyle.CALL_STYLE_LOADMORE){
			mPraises.onLoadMoreComplate();
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		loadData(CallStyle.CALL_STYLE_REFLASH);
	}

	@Override
	public void onPullUpToLoadMore(
			PullToRefreshBase<ListView> refreshView) {
		loadData(CallStyle.CALL_STYLE_LOADMORE);
	}

	@Override
	public void onReloadClicked() {
		// Reload uses the init style, so the cursor resets and the empty-view check runs again.
		loadData(CallStyle.CALL_STYLE_INIT);
	}

}
