package com.nd.sdf.activityui.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nd.sdf.activity.common.constant.ActUrlRequestConst;
import com.nd.sdf.activityui.ActiveComponent;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.ui.view.ActActivityListView;
import com.nd.sdf.activityui.ui.view.ActNormalCreateActivityItemView;

import java.util.HashMap;

/**
 * The activity list page (cmp actList): the activities of the service, from the cache first, then
 * refreshed from the service; the area given by ACTIVITY_AREA_PARENT_ID filters the list.
 */
public class ActActivity extends ActBaseActivity {

    private ActActivityListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activity_list);

        View back = findViewById(R.id.act_title_back);
        back.setVisibility("VIEW_HIDE".equals(getIntent().getStringExtra(ActiveComponent.PARAM_TITLE_BACK_BTN))
                ? View.GONE : View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (ActActivityListView) findViewById(R.id.act_list_view);
        mListView.setData(this, new ActNormalCreateActivityItemView());
        mListView.initScope(getIntent().getStringExtra(ActiveComponent.PROPERTY_SCOPE_ID),
                getIntent().getStringExtra(ActiveComponent.PROPERTY_SCOPE_TYPE));
        mListView.doGetCacheActivityListTask(searchKey());
    }

    private HashMap<String, String> searchKey() {
        HashMap<String, String> key = new HashMap<String, String>();
        String area = getIntent().getStringExtra("ACTIVITY_AREA_PARENT_ID");
        if (!TextUtils.isEmpty(area)) {
            key.put(ActUrlRequestConst.PARAM_GETACTS.AREA0_ID, area);
        }
        return key;
    }

    /**
     * Called when the list is loaded again after an error. The page filters by the area it was
     * opened with (ACTIVITY_AREA_PARENT_ID) and shows no area chooser, so there is nothing to
     * bring up to date here.
     */
    public void updateAreaPopup() {
    }

    @Override
    protected void onDestroy() {
        mListView.onDestroy();
        super.onDestroy();
    }
}
