package com.nd.android.weiboui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 建一个文字投票：标题与选项（每行一个，不能重复）；建好的投票以 vote_info 返回，发微博时才提交到服务
 */
public class VoteCreateActivity extends WeiboBaseActivity {

    private EditText mEtTitle;
    private EditText mEtItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity_vote_create);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mEtTitle = (EditText) findViewById(R.id.et_vote_title);
        mEtItems = (EditText) findViewById(R.id.et_vote_items);
        VoteInfo info = (VoteInfo) getIntent().getSerializableExtra("vote_info");
        if (info != null) {
            mEtTitle.setText(info.getTitle());
            StringBuilder items = new StringBuilder();
            if (info.getItems() != null) {
                for (VoteItem item : info.getItems()) {
                    items.append(items.length() > 0 ? "\n" : "").append(item.getItemText());
                }
            }
            mEtItems.setText(items);
        }
        findViewById(R.id.btn_vote_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create();
            }
        });
    }

    private void create() {
        String title = mEtTitle.getText().toString().trim();
        List<VoteItem> items = new ArrayList<VoteItem>();
        List<String> texts = new ArrayList<String>();
        for (String line : mEtItems.getText().toString().split("\n")) {
            String text = line.trim();
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            if (texts.contains(text)) {
                ToastUtils.display(this, R.string.weibo_vote_create_text_repeat);
                return;
            }
            texts.add(text);
            VoteItem item = new VoteItem();
            item.setItemText(text);
            items.add(item);
        }
        if (TextUtils.isEmpty(title) || items.size() < 2) {
            ToastUtils.display(this, R.string.weibo_vote_create_item_null);
            return;
        }
        VoteInfo info = new VoteInfo();
        info.setTitle(title);
        info.setItemType(0);
        info.setVoteType(0);
        info.setItems(items);
        Intent data = new Intent();
        data.putExtra("vote_info", info);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
