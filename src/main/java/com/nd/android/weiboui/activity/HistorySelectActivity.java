/*
 * Lets the user pick one hot-list period from the types given in the history_select_listtypes
 * extra. Choosing one returns its id and the adapter's text for it with RESULT_OK and closes the
 * screen. The up arrow closes it with no result set.
 */
package com.nd.android.weiboui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.HistoryAdapter;

/**
 * 选择热门的时间段（extra history_select_listtypes 给出可选的类型）；选中的编号与时间段文字作为结果返回
 */
public class HistorySelectActivity extends WeiboBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.weibo_my_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        int[] listTypes = getIntent().getIntArrayExtra("history_select_listtypes");
        // A missing extra becomes an empty array, so the adapter always gets a non-null array.
        final HistoryAdapter adapter = new HistoryAdapter(this, listTypes == null ? new int[0] : listTypes);
        adapter.setOnChooseListener(new HistoryAdapter.OnChooseListener() {
            @Override
            public void onChoose(int selectId) {
                Intent data = new Intent();
                data.putExtra("history_select_id", selectId);
                // The text is read from the adapter at the moment of choosing, so it matches the
                // chosen id.
                data.putExtra("history_select_text", adapter.getCurrentChooseTimeText());
                // The result is set before finish so the caller receives it.
                setResult(RESULT_OK, data);
                finish();
            }
        });
        ((ListView) findViewById(R.id.lv_microblog_list)).setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
