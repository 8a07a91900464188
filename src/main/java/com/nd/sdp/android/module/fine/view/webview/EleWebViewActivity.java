/*
 * Activity holding a single EleWebViewFragment built in onCreateFragment; afterCreate adds nothing
 * further.
 */
package com.nd.sdp.android.module.fine.view.webview;

import android.os.Bundle;

import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

public class EleWebViewActivity extends BaseSingleFragmentActivity<EleWebViewFragment> {


    @Override
    protected EleWebViewFragment onCreateFragment() {
        return new EleWebViewFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }
}
