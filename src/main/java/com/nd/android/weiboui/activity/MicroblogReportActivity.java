/*
 * Shows the microblog from the microblog_info extra as read-only text above an input for the
 * report reason, reusing the compose layout. Tapping send runs report, which calls the report
 * service on a new thread. The outcome is posted back to the UI thread: a toast either way, and
 * the screen closes only on success.
 */
package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

/**
 * 举报一条微博（extra microblog_info），带上举报理由
 */
public class MicroblogReportActivity extends WeiboBaseActivity {

    private MicroblogInfoExt mMicroblog;
    private EditText mEtReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the compose layout; its forward text view holds the reported microblog, and its
        // content field holds the reason.
        setContentView(R.layout.weibo_activity_compose);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.weibo_report_weibo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mMicroblog = (MicroblogInfoExt) getIntent().getSerializableExtra("microblog_info");
        TextView tvMicroblog = (TextView) findViewById(R.id.tv_compose_forward);
        tvMicroblog.setText(UiBusinessHelper.getMicroblogContent(this, mMicroblog, false, false));
        tvMicroblog.setVisibility(View.VISIBLE);
        mEtReason = (EditText) findViewById(R.id.et_compose_content);
        mEtReason.setHint(R.string.weibo_report_reason_hint);
        findViewById(R.id.btn_compose_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });
    }

    private void report() {
        // Without a microblog there is nothing to report, so the screen just closes.
        if (mMicroblog == null) {
            finish();
            return;
        }
        // Read on the UI thread before the worker starts, so the thread only uses these captured
        // values and never touches the views.
        final String microblogId = mMicroblog.getId();
        final String reason = mEtReason.getText().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    // A non-null response counts as success; a null response or a DaoException
                    // counts as failure.
                    ok = MicroblogServiceFactory.INSTANCE.getMicroblogService().reportMicroblog(microblogId, 0, reason,
                            GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId()) != null;
                } catch (DaoException e) {
                    e.printStackTrace();
                    ok = false;
                }
                // Copied into a final local so the UI-thread runnable can capture it.
                final boolean reported = ok;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.display(MicroblogReportActivity.this,
                                reported ? R.string.weibo_report_success : R.string.weibo_report_failed);
                        // On failure the screen stays open with the reason still typed, so the
                        // user can send again.
                        if (reported) {
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
