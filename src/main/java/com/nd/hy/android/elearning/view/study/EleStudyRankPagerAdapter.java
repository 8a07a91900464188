/*
 * Supplies three rank list pages to a ViewPager, each an EleStudyRankListFragment with its own
 * rank type: "7ds", "30ds" and "all" for positions 0 to 2.
 */
package com.nd.hy.android.elearning.view.study;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class EleStudyRankPagerAdapter extends FragmentStatePagerAdapter {
    private static final int FRAGMENT_SIZE = 3;
    private Fragment[] fragments = new Fragment[FRAGMENT_SIZE];

    public EleStudyRankPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are created once per position and cached, so repeated calls return the same
        // instance; a position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        if (fragments[position] == null) {
            fragments[position] = creatFragment(position);
        }

        return fragments[position];
    }

    @Override
    public int getCount() {
        return FRAGMENT_SIZE;
    }

    private Fragment creatFragment(int position) {
        EleStudyRankListFragment fragment = new EleStudyRankListFragment();
        switch (position) {
            case 0:
                fragment.setRankType("7ds");
                break;

            case 1:
                fragment.setRankType("30ds");
                break;

            case 2:
                fragment.setRankType("all");
                break;
        }
        return fragment;
    }
}
