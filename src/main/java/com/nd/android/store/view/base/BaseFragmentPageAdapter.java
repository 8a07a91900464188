/*
 * A FragmentPagerAdapter whose pages are the fragments added so far, in the order they were added,
 * managed by the activity's support FragmentManager.
 */
package com.nd.android.store.view.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按添加顺序展示Fragment的分页Adapter
 */
public class BaseFragmentPageAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments = new ArrayList<Fragment>();

    public BaseFragmentPageAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
    }

    public void addFragment(Fragment fragment) {
        mFragments.add(fragment);
        // Notifying lets an attached ViewPager pick up the new page count.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for that
        // position yet.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
