/*
 * Lets the user change a community's tags, with at most five selected. initData rebuilds the
 * current selection from the "tagname"/"tagid" extras into selTags. The upper grid shows selTags;
 * the lower grid shows one page of available tags in communityTags, which a NEXT_COMMUNITY_SIGN
 * task fetches. Tapping a lower button toggles that tag in selTags. Tapping or long-pressing an
 * upper item asks for confirmation, then removes the tag and unchecks its lower button. Commit
 * sends the comma-joined tag names with the community id. The flags isUpdateGommunitySigns and
 * isCommiting each block a second task of the same kind while one runs.
 */
package com.nd.schoollife.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.tag.ForumTagInfo;
import com.nd.android.forum.bean.tag.ForumTagList;
import com.nd.schoollife.common.utils.NetWorkUtils;
import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.common.utils.ui.SchoolLifeGlobal;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.community.adapter.CommunityTagList;
import com.nd.schoollife.ui.community.adapter.CommunityTagSelectGridviewAdapter;
import com.nd.schoollife.ui.community.adapter.CommunityTagSelectingGridviewAdapter;
import com.nd.schoollife.ui.community.task.CommunityTask;
import com.nd.schoollife.ui.team.view.ExtCheckButton;

import java.util.List;

import lib.dependency.nd.com.forumui.R;

/**
 * @ClassName AlterCommunitySignActivity
 * @Description 更改版块标签
 */

public class AlterCommunitySignActivity extends BaseSchoollifeActivity {

	/**
	 * Handles taps on the lower grid of available tags, whose positions index communityTags.
	 */
	private class CommunitySignClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			ExtCheckButton communitySign = (ExtCheckButton) view;
			// A checked button can always be unchecked. An unchecked one is checked only while
			// fewer than MAX_SEL_NUM tags are selected. Example: with 5 selected, tapping a sixth
			// tag only shows the limit toast.
			if (communitySign.getCheck() || (selTags.size() < MAX_SEL_NUM)) {
				communitySign.setCheck(!communitySign.getCheck());
				if (communitySign.getCheck()) {
					ForumTagInfo temp = communityTags
							.getTagInfoByIndex(position);
					selTags.addTagInfo(temp);
				} else {
					ForumTagInfo temp = communityTags
							.getTagInfoByIndex(position);
					selTags.remove(temp);
				}
				// The upper grid is rebuilt after every toggle so it matches selTags.
				updateCurSelSignCrid();
			}else{
				Toast.makeText(getApplicationContext(), R.string.forum_create_team_team_sign_must_less_5, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Taps on the upper grid of selected tags; position is an index into selTags.
	 */
	private class SelSignClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			popSelSignMenu(position);
		}
	}

	private class SelSignLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			popSelSignMenu(position);
			// Returning true consumes the long press.
			return true;
		}
	}

	private class SignButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			int viewId = v.getId();
			if (viewId == R.id.btn_alter_community_sign_next_community_signs) {
				beginTime = System.currentTimeMillis();
				nextCommunitySigns();
			} else if (viewId == R.id.btn_alter_community_sign_commit) {
				beginTime = System.currentTimeMillis();
				commit();
			}
		}

	}

	/**
	 * Sent as the page-size argument of each tag fetch, and used with mTagNum to decide when
	 * paging wraps.
	 */
	public static final int	MAX_PAGE_NUM	= 12;	// 每页标签数.
	/**
	 * Caps the selection in the click listener and also bounds how many tag extras initData reads.
	 */
	static final int	MAX_SEL_NUM		= 5;	// 最多选5个.

	/**
	 * Hides Activity.RESULT_OK, which is -1; callers must compare against 1.
	 */
	public static final int	RESULT_OK	= 1;

	/**
	 * The tags chosen so far. Commit sends their names, and both grid adapters read this list.
	 */
	private CommunityTagList			selTags				= null;

	/**
	 * Holds only the page of available tags from the latest fetch; each successful fetch replaces
	 * it.
	 */
	private CommunityTagList			communityTags		= null;

	private SignButtonClickListener	alterCommunitySignOnClickListener	= null;
	private GridView					gvCommunitySigns;
	private ProgressBar					pbLoading;
	/**
	 * Index of the next page to request. It is advanced when the request is sent, not when the
	 * result arrives.
	 */
	private int							mCurrentPage		= 0;
	/**
	 * Total tag count reported by the last successful fetch. It stays 0 until the first fetch
	 * returns.
	 */
	private int							mTagNum;
	/**
	 * True while a tag fetch runs; it is cleared in that fetch's callback.
	 */
	private boolean						isUpdateGommunitySigns;

	String								communityId;
	/**
	 * True while a commit runs; it is cleared in the commit callback on both outcomes.
	 */
	private boolean isCommiting;
	private long beginTime=0;
	


	@Override
	protected View initHeadView(Context ctx) {
		// Also marks the time at which the screen is built.
		beginTime = System.currentTimeMillis();
		return null;
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.forum_activity_alter_community_sign);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.forum_alter_community_tags);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		GridView gvSelItem = (GridView) findViewById(R.id.gv_alter_community_sign_sel_signs);
		
		// Built over the selTags list that initData creates.
		gvSelItem.setAdapter(new CommunityTagSelectGridviewAdapter(this,
				selTags, false));

		pbLoading = (ProgressBar) findViewById(R.id.pb_alter_community_sign_load_community_sign);
		gvCommunitySigns = (GridView) findViewById(R.id.gv_alter_community_sign_community_signs);
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Both lists are created before the extras are read into selTags.
		selTags = new CommunityTagList();
		communityTags = new CommunityTagList();
		Intent intent = getIntent();

		// 当前版块id.
		communityId = intent
				.getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");

		// 获取当前版块标签.
		for (int i = 0; i < MAX_SEL_NUM; ++i) {
			// Reads "tagname0" up to "tagname4" and stops at the first one that is missing or
			// equal to "none". Any tags after such a gap are ignored.
			String tagName = intent.getStringExtra("tagname" + i);
			if (tagName == null || tagName.equals("none")) {
				break;
			}
			// tagId can still end up null, because getStringExtra returns null for a missing
			// "tagid" extra rather than throwing.
			String tagId = "";
			try {  
				tagId = intent.getStringExtra("tagid" + i);  
			} catch (Exception e) {
				e.printStackTrace(); 
			}
			ForumTagInfo tag = new ForumTagInfo();
			tag.setId(tagId);
			tag.setName(tagName);
			selTags.addTagInfo(tag);
		}

		alterCommunitySignOnClickListener = new SignButtonClickListener();

		// Both busy flags start cleared, so the first fetch and the first commit are allowed.
		isUpdateGommunitySigns = false;
		isCommiting = false;
	}

	@Override
	protected void initEvent() {

		// 点击下一组标签.
		findViewById(R.id.btn_alter_community_sign_next_community_signs)
				.setOnClickListener(alterCommunitySignOnClickListener);

		// 提交按钮.
		findViewById(R.id.btn_alter_community_sign_commit).setOnClickListener(
				alterCommunitySignOnClickListener);

		// 当前选中标签集合.
		GridView gvSelSign = (GridView) findViewById(R.id.gv_alter_community_sign_sel_signs);

		// 每个按钮长按以删除.
		gvSelSign.setOnItemLongClickListener(new SelSignLongClickListener());

		// 单击删除按钮
		gvSelSign.setOnItemClickListener(new SelSignClickListener());

		// 当前版块标签.
		gvCommunitySigns.setOnItemClickListener(new CommunitySignClickListener());
		// 获取当前版块标签数据

    nextCommunitySigns();
	}

	/**
	 * A fresh adapter over selTags is set each time, so the grid shows every addition and removal.
	 */
	private void updateCurSelSignCrid() {
		GridView gvSelItem = (GridView) this
				.findViewById(R.id.gv_alter_community_sign_sel_signs);

		gvSelItem.setAdapter(new CommunityTagSelectGridviewAdapter(this,
				selTags, false));

	}

	// 通过版块标签对象, 而不是在selTags 里面的index, 来删除标签. 因为标签删除 index会发生变化了.
	private void uncheckCommunitySign(ForumTagInfo tag) {

		// A negative index means the tag is not on the loaded page, so no lower button changes.
		int index = communityTags.findTagInfo(tag);
		if (index >= 0) {
			// getChildAt indexes visible child views, so the first visible position is subtracted.
			// A tag that is off screen has no child view here.
			ExtCheckButton btnctrl = (ExtCheckButton) gvCommunitySigns
					.getChildAt(index - gvCommunitySigns.getFirstVisiblePosition());

			if (btnctrl != null) {
				btnctrl.setCheck(false);
			}
		}
	}
	private void commit() {

		// When offline, only a toast is shown and no commit task starts.
		if (!NetWorkUtils
				.judgeNetWorkStatus(this)) {
			ToastUtil.showShortToast(this,
					getString(R.string.forum_network_error));
		} else {
			onCommitTask();
		}
	}

	private void onCommitTask() {
		// Repeated taps while a commit is in flight are ignored.
		if(!isCommiting){
			isCommiting = true;
			CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback() {
				
				@Override
				public void onProcessingExecute(Object... objects) {
				}
				
				@Override
				public void onProcessPreExecute() {
					showSubmitingDialog("", "");
				}
				
				@Override
				public void onProcessingPostExecute(Object obj) {
					dismissSubmitingDialog();
					// Only a ForumSectionInfo counts as success; null or any other object shows
					// the failure toast.
					if (obj != null && (obj instanceof ForumSectionInfo)) {
						setResult(RESULT_OK);
						ToastUtil.showShortToast(AlterCommunitySignActivity.this,
								R.string.forum_commit_sucs);
						finish();
						LogUtil.d(AlterCommunitySignActivity.class.getSimpleName(),
								"更改版块标签成功");
					} else {
						CommunityUtils.showErrorShortToast(AlterCommunitySignActivity.this, obj, getString(R.string.forum_commit_faild));
						LogUtil.d(AlterCommunitySignActivity.class.getSimpleName(),
								"更改版块标签失败");
					}
					// Cleared after either outcome so the user can try again after a failure.
					isCommiting = false;
				}
			};
			
			CommunityTask task = new CommunityTask(this,
					CommunityTask.COMMIT_COMMUNITY_NEW_SIGNS, CallStyle.CALL_STYLE_SUBMIT, callback);
			
			// Only names are sent, not ids. Example: tags A, B and C give "A,B,C"; an empty
			// selection sends "".
			String strTags = "";
			int size = selTags.size();
			if (size != 0) {
				for (int i = 0; i <= size - 1; i++) {
					if (i == size - 1) // 如果是最后一个
					{
						strTags = strTags + selTags.getTagInfoByIndex(i).getName();
					} else {
						strTags = strTags + selTags.getTagInfoByIndex(i).getName() + ",";
					}
				}
			}

			// If the id extra was missing, String.valueOf sends the text "null".
			task.execute(String.valueOf(communityId), strTags);
			
		}
		
	}

	/**
	 * position is the tag's index in selTags. The index is read again inside the confirm click,
	 * so that is when the tag is resolved.
	 */
	private void popSelSignMenu(final int position) {
		// The dialog text quotes the name of the tag at this position in selTags.
		String content = mCtx
				.getString(R.string.forum_create_community_confirm_delete_tag)
				+ "\""
				+ selTags.getTagInfoByIndex(position).getName()
				+ "\"?";

		showConfirmDialog(mCtx.getString(R.string.forum_operator), content,
				mCtx.getString(R.string.forum_confirm),
				mCtx.getString(R.string.forum_cancel),
				new View.OnClickListener() {

					// The tag is looked up at position before removeByIndex runs. After removal,
					// that position would hold the next tag, and the wrong lower button would be
					// unchecked.
					@Override
					public void onClick(View v) {
						// 同步版块标签按钮
						uncheckCommunitySign(selTags.getTagInfoByIndex(position));
						// 删除此标签
						selTags.removeByIndex(position);
						updateCurSelSignCrid();
						dismissConfirmDialog();

					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancel only closes the dialog and leaves the selection as it was.
						dismissConfirmDialog();
					}
				});
	}

	/**
	 * 加载下一页版块标签.
	 */
	public void nextCommunitySigns() {
		onNextCoummintySignTask();
	}

	private void onNextCoummintySignTask() {
		// A request made while a fetch is still running is dropped.
		if (!isUpdateGommunitySigns) {
			isUpdateGommunitySigns = true;
			// The spinner replaces the lower grid until the result arrives.
			pbLoading.setVisibility(View.VISIBLE);
			gvCommunitySigns.setVisibility(View.GONE);
			
			CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback() {
				
				@Override
				public void onProcessingExecute(Object... objects) {
				}
				
				@Override
				public void onProcessPreExecute() {
				}
				
				@Override
				public void onProcessingPostExecute(Object obj) {
					if (obj != null && (obj instanceof ForumTagList)) {

						ForumTagList signs = (ForumTagList) obj;
						// Stores the server's total count, which the next request uses to decide
						// whether to wrap.
						mTagNum = signs.getCount();
						List<ForumTagInfo> tagInfos = signs.getItems();
						communityTags.setTagInfo(tagInfos);
						// The adapter also receives selTags along with the new page.
						gvCommunitySigns
								.setAdapter(new CommunityTagSelectingGridviewAdapter(
										AlterCommunitySignActivity.this, selTags,
										communityTags));
						gvCommunitySigns.setVisibility(View.VISIBLE);
						LogUtil.d(AlterCommunitySignActivity.class.getSimpleName(), "获取版块标签成功");
					} else {
						// The error toast is shown only while SchoolLifeGlobal reports this
						// activity as running; otherwise the failure is only logged.
						if (SchoolLifeGlobal.getInstance().isActivityRunning(AlterCommunitySignActivity.class.getSimpleName())) {
						    CommunityUtils.showErrorShortToast(mCtx, obj, mCtx.getString(R.string.forum_loading_faild));
						}
						LogUtil.d(AlterCommunitySignActivity.class.getSimpleName(), "获取版块标签失败");
					}
					// The spinner is hidden on both outcomes. After a failure the lower grid stays
					// hidden.
					pbLoading.setVisibility(View.GONE);
					isUpdateGommunitySigns = false;
				}
			};
			CommunityTask task = new CommunityTask(this,
					CommunityTask.NEXT_COMMUNITY_SIGN, CallStyle.CALL_STYLE_REFLASH, callback);
			
			// Pages advance while page times 12 is under the total, then wrap to 0. Example: with
			// 30 tags, pages 0, 1 and 2 are requested (0, 12 and 24 are under 30). Then 36 is not,
			// so page 0 is fetched again. The first call always takes the wrap branch, since
			// mTagNum is 0 then.
			if (mCurrentPage * MAX_PAGE_NUM < mTagNum) {
				task.execute("" + mCurrentPage, "" + MAX_PAGE_NUM);
				++mCurrentPage;
			} else {
				mCurrentPage = 0;
				task.execute("" + mCurrentPage, "" + MAX_PAGE_NUM);
				++mCurrentPage;

			}
			
		}
	
	}
}
