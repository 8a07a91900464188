/*
 * Base activity for vote screens. onCreate records the contexts and whether the launch intent
 * marks the page as first-grade. initTitleView later uses that flag to decide whether the toolbar
 * shows an up arrow. The hardware back key and the toolbar's navigation click both go to
 * handleBackEvent, which finishes the activity unless a subclass overrides it. initTitleView looks
 * the toolbar up by R.id.toolbar, so it must run after a layout holding that view is set.
 */
package com.nd.android.voteui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import com.nd.android.voteui.R;
import com.nd.android.voteui.config.VoteConfig;
import com.nd.commonResource.activity.SocialBaseCompatActivity;

/**
 * 投票基类
 */
public class VoteBaseActivity extends SocialBaseCompatActivity {
    protected Context mContext;
    protected Context mAppContext;
    protected boolean mIsFirstGradePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mAppContext = getApplicationContext();
        Intent intent = getIntent();
        // A missing extra gives null, which compares false, so pages show the up arrow by default.
        mIsFirstGradePage = VoteConfig.IS_FIRST_GRADE_PAGE.equals(intent
                .getStringExtra(VoteConfig.IS_FIRST_GRADE_PAGE));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackEvent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void initTitleView(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(!mIsFirstGradePage);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackEvent();
            }
        });
    }

    public void handleBackEvent() {
        finish();
    }

}
