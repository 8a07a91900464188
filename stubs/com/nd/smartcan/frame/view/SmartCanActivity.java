// Stand-in for the smartcan frame SmartCanActivity: an Activity whose PageDelegate follows its
// start/stop.
package com.nd.smartcan.frame.view;

import android.app.Activity;

public class SmartCanActivity extends Activity {

    private final PageDelegate mPageDelegate = new PageDelegate(this);

    @Override
    protected void onStart() {
        super.onStart();
        mPageDelegate.onStart();
    }

    @Override
    protected void onStop() {
        mPageDelegate.onStop();
        super.onStop();
    }
}
