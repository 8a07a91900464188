/*
 * Hosts two pages in a ViewPager with a TabLayout above it: the album list fragment and the time
 * line fragment. Pager and tabs are linked both ways, so a swipe selects the matching tab and a
 * tap moves the pager. The time line fragment is kept in a field so refreshTimeLineFragment can
 * reload it from outside.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumMainFragment;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumTimeLineFragment;
import com.nd.module_cloudalbum.ui.adapter.ProfoliosPagerAdapter;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.util.ArrayList;

/**
 * 云相册主页面: two tabs for the user in CloudalbumGlobalParam, the album list
 * (CloudalbumMainFragment) and the time line of his photos (CloudalbumTimeLineFragment).
 */
public class CloudalbumMainActivity extends CommonBaseCompatActivity {

    private CloudalbumTimeLineFragment mTimeLineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.cloudalbum_title);

        // The list order is the page order, with albums at index 0 and the time line at index 1,
        // and it must match the order the tabs are added below.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new CloudalbumMainFragment());
        mTimeLineFragment = new CloudalbumTimeLineFragment();
        fragments.add(mTimeLineFragment);
        ViewPager pager = (ViewPager) findViewById(R.id.cloudalbum_main_pager);
        pager.setAdapter(new ProfoliosPagerAdapter(getSupportFragmentManager(), fragments));

        TabLayout tabs = (TabLayout) findViewById(R.id.cloudalbum_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.cloudalbum_tab_albums));
        tabs.addTab(tabs.newTab().setText(R.string.cloudalbum_tab_timeline));
        // The two listeners link the widgets both ways: pager swipes move the tab indicator, and
        // tab taps move the pager.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** An album was deleted, with its photos: the time line is read again. */
    public void refreshTimeLineFragment() {
        // isAdded skips the call while the fragment is not attached; refresh also does nothing
        // until the fragment's view has been made.
        if (mTimeLineFragment.isAdded()) {
            mTimeLineFragment.refresh();
        }
    }
}
