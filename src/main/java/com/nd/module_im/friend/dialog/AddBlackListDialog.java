/*
 * Shows a dialog that asks for a user id to add to a blacklist. Blank or badly formed input is
 * rejected with a toast, and the dialog closes only when the id passes. onCreate inflates the
 * layout, finds the views and wires the two buttons, and the accepted id is left in mBlackListUid
 * for the caller to read after dismissal.
 */
package com.nd.module_im.friend.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_im.R;

import nd.sdp.android.im.core.utils.StringUtils;

/**
 * 加黑名单对话框
 */
public class AddBlackListDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView mTvDialogOk, mTvDialogCancle, mTvDialogTitle;
    private EditText mEtBlackListUid;

    /**
     * Holds the trimmed input after OK, once it passes the numeric and 11-character check.
     */
    public String mBlackListUid;

    public AddBlackListDialog(Context context) {
        super(context);
        this.context = context;
    }

    public AddBlackListDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.im_chat_add_blacklist_dialog);
        initComponent();
        initComponentValue();
        initEvent();
    }

    private void initComponent() {
        mEtBlackListUid = (EditText) findViewById(R.id.et_blacklist_name);
        mTvDialogOk = (TextView) findViewById(R.id.tv_dialog_ok);
        mTvDialogCancle = (TextView) findViewById(R.id.tv_dialog_cancle);
        mTvDialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
    }

    /**
     * Call this only after onCreate has run, because the views are looked up there and are still
     * null before then. The value becomes the input's hint, not its text, so it is not what OK
     * reads.
     */
    public void initTitleAndValue(String title, String value) {
        mTvDialogTitle.setText(title);
        mEtBlackListUid.setHint(value);
    }

    private void initComponentValue() {
    }

    private void initEvent() {
        mTvDialogOk.setOnClickListener(this);
        mTvDialogCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes without touching mBlackListUid, so it keeps its previous value, which is
        // null if OK never succeeded.
        if (v.getId() == R.id.tv_dialog_cancle) {
            this.dismiss();
        } else if (v.getId() == R.id.tv_dialog_ok) {
            // Surrounding spaces are trimmed first, so " 123 " is checked and stored as "123".
            String strUid = mEtBlackListUid.getText().toString().trim();

            if (TextUtils.isEmpty(strUid)) {
                Toast.makeText(context, R.string.im_chat_friend_group_name_is_null, Toast.LENGTH_SHORT).show();
                return;
            }

            // The value is checked before the dialog closes; an invalid id keeps the dialog open.
            // Valid ids are numeric and at most 11 characters long.
            if (!StringUtils.isNumeric(strUid) || strUid.length() > 11) {
                Toast.makeText(context, R.string.im_chat_add_blacklist_notify, Toast.LENGTH_SHORT).show();
                return;
            }

            // The value is stored before dismiss, so a dismiss listener already sees the accepted
            // id.
            mBlackListUid = strUid;
            this.dismiss();

        }
    }
}
