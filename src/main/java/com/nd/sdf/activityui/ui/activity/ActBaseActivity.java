package com.nd.sdf.activityui.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import utils.ActivityStack2;

/**
 * Base of the activity module's screens: each is kept on ActivityStack2, so signing out closes
 * them all.
 */
public class ActBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack2.push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack2.remove(this);
        super.onDestroy();
    }
}
