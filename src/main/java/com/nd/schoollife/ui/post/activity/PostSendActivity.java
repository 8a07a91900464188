/*
 * Lets the user write a post and send it to the section whose id the starting intent carries. The
 * section id is read once from the intent, the toolbar and views are bound, and a tap on the send
 * button builds a ForumPostParam that SendTask posts off the main thread. mTask is the state
 * shared by the click handler and the task: while it is set, further taps do nothing, and
 * onPostExecute clears it so a failed send can be retried. On success the screen closes; on
 * failure an error toast shows and the text stays.
 */
package com.nd.schoollife.ui.post.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.smartcan.frame.exception.DaoException;

import lib.dependency.nd.com.forumui.R;

/**
 * 发帖：在LONG_TEAM_OR_COMMUNITY_ID给出的版块发一个帖子；内容为空时不发
 */
public class PostSendActivity extends BaseSchoollifeActivity implements View.OnClickListener {
    private String mSectionId;
    private EditText mEtContent;
    private Button mBtnSend;
    private SendTask mTask;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Null when the intent lacks the extra; the value is still passed unchanged to setForumId.
        mSectionId = getIntent().getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");
    }

    @Override
    protected View initHeadView(Context context) {
        // Returns null because this screen has no header view and sets up the layout's own toolbar
        // instead.
        return null;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.forum_activity_post_send);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just given the
        // toolbar.
        getSupportActionBar().setTitle(R.string.forum_post_send_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mEtContent = (EditText) findViewById(R.id.et_post_send_content);
        mBtnSend = (Button) findViewById(R.id.btn_post_send);
    }

    @Override
    protected void initEvent() {
        mBtnSend.setOnClickListener(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow closes the screen without sending, and the typed text is dropped.
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        String content = mEtContent.getText().toString();
        // The blank check uses the trimmed text, so input of only spaces or newlines counts as
        // empty. The untrimmed text is what gets sent, so "  hi " is posted with its spaces.
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtil.showShortToast(this, getString(R.string.forum_post_content_empty));
            return;
        }
        // Guards against a double send. A tap while a task is running is ignored, because mTask is
        // cleared only in onPostExecute.
        if (mTask == null) {
            ForumPostParam param = new ForumPostParam();
            param.setForumId(mSectionId);
            param.setContent(content);
            mTask = new SendTask();
            mTask.execute(param);
        }
    }

    private class SendTask extends AsyncTask<ForumPostParam, Void, Object> {
        @Override
        protected Object doInBackground(ForumPostParam... params) {
            try {
                // Runs on a worker thread. It returns the created post, or on a DaoException an
                // error bean, so the result's type is what tells success from failure on the UI
                // thread.
                return ForumServiceFactory.INSTANCE.getForumPostService().createPost(params[0]);
            } catch (DaoException e) {
                return CommunityUtils.getErrorBean(e);
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // Cleared before the result is checked, so sending is possible again after either
            // outcome.
            mTask = null;
            if (result instanceof ForumPostInfo) {
                ToastUtil.showShortToast(PostSendActivity.this, getString(R.string.forum_post_send_success));
                finish();
            } else {
                CommunityUtils.showErrorShortToast(PostSendActivity.this, result, getString(R.string.forum_post_send_fail));
            }
        }
    }
}
