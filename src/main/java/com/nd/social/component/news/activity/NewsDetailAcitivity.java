/*
 * Builds the page layout in code: a vertical LinearLayout with the shared toolbar on top and a
 * NewsCordovaWebView filling the rest. The web view is then passed to the base class's init, and a
 * JsConfigTools built with the news component id is exposed to page scripts. Pressing up simply
 * finishes the activity.
 */
package com.nd.social.component.news.activity;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.social.component.news.NewsComponent;
import com.nd.social.component.news.activity.base.AnalysisCordovaBaseActivity;
import com.nd.social.news.R;
import com.nd.social.nnv.lib.jscall.JsConfigTools;
import com.nd.social.component.news.views.NewsCordovaWebView;

/**
 * A news item's page (newsDetail, the list's "detail" jump): its web page under the toolbar.
 */
public class NewsDetailAcitivity extends AnalysisCordovaBaseActivity {

    @Override
    protected void initComponent() {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        View titleView = LayoutInflater.from(this).inflate(R.layout.common_toolbar, null);
        Toolbar toolbar = (Toolbar) titleView.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow appears only when this is not a first-grade page.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!mIsFirstGradePage);
        // An empty title keeps the toolbar from showing the activity label.
        getSupportActionBar().setTitle("");
        content.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        NewsCordovaWebView webView = new NewsCordovaWebView(this, null);
        webView.setId(R.id.webview);
        // A height of 0 with weight 1 makes the web view take all the space left below the
        // toolbar.
        content.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(content);

        super.init(webView, null, null);
        // Page scripts reach this object through the global name jsConfigTools.
        appView.addJavascriptInterface(new JsConfigTools(NewsComponent.getComponentId()), "jsConfigTools");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
