/*
 * Shows the first page of the user's forum messages as plain text rows and opens the related post
 * when a row is tapped. A LoadTask started from initContentView fetches up to 20 messages off the
 * main thread. On success it replaces mMessages and refills the ArrayAdapter with each message's
 * content in the same order. Keeping the two index-aligned lets the item click map a list position
 * straight to a message. A failure leaves the list as it was and shows a toast.
 */
package com.nd.schoollife.ui.square.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.android.forum.bean.message.ForumMessageInfo;
import com.nd.android.forum.bean.message.ForumMessageList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import lib.dependency.nd.com.forumui.R;

/**
 * 消息盒子：别人对我的帖子的回复（列出即为已读），点击打开所回复的帖子
 */
public class MessageActivity extends BaseSchoollifeActivity {
    /**
     * Index-aligned with the adapter rows. It is only touched on the UI thread, in onPostExecute
     * and in the click handler.
     */
    private final List<ForumMessageInfo> mMessages = new ArrayList<ForumMessageInfo>();
    private ArrayAdapter<String> mAdapter;
    private ListView mListView;

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected View initHeadView(Context context) {
        return null;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.forum_activity_message);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.forum_message_box_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mListView = (ListView) findViewById(R.id.lv_message);
        // Rows show only the message text, using the platform's one-line list layout.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        mListView.setAdapter(mAdapter);
        // Started here, after the adapter is set, so onPostExecute has a list to fill.
        new LoadTask().execute();
    }

    @Override
    protected void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MessageActivity.this, PostDetailActivity.class);
                // position indexes mMessages directly, because the rows were added in the same
                // order.
                intent.putExtra("INT_POST_ID", mMessages.get(position).getPostId());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** 列出的消息，新的在前 */
    public List<ForumMessageInfo> getMessages() {
        return mMessages;
    }

    private class LoadTask extends AsyncTask<Void, Void, Object> {
        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Fetches the first page only: start 0, count 20. No code here asks for later
                // pages.
                return ForumServiceFactory.INSTANCE.getForumMessageService().getMessageList(0, 20, true);
            } catch (DaoException e) {
                return CommunityUtils.getErrorBean(e);
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // Anything other than a ForumMessageList counts as a failure, including an error bean
            // or null.
            if (!(result instanceof ForumMessageList)) {
                CommunityUtils.showErrorShortToast(MessageActivity.this, result, getString(R.string.forum_get_list_fail));
                return;
            }
            // The list is cleared and then refilled, so a reload replaces the old rows instead of
            // appending to them.
            mMessages.clear();
            mMessages.addAll(((ForumMessageList) result).getItems());
            mAdapter.clear();
            for (ForumMessageInfo message : mMessages) {
                mAdapter.add(message.getContent());
            }
        }
    }
}
