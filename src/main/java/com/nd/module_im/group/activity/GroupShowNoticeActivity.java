/*
 * Shows a group's notice. When started with canEdit true, it also shows an edit box and a save
 * button for sending a new notice. It creates a GroupEditNoticePresenter, passing itself as both
 * context and View, and calls fresh in onCreate. Results come back through toast and setInfo, and
 * onDestroy calls cannelAll on the presenter.
 */
package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.presenter.IGroupMessagePresenter;
import com.nd.module_im.group.presenter.impl.GroupEditNoticePresenter;

/**
 * 群公告：显示群的公告；群主、管理员可发新公告
 */
public class GroupShowNoticeActivity extends BaseIMCompatActivity implements IGroupMessagePresenter.View {
    private static final String KEY_GROUP_ID = "GROUP_ID";
    private static final String KEY_CAN_EDIT = "CAN_EDIT";

    private IGroupMessagePresenter mPresenter;
    private TextView mTvNotice;
    private EditText mEtNotice;

    public static void start(Context context, long gid, boolean canEdit) {
        Intent intent = new Intent(context, GroupShowNoticeActivity.class);
        intent.putExtra(KEY_GROUP_ID, gid);
        intent.putExtra(KEY_CAN_EDIT, canEdit);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_group_notice);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mTvNotice = (TextView) findViewById(R.id.tv_notice);
        mEtNotice = (EditText) findViewById(R.id.et_notice);
        // A missing group id extra becomes 0 and is passed to the presenter as is.
        mPresenter = new GroupEditNoticePresenter(this, this, getIntent().getLongExtra(KEY_GROUP_ID, 0));
        // The flag defaults to false, so the edit box and the save button are made visible only
        // when the caller passed canEdit true.
        if (getIntent().getBooleanExtra(KEY_CAN_EDIT, false)) {
            mEtNotice.setVisibility(View.VISIBLE);
            View save = findViewById(R.id.btn_save);
            save.setVisibility(View.VISIBLE);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String notice = mEtNotice.getText().toString().trim();
                    // The input is trimmed first, so text made only of whitespace is never sent.
                    if (!TextUtils.isEmpty(notice)) {
                        mPresenter.modify(notice);
                    }
                }
            });
        }
        mPresenter.fresh();
    }

    @Override
    public void toast(String msg) {
        ToastUtils.display(this, msg);
    }

    @Override
    public void setInfo(String info) {
        // The presenter's callback for the notice text, which replaces whatever is shown.
        mTvNotice.setText(info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter cancel its pending work so that no callback reaches this destroyed
        // View.
        mPresenter.cannelAll();
    }
}
