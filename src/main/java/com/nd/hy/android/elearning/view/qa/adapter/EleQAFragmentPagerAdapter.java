/*
 * Supplies the Q&A ViewPager with its tab pages: the number of pages and their titles come from
 * the given title array. Each position maps to a fixed fragment.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.hy.android.elearning.view.qa.EleQAAllFragment;
import com.nd.hy.android.elearning.view.qa.EleQAFAQFragment;
import com.nd.hy.android.elearning.view.qa.EleQAMineFragment;

/**
 * ViewPager适配器
 */
public class EleQAFragmentPagerAdapter extends FragmentPagerAdapter {


    private String[] mTabTitles;

    public EleQAFragmentPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        mTabTitles = titles;
    }


    @Override
    public int getCount() {
        // The titles must be ordered mine, all, FAQ so that they line up with getItem.
        return mTabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives the mine page, 1 the all page, and any other position the FAQ page, so
        // a title array longer than three repeats the FAQ page.
        return position == 0 ? EleQAMineFragment.newInstance() : position == 1 ? EleQAAllFragment.newInstance() : EleQAFAQFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles[position];
    }
}
