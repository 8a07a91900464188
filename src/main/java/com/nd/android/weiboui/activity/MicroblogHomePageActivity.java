package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.android.weiboui.fragment.DefaultHeadFragment;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

/**
 * 个人主页：一个用户（extra uid，没有时为当前用户）发的微博
 */
public class MicroblogHomePageActivity extends WeiboListBaseActivity {

    private long mUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUid = getIntent().getLongExtra("uid", 0);
        if (mUid == 0) {
            String uid = getIntent().getStringExtra("uid");
            if (!TextUtils.isEmpty(uid)) {
                try {
                    mUid = Long.parseLong(uid);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        if (mUid == 0) {
            mUid = GlobalSetting.getUid();
        }
        getSupportActionBar().setTitle(R.string.weibo_homepage_title);
        if (savedInstanceState == null) {
            DefaultHeadFragment head = new DefaultHeadFragment();
            Bundle args = new Bundle();
            args.putLong("uid", mUid);
            head.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_list_header, head).commit();
        }
        mTvEmpty.setText(mUid == GlobalSetting.getUid() ? R.string.weibo_no_tweet_me : R.string.weibo_no_tweet_other);
    }

    /** 用户设了不公开主页内容：不显示他的微博 */
    public void onHideContent() {
        mListView.setVisibility(View.GONE);
    }

    /** 换了头像：重取列表，显示新头像 */
    public void onChangeAvatarSuccess() {
        reload();
    }

    @Override
    protected MicroblogInfoExtList loadMicroblogs() throws DaoException {
        final String nickname = UserExt.getNickName(mUid, false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(nickname) && !isFinishing()) {
                    getSupportActionBar().setTitle(nickname);
                }
            }
        });
        return MicroblogManager.INSTANCE.getMBTimeLineService().getUserMicroblogList(mUid, 0,
                MicroblogManager.PAGE_SIZE, false, ObjectExtOption.buildDefaultOption(),
                GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
    }
}
