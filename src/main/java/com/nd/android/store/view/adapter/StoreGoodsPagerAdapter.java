/*
 * Supplies one GoodsListFragment per GoodsTagInfo to a ViewPager, handing each fragment the tag's
 * id and the shared refresh listener. Fragments are recorded by position in mMapFragment both when
 * getItem creates them and when instantiateItem reattaches them, so getGoodsListFragment can reach
 * a page's fragment later. instantiateItem also collects the FragmentManager tag of each page it
 * instantiates. Page titles are null, so tab labels come from the text views built by getTabView.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.store.R;
import com.nd.android.store.view.fragment.GoodsListFragment;
import com.nd.android.storesdk.bean.goods.GoodsTagInfo;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreGoodsPagerAdapter extends FragmentPagerAdapter {
	/**
	 * fragment集合
	 */
	private Map<Integer, GoodsListFragment> mMapFragment = new HashMap<>();

    /**
     * String fragment集合
     */
    private List<String> mtags = new ArrayList<>();
	/**
	 * 标签集合
	 */
	private List<GoodsTagInfo> mTagInfos;

    /**
     * 刷新监听
     */
    private GoodsListFragment.OnRefreshListener mOnRefreshListener;

	/***
	 *
	 * @param infos 标签集合
     */
	public StoreGoodsPagerAdapter(FragmentManager fm, List<GoodsTagInfo> infos, GoodsListFragment.OnRefreshListener onRefreshListener) {
		super(fm);
		mTagInfos = infos;
        mOnRefreshListener = onRefreshListener;
	}

	@Override
	public Fragment getItem(int position) {
		// The superclass calls this only when no fragment with this page's tag exists yet.
		// position must be within mTagInfos.
		GoodsListFragment fragment = GoodsListFragment.getInstance(mTagInfos.get(position).getId());
        fragment.setOnRefreshListener(mOnRefreshListener);
        mMapFragment.put(position, fragment);
		return fragment;
	}

	/**
	 * super is not called, so pages scrolled away are never detached and their mMapFragment
	 * entries stay usable.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns either an existing fragment found by tag or a new one from getItem. The
        // listener is set again here because a fragment restored by the FragmentManager never
        // passes through getItem.
        Object o = super.instantiateItem(container, position);
        // The tag is appended on every call without a check, so the same tag can appear more than
        // once.
        mtags.add(makeFragmentName(container.getId(), getItemId(position)));
        if (o instanceof GoodsListFragment) {
            GoodsListFragment fragment = (GoodsListFragment) o;
            fragment.setOnRefreshListener(mOnRefreshListener);
            mMapFragment.put(position, fragment);
        }
        return o;
    }

    private String makeFragmentName(int viewId, long id) {
        // Uses the same format that FragmentPagerAdapter uses for its fragment tags. getItemId
        // defaults to the position, so container id 5 and page 2 give "android:switcher:5:2".
        return "android:switcher:" + viewId + ":" + id;
    }

	/***
	 * 根据tab index获取GoodsListFragment
     */
	public GoodsListFragment getGoodsListFragment(int index){
		// Returns null for a position that has not been instantiated yet.
		return mMapFragment.containsKey(index) ? mMapFragment.get(index) : null;
	}

    /**
     * 获得fragment的tag的集合
     */
    public List<String> getStringFragmentMap() {
        // Returns the live list rather than a copy.
        return mtags;
    }

	@Override
	public int getCount() {
		return mTagInfos != null ? mTagInfos.size() : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}

	public View getTabView(Context context) {
		TextView view = new TextView(context);
		view.setMaxEms(4);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setSingleLine(true);
		view.setGravity(Gravity.CENTER);
        int skinTextColor = CommonSkinUtils.getColor(context, R.color.navigation_title_second_color);
        view.setTextColor(skinTextColor);
		// The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
		// second time.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.store_fontsize14));
		return view;
	}
}
