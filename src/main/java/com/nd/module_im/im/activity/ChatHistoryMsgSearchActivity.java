/*
 * Searches one conversation's messages for a keyword and returns the chosen message id. onCreate
 * resolves the conversation from the id extra and closes with a toast if that fails. Otherwise it
 * wires the result list, its click handler and the keyboard search key. search asks the presenter
 * for the first page over the whole time range. The presenter gets the conversation through
 * getConversation and reports through onSearchSuccess or onSearchFail. Tapping a row sets
 * RESULT_OK with that row's message id and finishes.
 */
package com.nd.module_im.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.adapter.ChatHistoryMsgSearchAdapter;
import com.nd.module_im.im.fragment.ChatFragment_History;
import com.nd.module_im.im.presenter.IChatHistoryMsgSearchPresenter;
import com.nd.module_im.im.presenter.impl.ChatHistroyMsgSearchPresenter;
import com.nd.module_im.im.util.ChatHistoryMsgUtils;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 搜索一个会话的历史消息；点中一条时把它的消息 id（ChatFragment_History.KEY_MSG_ID）交回打开本页的页面
 */
public class ChatHistoryMsgSearchActivity extends BaseIMCompatActivity implements IChatHistoryMsgSearchPresenter.IView {
    private static final String KEY_CONVERSATION_ID = "CONVERSATION_ID";
    /**
     * Only one page of this size is requested, starting at offset 0.
     */
    private static final int PAGE_SIZE = 20;

    private IConversation mConversation;
    private IChatHistoryMsgSearchPresenter mPresenter;
    private ChatHistoryMsgSearchAdapter mAdapter;
    private EditText mEtSearch;
    private TextView mTvEmpty;
    /**
     * Keyword of the latest accepted search, handed to the adapter together with its results.
     */
    private String mKey = "";

    public static void start(Activity activity, String conversationId, int requestCode) {
        Intent intent = new Intent(activity, ChatHistoryMsgSearchActivity.class);
        intent.putExtra(KEY_CONVERSATION_ID, conversationId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_history_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.im_chat_view_history_msg);
        setSupportActionBar(toolbar);
        mConversation = _IMManager.instance.getConversation(getIntent().getStringExtra(KEY_CONVERSATION_ID));
        // On this early exit the presenter and adapter stay null, which is why onDestroy checks
        // them.
        if (mConversation == null) {
            ToastUtils.display(this, R.string.im_chat_conversation_init_id_fail);
            finish();
            return;
        }
        mPresenter = new ChatHistroyMsgSearchPresenter(this);
        mAdapter = new ChatHistoryMsgSearchAdapter(this);
        ListView listView = (ListView) findViewById(R.id.lv_search_result);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ISDPMessage message = (ISDPMessage) mAdapter.getItem(position);
                // A null item is ignored and the page stays open.
                if (message == null) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra(ChatFragment_History.KEY_MSG_ID, message.getMsgId());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query. Other actions return false so
                // their default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    /** 在全部时间里搜索关键字 */
    public void search(String key) {
        // An empty key leaves the previous results and mKey as they were.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mKey = key;
        // The previous query is cancelled before the new one is sent.
        mPresenter.cancel();
        // Both bounds are derived from the current time for the ALL unit, and times[0] and
        // times[1] are passed on as the range.
        String[] times = ChatHistoryMsgUtils.getISO8601SearchTime(System.currentTimeMillis(),
                ChatHistoryMsgUtils.TIME_UNIT.ALL.getValue());
        mPresenter.searchHistoryMsg(key, 0, PAGE_SIZE, times[0], times[1]);
    }

    @Override
    public IConversation getConversation() {
        return mConversation;
    }

    @Override
    public void onSearchSuccess(List<ISDPMessage> messages) {
        mAdapter.setData(messages, mKey, true);
        // The empty label shows only when the search returned no messages.
        mTvEmpty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSearchFail() {
        ToastUtils.display(this, R.string.im_chat_search_failed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These null checks cover the early finish in onCreate, which happens before the presenter
        // and adapter are created.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }
}
