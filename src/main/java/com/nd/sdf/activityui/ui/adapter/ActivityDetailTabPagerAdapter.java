package com.nd.sdf.activityui.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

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
    private ActivityModule mActivity;
    private final IActPagerAdapter mTabs;
    private final SparseArray<Fragment> mPages = new SparseArray<Fragment>();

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
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = (Fragment) super.instantiateItem(container, position);
        mPages.put(position, page);
        return page;
    }

    /** The activity loaded again (after a join): the tabs built so far show it. */
    public void setActivity(ActivityModule activity) {
        mActivity = activity;
        for (int i = 0; i < mPages.size(); i++) {
            Fragment page = mPages.valueAt(i);
            if (page instanceof ActDetailInfoFragment) {
                ((ActDetailInfoFragment) page).show(activity);
            } else if (page instanceof ActDetailPartakeFragment) {
                ((ActDetailPartakeFragment) page).show(activity);
            }
        }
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
