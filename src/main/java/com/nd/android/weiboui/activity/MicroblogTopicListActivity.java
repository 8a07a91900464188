/*
 * Lists the microblogs under the topic named by the tags_name extra and uses that topic in the
 * title. The base class builds the list and reloads it on each resume. loadMicroblogs supplies the
 * topic's first page on the background thread.
 */
package com.nd.android.weiboui.activity;

import android.os.Bundle;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

/**
 * 话题（extra tags_name）下的微博
 */
public class MicroblogTopicListActivity extends WeiboListBaseActivity {

    private String mTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before onResume triggers the first loadMicroblogs call that reads it.
        mTag = getIntent().getStringExtra("tags_name");
        getSupportActionBar().setTitle(getString(R.string.weibo_topic_list_title, mTag));
    }

    @Override
    protected MicroblogInfoExtList loadMicroblogs() throws DaoException {
        return MicroblogManager.INSTANCE.getMBTimeLineService().getTopicMicroblogList(mTag, 0,
                MicroblogManager.PAGE_SIZE, false, ObjectExtOption.buildDefaultOption(),
                GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
    }
}
