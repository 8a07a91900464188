/*
 * Pages a list of study tab fragments in a ViewPager, titling each tab with the string resource
 * the fragment reports. setData swaps in a new list, and because getItemPosition always answers
 * POSITION_NONE, a notifyDataSetChanged afterwards makes the pager drop and rebuild every page
 * instead of keeping stale ones.
 */
package com.nd.hy.android.elearning.view.job.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;

import java.util.ArrayList;
import java.util.List;

public class EleJobintroViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseStudyTabFragment> mLvFramgments;

    public void setData(List<BaseStudyTabFragment> data) {
        mLvFramgments = data;
    }

    private Context mCtx;

    public EleJobintroViewPagerAdapter(Context ctx, FragmentManager fm, ArrayList<BaseStudyTabFragment> framgments) {
        super(fm);
        mCtx = ctx;
        this.mLvFramgments = framgments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored fragment instance itself rather than creating a new one.
        return mLvFramgments.get(position);
    }

    @Override
    public int getCount() {
        return mLvFramgments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // getSubPageTitle yields a string resource id, resolved with the context given to the
        // constructor.
        String title = mCtx.getString(mLvFramgments.get(position).getSubPageTitle());
        return title;
    }
}
