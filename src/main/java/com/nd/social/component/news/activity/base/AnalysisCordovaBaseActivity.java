/*
 * Base Cordova screen that can report how long it is visible and that tears down its WebView when
 * destroyed. The analysis flag comes from an intent extra. When the flag is set, onResume calls
 * startAnalysis and onPause calls endAnalysis. Each passes true or false to
 * AnalysisDurationUtil.commitLastAnalysis, so each resume-to-pause stretch is committed as a start
 * and end pair.
 */
package com.nd.social.component.news.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.component.news.config.NewsConfig;
import com.nd.social.component.news.utils.AnalysisDurationUtil;
import com.nd.social.nnv.lib.base.CordovaNewBaseActivity;

public abstract class AnalysisCordovaBaseActivity extends CordovaNewBaseActivity {

    public static final String IS_NEED_ANALYSIS = "is_need_analysis";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(NewsConfig.NEWS_LOG_TAG,getClass().getSimpleName()+" onCreate");

        Intent intent = getIntent();
        // The flag is read before super.onCreate, so it is already set when the first onResume
        // runs. A missing extra means no duration reporting.
        isNeedAnalysis = intent.getBooleanExtra(IS_NEED_ANALYSIS, false);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedAnalysis) {
            startAnalysis();
        }
    }

    @Override
    public void onDestroy() {
        Logger.d(NewsConfig.NEWS_LOG_TAG, getClass().getSimpleName()+" onDestroy");
        
        appView.setWebViewClient(null);

        // The WebView is detached and destroyed only after super.onDestroy has run its own
        // teardown.
        super.onDestroy();

        if (appView != null) {
            destroyWebView(appView);
        }

    }

    /**
     * Removes the view from its parent if it has one, clears its children, then destroys it.
     */
    private void destroyWebView(WebView appView) {
        if (appView != null) {
            ViewGroup parent = (ViewGroup) appView.getParent();
            if (parent != null) {
                parent.removeView(appView);
            }
            appView.removeAllViews();
            appView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isNeedAnalysis) {
            endAnalysis();
        }
    }

    protected void startAnalysis() {
        AnalysisDurationUtil.getInstance(this).commitLastAnalysis(true);
    }

    protected void endAnalysis() {
        AnalysisDurationUtil.getInstance(this).commitLastAnalysis(false);
    }

    /**
     * 设置标题
     */
    @Override
    protected void setTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

}
