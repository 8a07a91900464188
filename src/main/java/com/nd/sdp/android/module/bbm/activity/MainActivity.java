package com.nd.sdp.android.module.bbm.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.sdp.android.module.bbm.R;
import com.nd.sdp.android.module.bbm.fragment.MainTabFragment;

/**
 * 互帮互助首页：求助和出售两个列表（MainTabFragment）；"showback" 为真时显示返回。
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.bbm_activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.bbm_main_title);
        setSupportActionBar(toolbar);
        if (getIntent().getBooleanExtra("showback", false)) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.bbm_main_fl, new MainTabFragment())
                    .commitAllowingStateLoss();
        }
    }
}
