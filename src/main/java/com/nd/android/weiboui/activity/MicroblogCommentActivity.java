/*
 * Lets the user write a comment on the microblog passed in the "topicinfo" extra, optionally
 * prefilled from the "comment" extra. onCreate reads both extras and shows the microblog's text
 * above the editor. The send button calls send, which checks the text and builds a comment
 * PostParam in the microblog's scope. It hands that to the background post service through
 * WeiboActivityUtils.startPostService, then closes with RESULT_OK.
 */
package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;

/**
 * 评论一条微博（extra topicinfo），或回复其中一条评论（comment_id，comment为预填的文字）；发送交给后台发微博服务
 */
public class MicroblogCommentActivity extends WeiboBaseActivity {

    private EditText mEtContent;
    private MicroblogInfoExt mMicroblog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity_compose);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.weibo_comment_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mMicroblog = (MicroblogInfoExt) getIntent().getSerializableExtra("topicinfo");
        mEtContent = (EditText) findViewById(R.id.et_compose_content);
        String comment = getIntent().getStringExtra("comment");
        if (!TextUtils.isEmpty(comment)) {
            mEtContent.setText(comment);
            // Moves the cursor to the end of the prefilled text so typing continues it.
            mEtContent.setSelection(comment.length());
        }
        TextView tvMicroblog = (TextView) findViewById(R.id.tv_compose_forward);
        if (mMicroblog != null) {
            tvMicroblog.setText(UiBusinessHelper.getMicroblogContent(this, mMicroblog, false, false));
            tvMicroblog.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btn_compose_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String content = mEtContent.getText().toString();
        // Whitespace-only text counts as empty, but text that passes is sent untrimmed.
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.display(this, R.string.weibo_comment_content_empty);
            return;
        }
        // Without a microblog there is nothing to attach the comment to, so the page closes
        // without sending.
        if (mMicroblog == null) {
            finish();
            return;
        }
        // The comment goes to the same scope type and id as the microblog it answers.
        MicroblogScope scope = new MicroblogScope();
        scope.scopeType = mMicroblog.getScopeType();
        scope.scopeId = mMicroblog.getScopeId();

        PostParam postParam = new PostParam();
        postParam.setPostType(PostParam.POST_COMMENT);
        postParam.setContent(content);
        postParam.setMicroblogId(mMicroblog.getId());
        postParam.setMicroblogUserId(mMicroblog.getUid());
        postParam.setScope(scope);
        postParam.setIsNeedCommentBroadcast(true);
        postParam.setLocalCreateAt(System.currentTimeMillis());
        WeiboActivityUtils.startPostService(this, postParam, null);
        // The caller gets RESULT_OK as soon as the post is handed to the service; this page does
        // not wait for the upload's outcome.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing here sets no result, so the caller sees the default RESULT_CANCELED.
        finish();
        return true;
    }
}
