/*
 * Shows one user's microblog timeline, with an optional profile header above it. getInstance packs
 * the uid and flags into the arguments, and onInitConfig reads them back. onSetTaskParam passes
 * the uid as extObj, which ListTaskParam.getUid reads under the branch 3 scope that
 * createHomePageParam sets. The header is either a fragment the host returns through a synchronous
 * event or a DefaultHeadFragment, and pull refresh is routed to whichever one was used. Two
 * footers show an empty-list prompt and a load-more state that onLoadMoreBegin and onTaskFinish
 * switch.
 */
package com.nd.android.weiboui.fragment.microblogList;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.fragment.DefaultHeadFragment;
import com.nd.android.weiboui.task.GetMicroblogListTask;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.weibo.GlobalSetting;

import java.util.List;

/**
 * 个人主页，使用 HeadFragment 显示个人信息
 */

public class HomePageMicroblogListFragment extends BaseMicroblogListFragment {

	public static final String PARAM_UID = "uid";
	public static final String PARAM_IS_MY = "isMyHomePage";
	public static final String PARAM_IS_NEED_PERSONAL_INFO = "isNeedPersonalInfo";

	private long mUid;
	private boolean mIsMyHomePage = false; // 是否是自己的主页

	private boolean mIsNeedPersonalInfo = true; // 是否需要个人信息
	private RelativeLayout mEmptyLayout;
	private TextView mTvEmptyContent;
	private View mHeaderView;
	private View mFootView;
	private View mFooterProgressBar;
	private TextView mFooterText;

	private DefaultHeadFragment mDefaultHeadFragment = null;

	/**
	 * 获取个人头像和个人信息的宿主页需要监听的事件，该事件的参数中包含activity
	 */

	public static final String EVENT_GET_PROFILE_HEAD = "getProfileHeadFragment";
	public static final String EVENT_ON_PULL_REFRESH = "onPullRefresh";
	public static final String PARAM_GET_PROFILE_HEAD = "profileHeadFragment";
	/**
	 * Key sent with each event to the host: the hex hash of this fragment, set in onAddHeaderView,
	 * so the head request and later refresh events carry the same value.
	 */
	private String mActivityHexCode;

	@Override
	public void onSetTaskParam(ListTaskParam taskParam) {

		// A uid of 0 falls back to GlobalSetting's uid and is stored, so getLocalMicroblogList
		// still treats the page as the own page.
		if (mUid == 0) {
			mUid = GlobalSetting.getUid();
		}
		taskParam.extObj = mUid;

	}

	/**
	 * 获取实例
	 * 
	 * @param uid
	 *            , isNeedPersonalInfo是否需要显示个人信息
	 * @return 新的实例
	 */
	public static HomePageMicroblogListFragment getInstance(long uid,
			boolean isNeedPersonalInfo, boolean isMyHomePage) {

		// isMyHomePage is passed as createHomePageParam's needHandleLocalMicroblog, so only the
		// own page handles local microblogs.
		Bundle args = new Bundle();
		args.putSerializable(
				"ListFragmentParam",
				ListFragmentParam.createHomePageParam(
						ViewConfig.createHomePageListConfig(), isMyHomePage));
		args.putLong(PARAM_UID, uid);
		args.putBoolean(PARAM_IS_NEED_PERSONAL_INFO, isNeedPersonalInfo);
		args.putBoolean(PARAM_IS_MY, isMyHomePage);

		HomePageMicroblogListFragment fragment = new HomePageMicroblogListFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	protected void onInitConfig(Bundle savedInstanceState) {
		super.onInitConfig(savedInstanceState);
		Bundle bundle = this.getArguments();

		mUid = bundle.getLong(PARAM_UID);
		mIsMyHomePage = bundle.getBoolean(PARAM_IS_MY);
		mIsNeedPersonalInfo = bundle.getBoolean(PARAM_IS_NEED_PERSONAL_INFO);

	}

	@Override
	protected void onAddHeaderView(LayoutInflater inflater,
			PullToRefreshListView listView) {

		if (mIsNeedPersonalInfo) {
			mHeaderView = inflater
					.inflate(R.layout.weibo_fragment_container, null);

			mActivityHexCode = Integer.toHexString(this.hashCode());

			// Asks the host synchronously for a head fragment; the map carries the uid, this
			// fragment and the key.
			MapScriptable[] result = AppFactory.instance().triggerEventSync(
					mActivity, EVENT_GET_PROFILE_HEAD, getMapScriptable());
			FragmentManager fragmentManager = this.getChildFragmentManager();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// Only the first result's fragment is used. With no result, a DefaultHeadFragment is
			// built from the uid and the callback is told, and later pull refreshes go to that
			// fragment directly instead of through an event.
			if (result != null && result.length > 0) {
				Fragment resultFragment = (Fragment) result[0]
						.get(PARAM_GET_PROFILE_HEAD);
				transaction.add(R.id.fragment_container, resultFragment);
			} else {
				mDefaultHeadFragment = new DefaultHeadFragment();
				Bundle args = new Bundle();
				args.putLong(PARAM_UID, mUid);
				mDefaultHeadFragment.setArguments(args);
				transaction.add(R.id.fragment_container, mDefaultHeadFragment);

				if (mCallback != null) {
					mCallback.onShowDefaultHead();
				}
			}

			// The head fragment is placed in the inflated container, which then becomes a
			// non-selectable list header.
			transaction.commit();
			listView.getRefreshableView().addHeaderView(mHeaderView, null,
					false);
		}

	}

	/**
	 * Builds the payload shared by the head request and the pull-refresh event; its key stays null
	 * until onAddHeaderView has set mActivityHexCode.
	 */
	private MapScriptable getMapScriptable() {
		MapScriptable param = new MapScriptable();
		param.put(PARAM_UID, mUid);
		param.put("activity", this);
		param.put("key", mActivityHexCode);
		return param;
	}

	@Override
	protected void onAddFooterView(LayoutInflater inflater,
			PullToRefreshListView listView) {
		// Two footers are added in order: first the empty prompt, whose text depends on whose page
		// this is, then the loading footer. mEmptyLayout is what checkIsNeedShowEmptyView toggles.
		View emptyView = inflater.inflate(
				R.layout.weibo_list_header_homepage_empty, null);
		mEmptyLayout = (RelativeLayout) emptyView.findViewById(R.id.rl_empty_layout);
		mTvEmptyContent = (TextView) emptyView
				.findViewById(R.id.weibo_prompt_text);
		if (mIsMyHomePage) {
			mTvEmptyContent.setText(R.string.weibo_no_tweet_me);
		} else {
			mTvEmptyContent.setText(R.string.weibo_no_tweet_other);
		}
		listView.getRefreshableView().addFooterView(emptyView, null, false);

		// FooterView
		mFootView = inflater.inflate(R.layout.weibo_list_footer, null);
		listView.getRefreshableView().addFooterView(mFootView, null, false);
		mFooterProgressBar = mFootView.findViewById(R.id.progressBar_footer);
		mFooterText = (TextView) mFootView.findViewById(R.id.text_footer);

	}

	@Override
	protected void onPullRefreshBegin() {
		// Nothing refreshes when the header is off. A DefaultHeadFragment reloads for mUid; a
		// host-supplied head is told through an asynchronous event.
		if (mIsNeedPersonalInfo) {
			if (mDefaultHeadFragment != null) {
				mDefaultHeadFragment.onRefresh(mUid);
			} else {
				AppFactory.instance().triggerEvent(mActivity, EVENT_ON_PULL_REFRESH,
						getMapScriptable());
			}
		}
	}

	@Override
	protected void onTaskFinish(boolean isPullRefresh, GetMicroblogListTask task) {
		super.onTaskFinish(isPullRefresh, task);
		boolean isSuccess = task.isNetRequestSuccess();
		// After a successful pull refresh, the empty view is checked again and the current date
		// and time become the last-updated label; a failed refresh changes neither.
		if (isPullRefresh) {
			// 更新ListView的label
			if (isSuccess) {

				checkIsNeedShowEmptyView();
				String label = DateUtils.formatDateTime(mActivity,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				mListView.getLoadingLayoutProxy(true, false)
						.setLastUpdatedLabel(label);
			}
		} else {

			// 网络加载回来的微博列表是否为空
			boolean isEmpty = false;
			// For load-more, the footer stays, as a "no more data" note, only when the request
			// succeeded and returned zero items. A failure or a non-empty page hides the whole
			// footer.
			if (isSuccess) {
				MicroblogInfoExtList netMicroblogListL = task
						.getNetMicroblogList();
				List<MicroblogInfoExt> list = netMicroblogListL.getItems();
				isEmpty = list.isEmpty();
			}
			if (isEmpty) {
				mFooterProgressBar.setVisibility(View.GONE);
				mFooterText.setText(R.string.weibo_foot_no_more_data);
			} else {
				mFootView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onLoadMoreBegin() {
		// Puts the footer in its loading state; onTaskFinish later hides it or turns it into the
		// no-more-data note.
		mFootView.setVisibility(View.VISIBLE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterText.setText(R.string.weibo_foot_loading);
	}

	@Override
	protected void onAddLocalMicroblogFinish() {
		super.onAddLocalMicroblogFinish();
		checkIsNeedShowEmptyView();

	}

	@Override
	protected void onDelLocalMicroblogFinish() {
		super.onDelLocalMicroblogFinish();
		checkIsNeedShowEmptyView();
	}

	/**
	 * The prompt shows when the adapter has no list or an empty one. It needs mEmptyLayout from
	 * onAddFooterView.
	 */
	private void checkIsNeedShowEmptyView() {
		List<MicroblogInfoExt> microblogList = mAdapter.getMicroblogData();
		if (microblogList == null || microblogList.isEmpty()) {
			mEmptyLayout.setVisibility(View.VISIBLE);
		} else {
			mEmptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Lets the owner learn that the built-in default head is shown because the host returned no
	 * fragment.
	 */
	public interface Callback {
		public void onShowDefaultHead();
	}

	private Callback mCallback;

	public void setCallback(Callback cb) {
		mCallback = cb;
	}

	public void notifyChangeAvatar() {
		// Only redraws the current rows; no data is fetched.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected List<MicroblogInfoExt> getLocalMicroblogList() {
		// Local cached microblogs are merged only on the own page, where the uid is 0 or equals
		// GlobalSetting's uid; any other user's page gets null.
		if (mUid == 0 || mUid == GlobalSetting.getUid()) {
			return super.getLocalMicroblogList();
		} else {
			return null;
		}
	}

}
