/*
 * Edits a vote's title and items, prefilled from a vote_info extra when one is given, and returns
 * the finished VoteInfo in the result under the same key. create checks that the trimmed title is
 * non-empty and that the item view accepts its data. It then sets the title on the item view's
 * VoteInfo. Picture choices come back through onActivityResult and are forwarded to the item view.
 */
package com.nd.android.weiboui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.widget.vote.VoteEditItemView;

/**
 * 建一个投票：标题与选项（VoteEditItemView：文字或图片选项）；建好的投票以 vote_info 返回，发微博时才提交到服务
 */
public class VoteCreateActivity extends WeiboBaseActivity {

    /** VoteEditItemView 打开选图时用的请求码 */
    private static final int REQUEST_PICK_PICTURE = 1001;

    private EditText mEtTitle;
    private VoteEditItemView mEditItemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity_vote_create);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mEtTitle = (EditText) findViewById(R.id.et_vote_title);
        mEditItemView = (VoteEditItemView) findViewById(R.id.vote_edit_items);
        // Null when creating a new vote; setData receives it either way.
        VoteInfo info = (VoteInfo) getIntent().getSerializableExtra("vote_info");
        if (info != null) {
            mEtTitle.setText(info.getTitle());
        }
        mEditItemView.setData(info);
        findViewById(R.id.btn_vote_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create();
            }
        });
    }

    private void create() {
        // Trimmed, so a title of only spaces counts as empty and is rejected with a toast.
        String title = mEtTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.display(this, R.string.weibo_vote_create_title_null);
            return;
        }
        // Item validation is left to the item view; when it returns false, create stops without
        // setting a result.
        if (!mEditItemView.invalidateData()) {
            return;
        }
        VoteInfo info = mEditItemView.getData();
        // The title from this screen replaces any title already in the item view's data.
        info.setTitle(title);
        Intent data = new Intent();
        data.putExtra("vote_info", info);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picture request with a successful result and non-null data is handled; any
        // other result is ignored.
        if (requestCode == REQUEST_PICK_PICTURE && resultCode == RESULT_OK && data != null) {
            PhotoPickerResult result = data.getParcelableExtra("SELECTED_PHOTOS_V2");
            if (result != null && result.getPathList() != null && !result.getPathList().isEmpty()) {
                // Only the first selected path is used, even if several were picked.
                mEditItemView.onPictureResult(result.getPathList().get(0));
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
