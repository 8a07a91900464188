/*
 * Hosts a single EleWebViewFragment created by onCreateFragment; afterCreate adds nothing, so all
 * of the page's behaviour lives in that fragment.
 */
package com.nd.hy.android.elearning.view.webview;

import android.os.Bundle;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

public class EleWebViewActivity extends BaseSingleFragmentEleActivity<EleWebViewFragment> {

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected EleWebViewFragment onCreateFragment() {
        return new EleWebViewFragment();
    }
}
