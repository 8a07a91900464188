package com.nd.android.weiboui.activity;

import android.os.Bundle;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

/**
 * 热门微博：某类（extra hotType）的热门微博
 */
public class HotWeiboActivity extends WeiboListBaseActivity {

    private int mHotType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHotType = getIntent().getIntExtra("hotType", 0);
        getSupportActionBar().setTitle(R.string.weibo_hot_list);
    }

    @Override
    protected MicroblogInfoExtList loadMicroblogs() throws DaoException {
        return MicroblogManager.INSTANCE.getMicroblogHotServiceExt().getHotMicroblogInfos(mHotType, 0, 0,
                MicroblogManager.PAGE_SIZE, ObjectExtOption.buildDefaultOption(),
                GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
    }
}
