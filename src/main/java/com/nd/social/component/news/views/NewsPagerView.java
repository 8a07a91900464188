/*
 * Compound view that pairs a NewsTabView tab strip with a ViewPager over page views supplied by
 * the caller. setPagerView gives the views to a NewsTabPageAdapter and registers them in a static
 * map under this instance's key. A tab tap moves the pager. A page change goes through
 * updatePager, which selects the matching tab and passes the old and new views to the listener.
 * MyFragment looks up views in the static map by key and index. destroy releases
 * NewsPullRefreshView pages and removes this instance's map entry.
 */
package com.nd.social.component.news.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.social.component.news.adapter.NewsTabPageAdapter;
import com.nd.social.news.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsPagerView<T extends View> extends LinearLayout {
	public static interface OnViewPagerChangeListener<T extends View>
	{
		/**
		 * This method will be invoked when a new page becomes selected.
		 * @param position Position index of the new selected page.
		 */
		public void onPageSelected(int position, T oldView, T newView);

	}

	/**
	 * The registry is static and shared by all instances so that MyFragment, which has only its
	 * Bundle, can find views by key. Each entry holds its views until destroy removes it.
	 */
	private static Map<String,View[]> sMapPagerToRFView = new HashMap<String, View[]>();

	private Context context;
	/**
	 * Index of the page on show, starting at 0. updatePager reads it as the old page before
	 * overwriting it.
	 */
	private int currentPager;
	private NewsTabView tabView;
	private NewsPagerView<T>.FragmentPagerAdapterImpl pagerAdapter;
	private FragmentManager fm;
	private ViewPager viewPager;
	private int lastPos;

	private View curentPageView;
	private OnViewPagerChangeListener onViewPagerChangeListener;

	private View[] views;
	/**
	 * Empty until setPagerView receives a non-empty array. It then holds this view's toString()
	 * value, and destroy removes the map entry under that same stored string.
	 */
	private String mThisKey = "";

	private NewsTabView.OnTabSelectedListener tabSelectedListener = new NewsTabView.OnTabSelectedListener() {
		@Override
		public void onSelected(int pos) {
			// When the page actually changes, the pager's onPageSelected callback runs and calls
			// updatePager, which syncs the tab highlight.
			viewPager.setCurrentItem(pos);
		}
	};

	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			updatePager(position);
		}

		@Override
		public void onPageScrolled(int i, float v, int i2) {

		}

		@Override
		public void onPageScrollStateChanged(int i) {

		}
	};
	

	public NewsPagerView(Context context) {
		super(context);
		init(context);
	}


	public NewsPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		initView();
	}

	private void initView() {
		inflate(context, R.layout.news_pager_view, this);
		tabView = (NewsTabView)findViewById(R.id.news_pager_tab);
		viewPager = (ViewPager)findViewById(R.id.news_view_pager);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public View[] getFreshViews() {
		return views;
	}

	public void initFragment(FragmentManager fm) {

	}

	/**
	 * Also attaches the tab listener. Until this runs, tapping a tab does not move the pager.
	 */
	public void setTabTitle(String... titles) {
		tabView.setTitle(titles);
		tabView.setTabSelectedListener(tabSelectedListener);
	}

	public NewsTabView getTabView() {
		return tabView;
	}

	/**
	 * A null or empty array only overwrites the views field and leaves the previous adapter in
	 * place. A non-empty array is registered in the static map, copied into a list for the
	 * adapter, and given the page change listener.
	 */
	public void setPagerView(View[] views) {
        this.views = views;
		if(null != views && views.length > 0){
            mThisKey = NewsPagerView.this.toString();
			sMapPagerToRFView.put(mThisKey, views);
			List<View> list = new ArrayList<View>();
			for(View view : views){
				list.add(view);
			}
			NewsTabPageAdapter adapter = new NewsTabPageAdapter();
			adapter.setData(list);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(mPageChangeListener);
        }
	}

	public void updatePager(int position) {
		// Ignored when no views are set or when position is past the end. For example, moving from
		// page 0 to page 2 passes views[0] as the old view and views[2] as the new one.
		if (views == null || views.length <= position) {
			return;
		}

		final View oldView = views[currentPager];
		currentPager = position;
		curentPageView = views[currentPager];
		tabView.selectTab(this.currentPager);

		if(null != onViewPagerChangeListener)
		{
			onViewPagerChangeListener.onPageSelected(currentPager, oldView, curentPageView);
		}
	}

	public View getCurentPageView(){
		return curentPageView;
	}

	public void setOnViewPagerChangeListener(OnViewPagerChangeListener onViewPagerChangeListener){
		this.onViewPagerChangeListener = onViewPagerChangeListener;
	}

	/**
	 * 设置child滑动时是否禁止外部视图（pager）拦截触摸事件
	 * @param isChildSliding ：true时禁止pager拦截
	 */
	public void setCanSliding(boolean isChildSliding){
		// Sets the pager's own disallow-intercept flag and passes it up to its parents. The
		// framework clears the flag at the next ACTION_DOWN, so it must be set again for each
		// gesture.
		if(viewPager != null){
			viewPager.requestDisallowInterceptTouchEvent(isChildSliding);
		}
	}

    /**
     * Destroys the pull-refresh pages and drops this instance's entry from the static map, so the
     * map no longer holds these views.
     */
    public void destroy(){
        if(views != null && views.length > 0){
            for(int i = 0; i< views.length; i++){
                View view = views[i];
                if(view instanceof NewsPullRefreshView){
                    ((NewsPullRefreshView)view).destroy();
                }
            }
        }
		sMapPagerToRFView.remove(mThisKey);
    }

	public static class MyFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Returns null, leaving the fragment without a view, when the arguments are missing,
			// the key is unknown or the index is out of range. Those errors are caught and
			// printed.
			Bundle b = getArguments();
			View view = null ;
			if(b != null) {
				try{
					int indexInPager = b.getInt("indexInPager", 0);
					String key = b.getString("key" ,"");
					View[] views = sMapPagerToRFView.get(key);
					view = views[indexInPager];
				}catch (Exception e){
					e.printStackTrace();
				}

			} 
			if(view != null) {
				// A view can have only one parent, so it is detached from any earlier container
				// before it is returned.
				final ViewGroup parent = (ViewGroup)view.getParent();
				if(parent != null){
					parent.removeView(view);
				}
			}
			return view;
		}		
	}
	
	/**
	 * Builds a fragment whose arguments hold the static map key and the page index that MyFragment
	 * reads.
	 */
	private MyFragment getMyFragmentInstance(int indexInPager, String key) {
		MyFragment fm = new MyFragment();
		Bundle b = new Bundle();
		b.putInt("indexInPager", indexInPager);
		b.putString("key" ,key);
		fm.setArguments(b);
		return fm;
	}

	/**
	 * Fragment-state adapter over a list held by the caller. getItem returns the stored instances
	 * instead of creating new ones.
	 */
	class FragmentPagerAdapterImpl extends FragmentStatePagerAdapter {
		private List<MyFragment> fragments = new ArrayList<MyFragment>();

		public FragmentPagerAdapterImpl(FragmentManager fm, List<MyFragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		public void setFragments(List<MyFragment> fragments) {
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
			// Errors while restoring saved state are caught and printed instead of propagating.
			try{
				super.restoreState(parcelable, classLoader);
			}catch (Exception e){
				e.printStackTrace();
			}

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return fragments != null ? fragments.size() : 0;
		}
	}

}
