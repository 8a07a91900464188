/*
 * Shows a conversation's message history in a ChatFragment_History built from the intent extras.
 * start stores the conversation id and a starting message id. Results of pages opened through this
 * activity are handed to that fragment, and the fragment's toolbar becomes the action bar.
 */
package com.nd.module_im.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.fragment.AbstractChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_History;

/**
 * 历史消息：一个会话的历史消息（ChatFragment_History），可从某条消息开始
 */
public class ChatHistoryMsgActivity extends BaseIMCompatActivity implements AbstractChatFragment.ChatUIInterface {
    private static final String TAG_HISTORY = "history";
    private static final String KEY_CONVERSATION_ID = "CONVERSATION_ID";

    public static void start(Context context, String conversationId) {
        // Passes 0 as the message id when history should open with no target message.
        start(context, conversationId, 0);
    }

    public static void start(Context context, String conversationId, long msgId) {
        Intent intent = new Intent(context, ChatHistoryMsgActivity.class);
        intent.putExtra(KEY_CONVERSATION_ID, conversationId);
        intent.putExtra(ChatFragment_History.KEY_MSG_ID, msgId);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_chat_host);
        // On recreation the tagged fragment is restored, so a new one is created only on the first
        // launch.
        if (getSupportFragmentManager().findFragmentByTag(TAG_HISTORY) == null) {
            Fragment fragment = Fragment.instantiate(this, ChatFragment_History.class.getName(), getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat, fragment, TAG_HISTORY).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 搜索页由 fragment 以本页打开，结果交回 fragment
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_HISTORY);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
