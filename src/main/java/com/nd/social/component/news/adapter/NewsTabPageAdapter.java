/*
 * Feeds a ViewPager from a list of prebuilt views, one page per entry; setData replaces the list
 * and asks the pager to rebuild, and each page's key object is the view itself, so
 * isViewFromObject compares by identity.
 */
package com.nd.social.component.news.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The news home's pages: one view per category tab.
 */
public class NewsTabPageAdapter extends PagerAdapter {

    private List<View> mViews = new ArrayList<>();

    public void setData(List<View> views) {
        mViews = views == null ? new ArrayList<View>() : views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A reused view may still hang on another parent, and addView throws on a view that
        // already has one, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
