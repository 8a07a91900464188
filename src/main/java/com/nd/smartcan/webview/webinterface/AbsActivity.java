/*
 * Gives web view code access to the Activity that hosts it.
 */
package com.nd.smartcan.webview.webinterface;

import android.app.Activity;

/**
 * 网页视图所在的Activity
 */
public interface AbsActivity {

    Activity getActivity();
}
