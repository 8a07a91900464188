package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.fragment.microblogList.HomePageMicroblogListFragment;
import com.nd.weibo.GlobalSetting;

/**
 * 个人主页：一个用户（extra uid，没有时为当前用户）的资料头与他发的微博，由 HomePageMicroblogListFragment 显示
 */
public class MicroblogHomePageActivity extends WeiboBaseActivity {

    private long mUid;
    private HomePageMicroblogListFragment mListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity_homepage);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.weibo_homepage_title);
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
        if (savedInstanceState == null) {
            mListFragment = HomePageMicroblogListFragment.getInstance(mUid, true, mUid == GlobalSetting.getUid());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_homepage_list, mListFragment).commit();
        } else {
            mListFragment = (HomePageMicroblogListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_homepage_list);
        }
    }

    /** 用户设了不公开主页内容：资料头已隐去其内容，列表在资料头之下，不另作处理 */
    public void onHideContent() {
    }

    /** 换了头像：重取列表，显示新头像 */
    public void onChangeAvatarSuccess() {
        if (mListFragment != null && mListFragment.getView() != null) {
            mListFragment.pullToRefresh(false);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
