/*
 * Lists the earliest hot entries from the hot service, using the list type from the
 * my_history_listtype extra, and returns the one the user picks. A new thread fetches the list
 * once in onCreate. It hands the items to the adapter on the UI thread, or shows the error as a
 * toast. Choosing an entry puts its timestamp and text in the result under my_history_time and
 * my_history_text, then closes the screen.
 */
package com.nd.android.weiboui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.android.weibo.bean.hot.HotEarliestInfo;
import com.nd.android.weibo.bean.hot.HotEarliestList;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.MyHistoryInfoAdapter;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 某类（extra my_history_listtype）热门的历史时间点；选中的时间与文字作为结果返回
 */
public class MyHistoryListActivity extends WeiboBaseActivity {

    private MyHistoryInfoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.weibo_my_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Defaults to 0 when the extra is absent; the value is passed to the adapter as given.
        int listType = getIntent().getIntExtra("my_history_listtype", 0);
        mAdapter = new MyHistoryInfoAdapter(this, null, listType);
        mAdapter.setOnChooseListener(new MyHistoryInfoAdapter.OnChooseListener() {
            @Override
            public void onChoose(long timestamp, String text) {
                Intent data = new Intent();
                data.putExtra("my_history_time", timestamp);
                data.putExtra("my_history_text", text);
                // Only a choice returns RESULT_OK with data; leaving through Up sets no result, so
                // the caller gets the default canceled result.
                setResult(RESULT_OK, data);
                finish();
            }
        });
        ((ListView) findViewById(R.id.lv_microblog_list)).setAdapter(mAdapter);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HotEarliestList list = MicroblogServiceFactory.INSTANCE.getMicroblogHotService().getHotEarliest();
                    // A null response yields null items, which are passed on to the adapter
                    // unchanged.
                    final List<HotEarliestInfo> items = list == null ? null : list.getItems();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fetch may finish after the user has left; skip the UI update
                            // then.
                            if (!isFinishing()) {
                                mAdapter.setDatas(items);
                            }
                        }
                    });
                } catch (final DaoException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The error toast is likewise skipped once the screen is closing.
                            if (!isFinishing()) {
                                Toast.makeText(MyHistoryListActivity.this, ErrMsgHelper.getDaoExceptionErrMsg(
                                        MyHistoryListActivity.this, e), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
