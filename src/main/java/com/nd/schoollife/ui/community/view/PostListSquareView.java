package com.nd.schoollife.ui.community.view;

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

import com.nd.schoollife.ui.square.view.widget.SubscribeView;

import lib.dependency.nd.com.forumui.R;

/**
 * 发现页已加入和我发布入口Fragment
 */
public class PostListSquareView extends Fragment implements ViewPager.OnPageChangeListener {

	/**
	 * Position constants double as ViewPager indexes; ITEM_SUM must match their count.
	 */
	private static final int MY_SEND = 0;
	public static final int MY_JOIN = 1;
	public static final int ITEM_SUM = 2;
	private Context mContext;
	private View mRootView;
	private TextView mMyJoinTextView;
	private TextView mMySendTextView;
	private ViewPager mMainViewPager;
	private TabLayout mIndicator;
	private PostListPagerAdapter mAdapter;

	public static PostListSquareView newInstance(int tab) {
		PostListSquareView fragment = new PostListSquareView();
		Bundle args = new Bundle();
		args.putInt("tab", tab);
		fragment.setArguments(args);
		return fragment;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mContext = getActivity();
		mRootView = inflater.inflate(R.layout.forum_activity_square_mygroup, null);
		mMainViewPager = (ViewPager)mRootView.findViewById(R.id.vp_square_mygroup);
		mIndicator = (TabLayout) mRootView.findViewById(R.id.indicator_square_mygroup);
		mAdapter = new PostListPagerAdapter(getChildFragmentManager(), mContext);
		mMainViewPager.setAdapter(mAdapter);
		// Only MY_JOIN opens the second tab; any other value, and a missing "tab" argument, leave
		// the first tab open.
		Bundle args = getArguments();
		if (args != null) {
			int tag = args.getInt("tab", 0);
			//跳转到我参与的tab
			if (tag == PostListSquareView.MY_JOIN) {
				mMainViewPager.setCurrentItem(1);
			} else {
				//跳转到我发布的tab
				mMainViewPager.setCurrentItem(0);
			}
		} 
		// Here the current item is set before the indicator is linked, the reverse of
		// ForumHotView; the tabs pick up the pager's current position when they are linked.
		mIndicator.setupWithViewPager(mMainViewPager);
		return mRootView;
	}

	/**
	 * 更新切换Page index指示器
	 * 
	 * @param type
	 *            0表示我发布的 1表示我参与的
	 */
	private void updateTagView(int type) {
		// mMyJoinTextView and mMySendTextView are never assigned here, so they must be set before
		// this runs.
		Resources rs = mContext.getResources();
		switch (type) {
		case MY_SEND:
			mMyJoinTextView.setTextColor(rs
					.getColor(R.color.forum_cor_square_tag_text_normal));
			mMySendTextView.setTextColor(rs
					.getColor(R.color.forum_cor_square_header_text_press));
			break;
		case MY_JOIN:
			mMyJoinTextView.setTextColor(rs
					.getColor(R.color.forum_cor_square_header_text_press));
			mMySendTextView.setTextColor(rs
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
	 * Each tab's SubscribeView is created once and then reused; the type numbers given to
	 * newInstance tell the two lists apart.
	 */
	static class PostListPagerAdapter extends FragmentPagerAdapter {

		private SubscribeView mySendView;
		private SubscribeView myJoinView;
		private Context context;

		public PostListPagerAdapter(FragmentManager fm, Context context) {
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
			SubscribeView fragment = null;
			if (position == MY_SEND) {
				if (mySendView == null) {
					// 3: posts I sent
					mySendView = SubscribeView.newInstance(3);
				}
				fragment = mySendView;
			} else if (position == MY_JOIN) {
				if (myJoinView == null) {
					// 4: posts I joined
					myJoinView = SubscribeView.newInstance(4);
				}
				fragment = myJoinView;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return ITEM_SUM;
		}

		/**
		 * 设置page的标签
		 * 
		 * @param position
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			String sb;
			// Every position other than MY_SEND gets the joined title.
			if (position == MY_SEND) {
				sb = context.getString(R.string.forum_square_mygroup_tag_my_send);
			} else {
				sb = context.getString(R.string.forum_square_mygroup_tag_my_join);
			}
			return sb;
		}
	}
}
