package com.nd.schoollife.ui.community.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.forum.fragment.forum.BaseForumListFragment;
import com.nd.forum.fragment.forum.impl.HotForumListFragment;
import com.nd.schoollife.ui.square.view.widget.SubscribeView;

import lib.dependency.nd.com.forumui.R;

/**
 * Fragment hosting two tabs, hot sections at position 0 and hot posts at position 1, each backed
 * by a child fragment in a ViewPager with a TabLayout header.
 */
public class ForumHotView extends Fragment implements ViewPager.OnPageChangeListener {

	public static final int HOT_SECTION = 0;
	public static final int HOT_POST = 1;
	/**
	 * Page count reported by the adapter; must stay in step with HOT_SECTION and HOT_POST, since
	 * getItem returns null for any other position.
	 */
	public static final int ITEM_SUM = 2;

	public static final String PAGE = "page";
	private Activity mContext;
	private View mRootView;
	private TextView mHotTextView;
	private TextView mAllTextView;
	private ViewPager mMainViewPager;
	private TabLayout mIndicator;
	private ForumHotPagerAdapter mAdapter;


	/**
	 * The page index goes into the arguments bundle so it is restored when the fragment is
	 * recreated; onCreateView falls back to 0 when it is absent.
	 */
	public static ForumHotView newInstance(int page) {
		ForumHotView fragment = new ForumHotView();
		Bundle args = new Bundle();
		args.putInt(PAGE, page);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mContext = getActivity();
		int currPage = 0;
		Bundle ars = getArguments();
		if (ars != null) {
			currPage = ars.getInt(PAGE, 0);
		}
		mRootView = inflater.inflate(R.layout.forum_activity_square_mygroup, null);
		mMainViewPager = (ViewPager)mRootView.findViewById(R.id.vp_square_mygroup);
		mIndicator = (TabLayout) mRootView.findViewById(R.id.indicator_square_mygroup);
		// The child fragment manager is used so the tab fragments belong to this fragment and are
		// destroyed together with it.
		mAdapter = new ForumHotPagerAdapter(getChildFragmentManager(), mContext);
		mMainViewPager.setAdapter(mAdapter);
		mIndicator.setTabMode(TabLayout.MODE_FIXED);
		Resources rs = mContext.getResources();
		// setupWithViewPager builds the tabs from the adapter's titles, so it must run after
		// setAdapter.
		mIndicator.setupWithViewPager(mMainViewPager);
		// The starting page is chosen after the indicator is linked, so the selected tab follows
		// the pager.
		mMainViewPager.setCurrentItem(currPage);
		return mRootView;
	}
	
	/**
	 * 更新切换Page index指示器
	 *
	 * @param type
	 *            0表示热门社区 1表示热门帖子
	 */
	private void updateTagView(int type) {
		// mHotTextView and mAllTextView are never assigned in this class, so this method needs
		// them set before any call.
		Resources rs = mContext.getResources();
		switch (type) {
		case HOT_SECTION:
			mHotTextView.setTextColor(rs
					.getColor(R.color.forum_cor_square_header_text_press));
			mAllTextView.setTextColor(rs
					.getColor(R.color.forum_cor_square_tag_text_normal));
			break;
		case HOT_POST:
			mAllTextView.setTextColor(rs
					.getColor(R.color.forum_cor_square_header_text_press));
			mHotTextView.setTextColor(rs
					.getColor(R.color.forum_cor_square_tag_text_normal));
			break;

		}
	}

	/**
	 * This method will be invoked when the current page is scrolled, either as
	 * part of a programmatically initiated smooth scroll or a user initiated
	 * touch scroll.
	 *
	 * @param position
	 *            Position index of the first page currently being displayed.
	 *            Page position+1 will be visible if positionOffset is nonzero.
	 * @param positionOffset
	 *            Value from [0, 1) indicating the offset from the page at
	 *            position.
	 * @param positionOffsetPixels
	 *            Value in pixels indicating the offset from position.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * This method will be invoked when a new page becomes selected. Animation
	 * is not necessarily complete.
	 *
	 * @param position
	 *            Position index of the new selected page.
	 */
	@Override
	public void onPageSelected(int position) {
		// The listener is never registered on the pager here, so this runs only if something else
		// adds it.
		updateTagView(position);
		
	}

	/**
	 * Called when the scroll state changes. Useful for discovering when the
	 * user begins dragging, when the pager is automatically settling to the
	 * current page, or when it is fully stopped/idle.
	 *
	 * @param state
	 *            The new scroll state.
	 * @see android.support.v4.view.ViewPager#SCROLL_STATE_IDLE
	 * @see android.support.v4.view.ViewPager#SCROLL_STATE_DRAGGING
	 * @see android.support.v4.view.ViewPager#SCROLL_STATE_SETTLING
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Caches each tab fragment after first creation, so repeated getItem calls for a position
	 * return the same instance.
	 */
	static class ForumHotPagerAdapter extends FragmentPagerAdapter {

		private SubscribeView hotPostView;
		private BaseForumListFragment hotCommunityFragment;
		private Context context;

		public ForumHotPagerAdapter(FragmentManager fm, Context context) {
			super(fm);
			this.context = context;
		}

		/**
		 * Return the Fragment associated with a specified position.
		 *
		 * @param position
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Any position other than HOT_SECTION or HOT_POST returns null.
			if (position == HOT_POST) {
				if (hotPostView == null) {
					// 1: hot post list
					hotPostView = SubscribeView.newInstance(1);
				}
				fragment = hotPostView;
			} else if (position == HOT_SECTION) {
				if (hotCommunityFragment == null) {
					hotCommunityFragment = HotForumListFragment.newInstance();
				}
				fragment = hotCommunityFragment;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return ITEM_SUM;
		}

		/**
		 * 设置page的标签
		 * @param position
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			// Every position other than HOT_SECTION gets the hot post title.
			String sb;
			if (position == HOT_SECTION) {
				sb = context.getString(R.string.forum_str_square_hot_community);
			} else {
				sb = context.getString(R.string.forum_str_square_hot_post);
			}
			return sb;
		}
	}
}
