package com.nd.sdp.android.module.bbm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.android.module.bbm.R;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 聊天中的互帮互助链接卡片：标题和摘要（title、content）；点开即打开该条目的
 * bbm_detail 页（type 1 求助、2 出售、3 技能，gid 为条目 id），与组件 goPage 的参数一致。
 */
public class ChatLinkActivity extends BaseActivity {

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.bbm_chat_link);
        ((TextView) findViewById(R.id.bbm_link_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.bbm_link_content)).setText(getIntent().getStringExtra("content"));
        findViewById(R.id.bbm_link_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage(context, "cmp://com.nd.sdp.component.bbm/bbm_detail?type="
                        + getIntent().getStringExtra("type") + "&gid=" + getIntent().getStringExtra("gid"));
                finish();
            }
        });
    }
}
