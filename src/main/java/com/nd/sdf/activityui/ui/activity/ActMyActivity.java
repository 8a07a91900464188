package com.nd.sdf.activityui.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.nd.sdf.activityui.ActUICfg;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.ui.view.ActMyActivityListView;
import com.nd.sdf.activityui.ui.view.ActNormalCreateActivityItemView;

/**
 * The page of a user's own activities (cmp actMyList): the activities the user (extra "uid", the
 * signed-in user when absent) joined.
 */
public class ActMyActivity extends ActBaseActivity {

    private ActMyActivityListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activity_my_list);
        findViewById(R.id.act_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        long uid = getIntent().getLongExtra("uid", 0);
        if (uid == 0) {
            uid = ActUICfg.getUid();
        }
        mListView = (ActMyActivityListView) findViewById(R.id.act_my_list_view);
        mListView.setData(this, new ActNormalCreateActivityItemView());
        mListView.setUid(uid);
        if (uid == ActUICfg.getUid()) {
            // the cache holds the signed-in user's own list only
            mListView.doGetCacheActivityListTask(null);
        } else {
            mListView.doGetActivityListTask(com.nd.sdf.activityui.base.ActCallStyle.CALL_STYLE_INIT, null);
        }
    }

    @Override
    protected void onDestroy() {
        mListView.onDestroy();
        super.onDestroy();
    }
}
