package com.nd.sdf.activityui.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.sdf.activity.module.activity.ActivityModule;
import com.nd.sdf.activityui.ui.adapter.interf.IActPagerAdapter;
import com.nd.sdf.activityui.ui.fragment.ActDetailInfoFragment;
import com.nd.sdf.activityui.ui.fragment.ActDetailPartakeFragment;

/**
 * The pages of the tabbed activity detail: the first tab shows the activity's detail, the others
 * its participants; the tab count and titles come from the IActPagerAdapter.
 */
public class ActivityDetailTabPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private final ActivityModule mActivity;
    private final IActPagerAdapter mTabs;

    /** uid: the viewing user; the default pages do not need it. */
    public ActivityDetailTabPagerAdapter(Context context, FragmentManager fm, ActivityModule activity, long uid,
                                         IActPagerAdapter tabs) {
        super(fm);
        mContext = context;
        mActivity = activity;
        mTabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? ActDetailInfoFragment.newInstance(mActivity)
                : ActDetailPartakeFragment.newInstance(mActivity);
    }

    @Override
    public int getCount() {
        return mTabs.getCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(mTabs.getTitleRes(position));
    }
}
