/*
 * Shows one comment (a floor of a forum thread) with its replies listed below it, and lets the
 * user reply, delete a reply or delete the comment itself. initData reads ids and scope values
 * from the intent or saved state, and initContentView builds the input panel, header and list,
 * then requests the comment detail. Every task result returns through processOnPostExecute, which
 * dispatches on the task code. A successful detail load fills the header and then asks for the
 * first reply page, and each reply page starts a lookup for users whose profiles are missing; that
 * lookup patches the users into the header and rows. Successful sends and deletes set a refresh
 * flag that finish writes to shared preferences.
 */
package com.nd.schoollife.ui.post.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.section.ForumCategoryInfo;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.utils.common.AppSp;
import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.util.ForbidOperHelper;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.post.bean.CommentOrReplyIndexBean;
import com.nd.schoollife.ui.post.task.PostProcessTask;
import com.nd.schoollife.ui.post.view.CommentDetailHeaderView;
import com.nd.schoollife.ui.post.view.ReplyListItemView;
import com.nd.schoollife.ui.square.task.SquareDataTask;
import com.nd.smartcan.accountclient.core.User;

import java.util.List;

import lib.dependency.nd.com.forumui.R;

/**
 * 评论详情页 
 */
public class CommentDetailActivity extends BaseSchoollifeActivity implements AsyncTaskCallback,
		CustomPullToRefreshListView.PullToActionListener, CommentDetailHeaderView.DeleteCommentOnClickListener,
		ReplyListItemView.DeleteReplyOnClickListener {

	/** LOG调试 */
	public static final String TAG = CommentDetailActivity.class.getSimpleName();

	/** 保存到Bundle - 保存的评论ID KEY */
	private static final String KEY_SAVE_COMMENT_ID = "KEY_SAVE_COMMENT_ID";

	/** 保存到Bundle - 帖子发送者UID */
	private static final String KEY_SAVE_POST_SENDER_UID = "KEY_SAVE_POST_SENDER_UID";

	/** 保存到Bundle - 帖子范围类型 */
	private static final String KEY_SAVE_SCOPE_TYPE = "KEY_SAVE_SCOPE_TYPE";

	/** 保存到Bundle - 帖子范围角色 */
	private static final String KEY_SAVE_SCOPE_ROLE = "KEY_SAVE_SCOPE_ROLE";

	/** 要进行删除的回复 */
	private CommentOrReplyIndexBean mBean;

	/** 输入框管理类 */
	private InputContentViewManager mInputContentManager;

	/** 评论的适配器 */
	private ReplyListAdapter mReListAdapter = null;

	/** 评论列表 */
	private CustomPullToRefreshListView mReplyListView;

	/** 评论正文内容、评论等View */
	private CommentDetailHeaderView mCommentDetailHearderView = null;

	/** 帖子的详情信息 */
	private ThreadInfoBean mCommentInfo;

	/** 帖子ID */
	private String mCommentId;

	/** 父ID */
	private String mParentId;

	/** 论坛分类信息 */
	private ForumSectionInfo sectionInfo;

	/** 帖子范围类型 */
	private int mScopeType = 0;

	/** 帖子范围-------论坛类型 为团队、项目、圈子时 当前用户对团队或项目或圈子的角色 */
	private int mScopeRole = 0;

	/** 帖子范围-------论坛/项目 创建者ID */
	private long mForumCreateId = 0;

	/** 帖子发布者UID---不填或者填0，则回复所有 */
	private long mPostSenderUid;

	/** 论坛ID */
	private String mForumId;

	/** 分类id */
	private String mForumCategoryId;

	/** 是否需要弹到主贴输入框 */
	private boolean isNeedPopComment = false;

	/** 弹出输入框时回复的用户名 */
	private String mEditName;

	/** 弹出输入框时回复的用户UID */
	private long mEditUid;

	/** Task */
	private PostProcessTask postTask;

	/** 是否需要刷新上个页面 */
	private boolean isPreviousActivityNeedToRefresh = false;

	/** 评论内容（输入评论内容、发评论时变化） */
	private LinearLayout mCommentEditViewLayout;

	/** 回复列表加载进度条 */
	private ProgressBar mLoadReplyPb = null;

	/** 当前页最后一条回复的ID */
	private long mCurrentMaxCid = Long.MAX_VALUE;

	/** 楼层索引 */
	private int idx = 0;

	/**
	 * Thread owner uid from the "thead_uid" extra, passed to the input panel when it is opened
	 * automatically.
	 */
	private long mThreadUid;

	/**
	 * Reset to the current time before each request. For sends it is copied from the input panel
	 * instead.
	 */
	private long beginTime = 0;

	@Override
	public void finish() {
		// Written on every finish, before super.finish, so a false value replaces any true left by
		// an earlier visit.
		AppSp.getInstatce(mCtx).setValue("FLAG_IS_NEED_REFRESH_FROM_COMMENTTAIL",
				isPreviousActivityNeedToRefresh);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker returns here without touching the input panel.
		if (resultCode != RESULT_OK) {
			return;
		}

		// Each request code routes its data to the matching input-panel handler. Exceptions are
		// printed and swallowed so a malformed picker result does not crash the screen.
		switch (requestCode) {
		case InputContentViewManager.CAMERA_PICKED_WITH_DATA:
			try {
				mInputContentManager.onResultCamera(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case InputContentViewManager.ALBUM_PICKED_WITH_DATA:
			try {
				mInputContentManager.onResultPic(data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case InputContentViewManager.AT_FRIEND_WITH_NAME:
			try {
				mInputContentManager.onResultAt(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取评论详情
	 */
	private void getCommentDetail(CallStyle cs) {
		postTask = new PostProcessTask(mCtx, PostProcessTask.TASKCODE_GET_COMMENT_DETAIL,
				CallStyle.CALL_STYLE_INIT, CommentDetailActivity.this);
		// Task arguments are the comment id and the string "true" or "false", telling whether no
		// forum id is known. For example, a missing LONG_TEAM_OR_COMMUNITY_ID extra sends "true".
		postTask.execute(new String[] { mCommentId, String.valueOf(TextUtils.isEmpty(mForumId)) });
	}

	/**
	 * 填充回复列表
	 */
	private void buildReplyList(List<CommentInfoBean> rwabList) {
		// Lazily created with a page size of 20, the same as in initContentView, so either caller
		// may create it first.
		if (mReListAdapter == null) {
			mReListAdapter = new ReplyListAdapter(mCtx, new CommonPageInfo(20),
					CommentDetailActivity.this);
		}
		mReListAdapter.updateData(rwabList, false);
	}

	@Override
	protected View initHeadView(Context context) {
		// Returns null, so no extra head view is supplied; only the start time is recorded.
		beginTime = System.currentTimeMillis();
		return null;
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.forum_activity_comment_detail_layout);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mCommentEditViewLayout = (LinearLayout) findViewById(R.id.ll_inputcontent);
		// Seeded with the forum, category and poster values from the intent. processOnPostExecute
		// overwrites them once the server detail arrives.
		mInputContentManager = new InputContentViewManager(CommentDetailActivity.this, mCommentEditViewLayout,
				CommentDetailActivity.this);
		mInputContentManager.setForumId(mForumId);
		mInputContentManager.setCurrentForumCategory(mForumCategoryId);
		mInputContentManager.setPostUid(mPostSenderUid);
		// Built only once. The reply progress bar lives inside this header, not in the activity
		// layout.
		if (null == mCommentDetailHearderView) {
			mCommentDetailHearderView = new CommentDetailHeaderView(mCtx, mInputContentManager);
			mCommentDetailHearderView.setDeleteCommentOnClickListener(this);
			mLoadReplyPb = (ProgressBar) mCommentDetailHearderView.findViewById(R.id.pb_loading);
		}
		mReplyListView = (CustomPullToRefreshListView) findViewById(R.id.clv_comment_detail_reply);

		// Pulling stays disabled until the first reply page arrives, which switches the list to
		// pull-up only.
		mReplyListView.setActionMode(CustomPullToRefreshListView.ActionMode.DISABLED);
		mReplyListView.setPullToActionListerner(this);
		mReplyListView.setOnItemClickListener(null);

		mReplyListView.getRefreshableView().setCacheColorHint(0);
		TextView noMoreTextView = mReplyListView.getNoMoreDataToLoadText();
		// Pads the "no more data" text, with extra space below it.
		noMoreTextView.setPadding(0, 10, 0, 100);
		noMoreTextView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		if (null == mReListAdapter) {
			mReListAdapter = new ReplyListAdapter(mCtx, new CommonPageInfo(20),
					CommentDetailActivity.this);
		}
		// ListView requires header views to be added before setAdapter on older platform versions,
		// so this order matters.
		mReplyListView.getRefreshableView().addHeaderView(mCommentDetailHearderView);
		// Hidden until the detail loads; on failure it becomes INVISIBLE instead.
		mCommentDetailHearderView.setVisibility(View.GONE);

		mReplyListView.setAdapter(mReListAdapter);

		getCommentDetail(CallStyle.CALL_STYLE_INIT);
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		onBackPressed();
		if (mInputContentManager != null) {
			mInputContentManager.hideInputMethod();
		}
		return true;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		final Intent intent = getIntent();

		if (null != intent) {
			mCommentId = intent.getStringExtra("comment_id");
			mPostSenderUid = intent.getLongExtra("POST_SENDER_UID", 0);
			mScopeType = intent.getIntExtra("SCOPE_TYPE", 0);
			mScopeRole = intent.getIntExtra("SCOPE_ROLE", 0);
			mForumCreateId = intent.getLongExtra("user_id", 0);
			mForumId = intent.getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");
			mForumCategoryId = intent.getStringExtra("category_id");
			mThreadUid = intent.getLongExtra("thead_uid", 0);
			mParentId = intent.getStringExtra("parent_id");
			isNeedPopComment = intent.getBooleanExtra("is_need_pop", false);
			mEditName = intent.getStringExtra("edit_name");
			mEditUid = intent.getLongExtra("edit_uid", 0);
			sectionInfo = (ForumSectionInfo) intent.getSerializableExtra("section_info");
		}

		// Saved state is read only when the intent gave no comment id. Only these four values
		// survive recreation; the other fields keep the intent values or their defaults.
		if (TextUtils.isEmpty(mCommentId) && null != savedInstanceState) {
			mPostSenderUid = savedInstanceState.getLong(KEY_SAVE_POST_SENDER_UID);
			mCommentId = savedInstanceState.getString(KEY_SAVE_COMMENT_ID);
			mScopeType = savedInstanceState.getInt(KEY_SAVE_SCOPE_TYPE);
			mScopeRole = savedInstanceState.getInt(KEY_SAVE_SCOPE_ROLE);
		}
	}

	@Override
	protected void initEvent() {
		// Any change of scroll state hides the input panel.
		mReplyListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mInputContentManager != null) {
					mInputContentManager.hideView();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

	}

	/**
	 * Left empty because the list is never put in a mode that allows pulling down.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
	}

	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> arg0) {
		beginTime = System.currentTimeMillis();
		// Continues from mCurrentMaxCid, the id of the last reply already shown.
		getReplyList(CallStyle.CALL_STYLE_LOADMORE);
	}

	@Override
	public void processOnPostExecute(int taskCode, CallStyle callStyle, Object result) {
		// Called for every task code, so a loading dialog never outlives its request.
		dismissLoading();
		if (taskCode == PostProcessTask.TASKCODE_GET_COMMENT_DETAIL) {

			if (null != result && result instanceof ThreadInfoBean) {

				mCommentInfo = (ThreadInfoBean) result;

				// Poster and section fields update only for a valid bean. The header is still
				// shown and filled either way.
				if (mCommentInfo.isObjectValid()) {

					// The server's poster uid replaces the intent value. It then feeds the input
					// panel, the adapter and the header.
					mPostSenderUid = mCommentInfo.getThreadInfo().getPostUid();
					// 将发主贴用户ID、发帖ID、分类ID传递到输入框
					mInputContentManager.setPostUid(mPostSenderUid);

					ForumSectionInfo categoryInfo = mCommentInfo.getSection();

					if (categoryInfo != null) {
						mScopeRole = categoryInfo.getRole();
						mForumCreateId = categoryInfo.getUid();
						mForumId = categoryInfo.getId();
						mInputContentManager.setForumId(mForumId);

						// The section's category id replaces the intent's category id only when
						// not empty.
						ForumCategoryInfo info = categoryInfo.getCategoryInfo();
						if (info != null && !TextUtils.isEmpty(info.getId())) {
							mForumCategoryId = info.getId();
							mInputContentManager.setCurrentForumCategory(mForumCategoryId);
						}
					}

				}

				// Rows use this uid to compare each reply author with the thread poster.
				if (null != mReListAdapter) {
					mReListAdapter.setPostUserId(mPostSenderUid);
				}

				mCommentDetailHearderView.setVisibility(View.VISIBLE);
				// Falls back to the section info from the intent, so the header always receives a
				// section when one was passed in.
				if (mCommentInfo.getSection() == null) {
					mCommentInfo.setSection(sectionInfo);
				}
				mCommentDetailHearderView.fillValue(idx, mCommentInfo, mPostSenderUid, mScopeType, mScopeRole,
						mForumCreateId);

				updateTitle(mCommentInfo.getThreadInfo().getFloor());

				if (null != mLoadReplyPb) {
					mLoadReplyPb.setVisibility(View.VISIBLE);
				}

				LogUtil.d(TAG, "获取跟帖详情成功");

				// 再获取回复列表
				beginTime = System.currentTimeMillis();
				// Replies are requested only after the detail succeeds, so getView can rely on
				// mCommentInfo holding thread info.
				getReplyList(CallStyle.CALL_STYLE_INIT);

			} else {
				// On failure no reply request is made, and the list stays with pulling disabled.
				mCommentDetailHearderView.setVisibility(View.INVISIBLE);
				CommunityUtils.showErrorShortToast(CommentDetailActivity.this, result,
						getString(R.string.forum_thread_has_deleted));
				LogUtil.d(TAG, "获取跟帖详情失败");
			}
		} else if (taskCode == PostProcessTask.TASKCODE_GET_REPLY_LIST) {

			boolean isSuccess = false;
			if (null != result && result instanceof ThreadInfoBean) {
				ThreadInfoBean bean = (ThreadInfoBean) result;
				// Pull-up paging is enabled once any reply page has loaded.
				mReplyListView.setActionMode(CustomPullToRefreshListView.ActionMode.ONLY_PULLUPTOLOADMORE);

				List<CommentInfoBean> commentList = bean.getCommentList();

				buildReplyList(commentList);

				// The cursor becomes the cmtId of the page's last reply. For example, a page
				// ending with id 1050 makes the next load-more send "1050". An empty or null page
				// keeps the old cursor.
				if (commentList != null && !commentList.isEmpty()) {
					CommentInfoBean commentBean = commentList.get(commentList.size() - 1);
					mCurrentMaxCid = commentBean.getComment().getCmtId();
				}

				// Starts from the uids the reply page could not resolve, then adds the comment
				// author's uid if that profile is still missing. If the page string is empty this
				// gives a leading comma, for example ",42".
				StringBuilder userStr = new StringBuilder(bean.getUnGetUserInfoUidsUids());
				if (mCommentInfo != null) {
					if (!PostUtils.isAllreadyGetUserInfo(mCommentInfo.getUser())) {
						ForumThreadInfo info = mCommentInfo.getThreadInfo();
						if (info != null) {
							userStr.append(",").append(info.getUid());
						}

					}
				}
				startGetUserTask(userStr.toString());

				// The input panel opens here only when no user lookup is needed. Otherwise
				// updatePostUser opens it after the users arrive.
				if (TextUtils.isEmpty(userStr.toString())) {
					showInput();
				}

				isSuccess = true;
			} else {
				CommunityUtils.showErrorShortToast(CommentDetailActivity.this, result,
						getString(R.string.forum_get_comment_list_fail));
			}

			// For first or refreshed pages the footer is removed unless the adapter still shows
			// load-more. A load-more page ends the loading state instead.
			if (callStyle == CallStyle.CALL_STYLE_INIT || callStyle == CallStyle.CALL_STYLE_REFLASH) {
				// 有更多数据时不删除
				if (null != mReListAdapter && !mReListAdapter.isShowLoadMoreView()) {
					mReplyListView.removeFootView();
				}
			} else if (callStyle == CallStyle.CALL_STYLE_LOADMORE) {
				mReplyListView.onLoadMoreComplate();
			}

			// Hides the reply spinner that was shown after the detail load, whether or not this
			// request succeeded.
			if (mLoadReplyPb != null && mLoadReplyPb.getVisibility() == View.VISIBLE) {
				mLoadReplyPb.setVisibility(View.GONE);
			}

			LogUtil.d(TAG, "获取评论列表 isSuccess=" + isSuccess);

		} else if (taskCode == PostProcessTask.TASKCODE_DELETE_REPLY) {
			if (null != result && result instanceof CmtIrtComment) {
				// 删除成功提示
				ToastUtil.showShortCustomToast(mCtx,
						mCtx.getString(R.string.forum_str_delete_reply_success));
				LogUtil.d(TAG, "删除评论成功");

				// 刷新列表
				beginTime = System.currentTimeMillis();
				// Reloads replies from the start, because the INIT call style resets the cursor to
				// Long.MAX_VALUE.
				getReplyList(CallStyle.CALL_STYLE_INIT);

				isPreviousActivityNeedToRefresh = true;

			} else {
				CommunityUtils.showErrorShortToast(CommentDetailActivity.this, result,
						getString(R.string.forum_str_delete_reply_fail));
				LogUtil.d(TAG, "删除评论失败");
			}

		} else if (taskCode == PostProcessTask.TASKCODE_SEND_REPLY) {
			boolean isSuccess = false;
			if (null != mInputContentManager) {
				// For sends, the start time comes from the input panel, where sending began.
				beginTime = mInputContentManager.getBeginTime();
			}
			if (result != null && result instanceof CmtIrtComment) {

				// 发布成功提示
				ToastUtil.showShortCustomToast(mCtx,
						mCtx.getString(R.string.forum_str_do_reply_success));

				// 重新请求服务器，获取跟帖详情
				getCommentDetail(CallStyle.CALL_STYLE_INIT);

				// The detail reload above chains into a fresh reply list, so the new reply
				// appears.
				isPreviousActivityNeedToRefresh = true;
				isSuccess = true;
			} else {
				CommunityUtils.showErrorShortToast(CommentDetailActivity.this, result,
						getString(R.string.forum_str_do_reply_fail));
			}

			if (mInputContentManager != null) {

				// Told of success or failure, so the panel can react to the outcome.
				mInputContentManager.onSendResult(isSuccess);
			}
			LogUtil.d(TAG, "评论跟帖 isSuccess=" + isSuccess);

		} else if (taskCode == PostProcessTask.TASKCODE_DELETE_COMMENT) {

			dismissLoading();

			// 删除回帖
			if (null != result && result instanceof ForumThreadInfo) {

				ToastUtil.showShortCustomToast(mCtx, getString(R.string.forum_str_delete_comment_success));
				isPreviousActivityNeedToRefresh = true;
				LogUtil.d(TAG, "删除回帖成功");
				// Deleting the comment itself closes the screen. finish then stores the refresh
				// flag set just above.
				finish();
			} else {
				CommunityUtils.showErrorShortToast(CommentDetailActivity.this, result,
						getString(R.string.forum_str_delete_comment_fail));
				LogUtil.d(TAG, "删除回帖失败");
			}
		} else if (taskCode == SquareDataTask.TASKCODE_GET_USERS) {
			if (null != result) {
				try {
					// Any exception raised while applying the users is printed and ignored.
					List<User> userList = (List<User>) result;
					updatePostUser(userList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The comment author is matched by uid, and only while that profile is still missing. The
	 * first matching user wins, and the header is refilled with it.
	 */
	private void updatePostUser(List<User> userList) {
		if (null != userList) {
			if (null != mCommentInfo && mCommentInfo.getThreadInfo() != null
					&& !PostUtils.isAllreadyGetUserInfo(mCommentInfo.getUser())) {
				ForumThreadInfo info = mCommentInfo.getThreadInfo();
				for (User user : userList) {
					if (user.getUid() == info.getUid()) {
						mCommentInfo.setUser(user);

						if (mCommentInfo.getSection() == null) {
							mCommentInfo.setSection(sectionInfo);
						}

						mCommentDetailHearderView.fillValue(idx, mCommentInfo, mPostSenderUid, mScopeType, mScopeRole,
								mForumCreateId);
						break;
					}
				}
			}

			// Each row takes the first user whose uid equals its reply author's uid. Rows with no
			// match keep their current user.
			List<CommentInfoBean> infoList = mReListAdapter.getList();
			if (null != infoList) {
				for (int i = 0; i < infoList.size(); i++) {
					CommentInfoBean cib = infoList.get(i);
					for (User user : userList) {
						if (user.getUid() == cib.getComment().getUid()) {
							cib.setUser(user);
							break;
						}
					}
				}

				mReListAdapter.notifyDataSetChanged();
				// Users are applied first, so the panel opens after rows have their profiles.
				showInput();
			}
		}
	}

	private void showInput() {
		// Opens only when no detail is loaded yet, or ForbidOperHelper does not forbid
		// "comment_add" for the section.
		if (null == mCommentInfo || !ForbidOperHelper.forbidOnMain(mCtx, mCommentInfo.getSection(),
				"comment_add")) {

			if (isNeedPopComment) {
				// With no edit name the reply targets uid 0 and a null name. Otherwise it targets
				// the user passed in the intent.
				if (TextUtils.isEmpty(mEditName)) {
					mInputContentManager.showCommentView(InputContentViewManager.COMMENT_TYPE.REPLY, 0, null,
							mCommentId, mParentId, mThreadUid, sectionInfo);
				} else {
					mInputContentManager.showCommentView(InputContentViewManager.COMMENT_TYPE.REPLY, mEditUid,
							mEditName, mCommentId, mParentId, mThreadUid, sectionInfo);
				}

				mInputContentManager.getEditText().requestFocus();
				mInputContentManager.showInputMethod();

				// Cleared so later list loads or user lookups do not reopen the panel.
				isNeedPopComment = false;
			}

		}
	}

	/**
	 * 启动用户信息获取Task
	 * 
	 * @param uids
	 *            逗号分隔
	 */
	private void startGetUserTask(String uids) {
		// An empty uid list starts no task, so no TASKCODE_GET_USERS result is delivered.
		if (!TextUtils.isEmpty(uids)) {
			SquareDataTask task = new SquareDataTask(CommentDetailActivity.this,
					SquareDataTask.TASKCODE_GET_USERS, CallStyle.CALL_STYLE_NONE,
					CommentDetailActivity.this);
			task.execute(new String[] { uids });
		}
	}

	/**
	 * 获取评论列表
	 */
	private void getReplyList(CallStyle callStyle) {
		// First and refreshed loads restart from Long.MAX_VALUE, a cursor above every reply id.
		// Load-more keeps the last page's id.
		if (callStyle == CallStyle.CALL_STYLE_INIT || callStyle == CallStyle.CALL_STYLE_REFLASH) {
			mCurrentMaxCid = Long.MAX_VALUE;
		}

		mReplyListView.setPageCtrlAction(callStyle);

		postTask = new PostProcessTask(mCtx, PostProcessTask.TASKCODE_GET_REPLY_LIST, callStyle,
				CommentDetailActivity.this);

		// Arguments are the comment id, the cursor and the page size (20 from CommonPageInfo).
		postTask.execute(new String[] { String.valueOf(mCommentId), String.valueOf(mCurrentMaxCid),
				String.valueOf(mReListAdapter.getPageInfo().getSize()) });
	}

	/**
	 * 评论的列表适配器
	 */
	private class ReplyListAdapter extends CommonPageCtrlAdapter {

		/**
		 * Poster uid, set once the detail loads and passed to every row.
		 */
		private long postUserId;

		/** 删除的监听 */
		private ReplyListItemView.DeleteReplyOnClickListener deleteListener;

		public void setPostUserId(long postUserId) {
			this.postUserId = postUserId;
		}

		public ReplyListAdapter(Context context, CommonPageInfo pageInfo,
				ReplyListItemView.DeleteReplyOnClickListener dc) {
			super(context, pageInfo);
			deleteListener = dc;
		}

		@Override
		public int getCount() {
			// Counts only the adapter's list; any load-more view is handled by the list widget.
			return getList().size();
		}

		@Override
		public Object getItem(int position) {
			return getList().get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so row ids cannot tell replies apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are created only when no recycled view is supplied. Recycled rows are
				// refilled below.
				convertView = new ReplyListItemView(mCtx, deleteListener, mInputContentManager);
			}

			if (null != getList().get(position)) {
				ReplyListItemView listItemView = (ReplyListItemView) convertView;
				// Reads the thread uid from mCommentInfo, which the request order guarantees is
				// loaded before any reply page.
				listItemView.fillValue(position, (CommentInfoBean) getList().get(position), postUserId,
						mCommentInfo.getThreadInfo().getUid(), mScopeType, mScopeRole, mForumCreateId, true, null);
				listItemView.setForumSectionInfo(sectionInfo);
			}

			return convertView;
		}

		@Override
		protected boolean isDuplicate(Object dest, Object source) {
			return isSameComment((CommentInfoBean) dest, (CommentInfoBean) source);
		}

		/**
		 * 判断是否是同一条评论（总是返回false）
		 */
		protected boolean isSameComment(CommentInfoBean dest, CommentInfoBean source) {
			boolean flag = false;

			return flag;
		}

	}

	/**
	 * 删除指定的回复
	 */
	private void deleteReply(View v) {
		Object object = v.getTag();
		// Only a view tagged with a CommentOrReplyIndexBean starts a delete. Any other tag does
		// nothing and shows no loading.
		if (null != object && object instanceof CommentOrReplyIndexBean) {
			mBean = (CommentOrReplyIndexBean) object;
			showLoading();
			// The bean is kept in mBean, and its id is sent as a decimal string.
			new PostProcessTask(mCtx, PostProcessTask.TASKCODE_DELETE_REPLY, CallStyle.CALL_STYLE_SUBMIT,
					CommentDetailActivity.this).execute(new String[] { "" + mBean.getID() });
		}
	}

	@Override
	public void onDeleteReplyClick(View v) {
		// The time is recorded before the tag check, so a click that starts no task still resets
		// it.
		beginTime = System.currentTimeMillis();
		deleteReply(v);
	}

	/**
	 * 更新标题
	 */
	private void updateTitle(int floor) {
		// 显示楼层数
		getSupportActionBar().setTitle(
				String.format(
						mCtx.getString(R.string.forum_str_comment_detail_title),
						floor));
	}

	/**
	 * 点击响应
	 * 
	 * @param v
	 */
	@Override
	public void onDeleteCommentClick(View v) {
		beginTime = System.currentTimeMillis();
		deleteComment(v);
	}

	/**
	 * 删除回帖
	 * 
	 * @param v
	 */
	private void deleteComment(View v) {
		if (null != v) {
			Object object = v.getTag();
			// The header tags its delete view with the ThreadInfoBean. Its thread id, as a string,
			// is what the task deletes.
			if (null != object && object instanceof ThreadInfoBean) {
				ThreadInfoBean cib = (ThreadInfoBean) object;
				showLoading();
				new PostProcessTask(mCtx, PostProcessTask.TASKCODE_DELETE_COMMENT, CallStyle.CALL_STYLE_SUBMIT,
						CommentDetailActivity.this).execute(new String[] { "" + cib.getThreadId() });
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These are the same four values initData restores when the intent lacks a comment id.
		outState.putLong(KEY_SAVE_POST_SENDER_UID, mPostSenderUid);
		outState.putString(KEY_SAVE_COMMENT_ID, mCommentId);
		outState.putInt(KEY_SAVE_SCOPE_TYPE, mScopeType);
		outState.putInt(KEY_SAVE_SCOPE_ROLE, mScopeRole);
	}
}
