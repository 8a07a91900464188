/*
 * Hosts RecentContactFragment in the fl_recent_contact container and answers the fragment's UI
 * interface. setTitleView does nothing, and showTitleButton takes the title button's visibility
 * from IMComConfig.
 */
package com.nd.module_im.im.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.fragment.RecentContactFragment;

/**
 * 最近会话列表页：承载 RecentContactFragment
 */
public class RecentContactActivity extends BaseIMCompatActivity implements RecentContactFragment.RecentContactUIInterface {
    private static final String TAG_RECENT = "recent_contact";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_recent_contact);
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the tagged fragment, so the
        // fragment is added only when it is missing, which avoids a second copy.
        if (fm.findFragmentByTag(TAG_RECENT) == null) {
            fm.beginTransaction().replace(R.id.fl_recent_contact, new RecentContactFragment(), TAG_RECENT).commit();
        }
    }

    @Override
    public void setTitleView(View titleToolbar) {
    }

    @Override
    public boolean showTitleButton() {
        // The config is read each time the fragment asks, not cached.
        return IMComConfig.getRecentContactRightBtnVisible();
    }
}
