/*
 * Shows how many times the user's posts reached the hot list in each period, and opens the hot
 * list for a period the user chooses. The counts are fetched once on a background thread. The
 * result or an error message is handed back to the UI thread, and only if the screen is not
 * finishing.
 */
package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.android.weibo.bean.hot.HotHistoryCount;
import com.nd.android.weibo.bean.hot.HotHistoryCountList;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.MyHistoryAdapter;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 我上过热门的记录：各时间段上热门的次数；选中一个时间段进入该类热门微博
 */
public class HistoryListActivity extends WeiboBaseActivity {

    /**
     * Starts with no data and is filled once the fetch returns.
     */
    private MyHistoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.weibo_my_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Built with null data, so the list shows nothing until the fetch finishes.
        mAdapter = new MyHistoryAdapter(this, null);
        mAdapter.setOnChooseListener(new MyHistoryAdapter.OnChooseListener() {
            @Override
            public void onChoose(long time, int type) {
                // Only the chosen type is used to open the hot-post screen.
                WeiboActivityUtils.toHotWeiboActivity(HistoryListActivity.this, null, type);
            }
        });
        ((ListView) findViewById(R.id.lv_microblog_list)).setAdapter(mAdapter);
        // The service call blocks, so it runs off the UI thread. Both results and errors go back
        // through runOnUiThread, because views and toasts belong there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Passes null as lastDate.
                    HotHistoryCountList list = MicroblogServiceFactory.INSTANCE.getMicroblogHotService().getHotHistoryCountList(null);
                    // A null response is turned into null items instead of throwing.
                    final List<HotHistoryCount> items = list == null ? null : list.getItems();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the update if the activity is finishing by the time the result
                            // arrives.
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
                            if (!isFinishing()) {
                                // Shows a short toast with the message that ErrMsgHelper derives
                                // from the DAO error.
                                Toast.makeText(HistoryListActivity.this, ErrMsgHelper.getDaoExceptionErrMsg(
                                        HistoryListActivity.this, e), Toast.LENGTH_SHORT).show();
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
