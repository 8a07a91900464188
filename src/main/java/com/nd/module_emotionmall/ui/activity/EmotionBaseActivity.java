package com.nd.module_emotionmall.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.nd.module_emotionmall.R;
import com.nd.module_emotionmall.sdk.util.ImUtil;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * Base of the mall's pages that load from the server: a toolbar with a back arrow, a loading view
 * while data comes, and a retry view (mRetry) when it fails. Subclasses set their layout (holding
 * toolbar, emotionmall_loading and emotionmall_retry) and then call initBase.
 */
public class EmotionBaseActivity extends CommonBaseCompatActivity {

    protected Toolbar mToolbar;
    protected View mRetry;
    protected View mLoading;
    /** The signed-in user when the page opened; 0 when nobody is. */
    protected long mCurrentUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentUid = ImUtil.getCurrentUid();
    }

    protected void initBase() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mLoading = findViewById(R.id.emotionmall_loading);
        mRetry = findViewById(R.id.emotionmall_retry);
    }

    protected void loadingData() {
        mLoading.setVisibility(View.VISIBLE);
        mRetry.setVisibility(View.GONE);
    }

    protected void loadingSuccess() {
        mLoading.setVisibility(View.GONE);
        mRetry.setVisibility(View.GONE);
    }

    /** Shows the retry view with the message (when there is one). */
    protected void loadingFail(String msg) {
        mLoading.setVisibility(View.GONE);
        mRetry.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msg) && mRetry instanceof TextView) {
            ((TextView) mRetry).setText(getString(R.string.emotionmall_retry, msg));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
