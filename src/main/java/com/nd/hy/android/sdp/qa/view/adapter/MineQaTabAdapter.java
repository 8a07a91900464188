/*
 * Supplies a three-page tab pager in which titles come from a string-array resource and each page
 * is a QaFragment for the same target, differing only in its query type. The fragments are created
 * once in the constructor and held in a list, so getItem returns those same instances rather than
 * new ones.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.qa.QaFragment;

import java.util.ArrayList;
import java.util.List;

public class MineQaTabAdapter extends FragmentPagerAdapter {

    private Context mContentx;
    private String[] tabText = new String[3];
    private String targetId;
    private List<Fragment> fragmentList;

    public MineQaTabAdapter(FragmentManager fm,Context context,String targetId) {
        super(fm);
        this.mContentx = context;
        // This array sets getCount and getPageTitle, while getItem indexes the three-entry
        // fragment list, so the array's length has to stay at three.
        tabText = mContentx.getResources().getStringArray(R.array.ele_qa_mine_qa_tab);
        this.targetId = targetId;
        buildFragments();
    }

    private void buildFragments() {
        fragmentList = new ArrayList<>();
        // query types of the three tabs, in tab order
        fragmentList.add(QaFragment.newInstance(targetId, 2, false));
        fragmentList.add(QaFragment.newInstance(targetId, 1, false));
        fragmentList.add(QaFragment.newInstance(targetId, 4, false));
    }

    @Override
    public Fragment getItem(int i) {
        return fragmentList.get(i);
    }

    @Override
    public int getCount() {
        return tabText.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabText[position];
    }


}
