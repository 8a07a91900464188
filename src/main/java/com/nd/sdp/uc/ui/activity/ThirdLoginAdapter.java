/*
 * Serves a fixed list of ready-made views to a ViewPager: each view is attached when its position
 * is instantiated and detached when destroyed, and the view itself is the page key.
 */
package com.nd.sdp.uc.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 第三方登录分页适配器，每页是一行登录图标
 */
class ThirdLoginAdapter extends PagerAdapter {

    private final List<View> mPages;

    ThirdLoginAdapter(List<View> pages) {
        mPages = pages;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mPages == null ? 0 : mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mPages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
