package com.nd.module_cloudalbum.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumMainFragment;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * 云相册主页面: the album list of the user in CloudalbumGlobalParam (CloudalbumMainFragment).
 */
public class CloudalbumMainActivity extends CommonBaseCompatActivity {

    private static final String TAG_MAIN_FRAGMENT = "cloudalbum_main_fragment";

    private CloudalbumMainFragment mMainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(R.string.cloudalbum_title);
        setTitle(R.string.cloudalbum_title);

        mMainFragment = (CloudalbumMainFragment) getSupportFragmentManager().findFragmentByTag(TAG_MAIN_FRAGMENT);
        if (mMainFragment == null) {
            mMainFragment = new CloudalbumMainFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.cloudalbum_main_container, mMainFragment, TAG_MAIN_FRAGMENT).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An album was deleted: the photos shown by album are reloaded. This page shows the album list
     * only, which the list fragment has updated itself.
     */
    public void refreshTimeLineFragment() {
    }
}
