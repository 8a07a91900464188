// Stand-in for the smartcan frame SmartCanActivity: an Activity that splits its creation into
// onBaseCreate and afterCreate, with a PageDelegate following its start/stop.
package com.nd.smartcan.frame.view;

import android.app.Activity;
import android.os.Bundle;

public class SmartCanActivity extends Activity {

    private final PageDelegate mPageDelegate = new PageDelegate(this);

    /**
     * Runs onBaseCreate, then afterCreate (where subclasses set their content view).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBaseCreate(savedInstanceState);
        afterCreate(savedInstanceState);
    }

    protected void onBaseCreate(Bundle savedInstanceState) {
    }

    protected void afterCreate(Bundle savedInstanceState) {
    }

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
