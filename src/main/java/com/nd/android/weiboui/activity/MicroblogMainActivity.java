package com.nd.android.weiboui.activity;

import android.os.Bundle;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeHelper;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

/**
 * 微博广场：公开范围（在虚拟组织中时为该组织）的微博
 */
public class MicroblogMainActivity extends WeiboListBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.weibo_square);
    }

    @Override
    protected MicroblogInfoExtList loadMicroblogs() throws DaoException {
        MicroblogScope scope = GlobalSetting.isInVirtualOrg() ? MicroblogScopeHelper.getVirtualOrgItem(this)
                : MicroblogScopeHelper.getPublicScope();
        return MicroblogManager.INSTANCE.getMBTimeLineService().getSquareMicroblogList(scope.scopeId, 0,
                MicroblogManager.PAGE_SIZE, false, ObjectExtOption.buildDefaultOption(),
                GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
    }
}
