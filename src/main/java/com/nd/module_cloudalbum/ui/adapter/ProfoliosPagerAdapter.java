package com.nd.module_cloudalbum.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The pages of template albums in the main page's header, one fragment per page.
 */
public class ProfoliosPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragments;

    public ProfoliosPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
