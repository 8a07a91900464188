/*
 * Shows a plain help text under a toolbar. The text arrives under "KEY_RANK_HELP_TEXT", either in
 * the launching intent or, after recreation, in the saved state. onSaveInstanceState writes the
 * text back under that same key, so it survives recreation.
 */
package com.nd.sdp.android.ranking;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.star.starmodule.ui.StarActivity;

/**
 * 本地排行榜帮助界面
 */
public class RankingNativeHelpActivity extends StarActivity {
    private TextView mHelpContent;
    private Toolbar mToolbar;
    private String mHelpText;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ranking_native_help);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.rank_list_help);
        mHelpContent = (TextView) findViewById(R.id.ranking_help_content);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Views are looked up before this call because getParamFromBundle writes straight into
        // mHelpContent.
        if (savedInstanceState != null) {
            getParamFromBundle(savedInstanceState);
        } else {
            getParamFromBundle(getIntent().getExtras());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_RANK_HELP_TEXT", mHelpText);
    }

    private void getParamFromBundle(Bundle bundle) {
        if (bundle != null) {
            // A missing key yields "", and in that case the TextView keeps whatever text the
            // layout gave it.
            mHelpText = bundle.getString("KEY_RANK_HELP_TEXT", "");
            if (!TextUtils.isEmpty(mHelpText)) {
                mHelpContent.setText(mHelpText);
            }
        }
    }
}
