/*
 * Pager adapter that turns a list of StudyTabItem entries into tab pages. Each page's title comes
 * from the item's string resource, its fragment is created by reflection from the item's class
 * with the item's arguments, and its id comes from the item. The list passed in is kept rather
 * than copied, and getTabItems() returns that same list.
 */
package com.nd.hy.android.platform.course.core.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.nd.hy.android.platform.course.core.views.common.StudyTabItem;

import java.util.List;

/**
 * 学习页Tab页面适配器
 */
public class StudyTabPagerAdapter extends FragmentPagerAdapter {

    Context mContext;

    List<StudyTabItem> mTabItems;

    FragmentManager mFragmentManager;


    public StudyTabPagerAdapter(Context ctx,
                                FragmentManager fm,
                                List<StudyTabItem> items) {

        super(fm);
        mContext = ctx;
        mTabItems = items;
        mFragmentManager = fm;
    }


    @Override
    public CharSequence getPageTitle(int position) {

        // Each item must supply a valid string resource id, since getString throws for an unknown
        // one.
        int titleId = mTabItems.get(position).getTitleResId();
        return mContext.getString(titleId);
    }


    @Override
    public Fragment getItem(int i) {

        return buildItem(i);
    }


    private Fragment buildItem(int i) {

        StudyTabItem item = mTabItems.get(i);

        try {
            // Needs an accessible no-argument constructor; if instantiation fails, the stack trace
            // is printed and null is returned.
            Fragment frag = (Fragment) item.getFragmentClazz().newInstance();
            if (item.getArguments() != null) {
                frag.setArguments(item.getArguments());
            }
            return frag;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getCount() {

        // An empty list gives a pager with no pages.
        return mTabItems.size();
    }


    @Override
    public long getItemId(int position) {

        // FragmentPagerAdapter tags and reuses stored fragments by this id, so items with equal
        // ids resolve to the same fragment.
        return mTabItems.get(position).getId();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    private void removeFragment(ViewGroup container, int position) {

        String tag = getFragmentName(container.getId(), position);
        Fragment f = mFragmentManager.findFragmentByTag(tag);
        if (f != null) {
            FragmentTransaction mCurTransaction = mFragmentManager.beginTransaction();
            mCurTransaction.remove(f);
            mCurTransaction.commitAllowingStateLoss();
            // Runs the removal at once rather than waiting for the next transaction pass, so the
            // fragment is gone when this method returns.
            mFragmentManager.executePendingTransactions();
        }
    }


    // Same tag format FragmentPagerAdapter uses for its fragments
    private String getFragmentName(int viewId, int index) {

        return "android:switcher:" + viewId + ":" + index;
    }


    // Always reports pages as changed so they are rebuilt on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;
    }


    public List<StudyTabItem> getTabItems() {

        return mTabItems;
    }
}
