/*
 * A name-editing dialog with a title, one text field, and OK and cancel buttons. It checks input
 * itself and dismisses itself. Cancel clears mEditedName and closes the dialog. OK stores the
 * trimmed text and closes, unless the text is empty and empty input is not allowed; then a toast
 * appears and the dialog stays open. The views are bound in onCreate, so the setters that touch
 * them need the dialog to have been created or shown first.
 */
package com.nd.module_im.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_im.R;

public class EditNameDialog extends Dialog implements View.OnClickListener {
    private EditText mEtName;
    private TextView mTvDialogOk;
    private TextView mTvDialogCancle;
    private TextView mTvDialogTitle;
    /**
     * Read by callers after dismiss. It is null after cancel and keeps its previous value while an
     * empty entry is rejected.
     */
    public String mEditedName;

    /**
     * When true, an empty name passes as "". When false, it is rejected with a toast.
     */
    private boolean mbEmpty = false;
    // Toast内容
    private int mStringResInEmptyHint = 0;

    /**
     * Needed for the toast and its string lookup in onClick.
     */
    private Context context;

    public EditNameDialog(Context c) {
        super(c);
        context = c;
    }

    public EditNameDialog(Context c, int theme) {
        super(c, theme);
        context = c;
    }

    public void setStringResInEmptyHint(int mStringResInEmptyHint){
        this.mStringResInEmptyHint = mStringResInEmptyHint;
    }

    public void setInputEmpty(boolean bEmpty){
        mbEmpty = bEmpty;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_add_name_dialog);
        initComponent();
        initComponentValue();
        initEvent();
    }

    private void initComponent() {
        mEtName = (EditText) findViewById(R.id.et_friend_group_name);
        mTvDialogOk = (TextView) findViewById(R.id.tv_dialog_ok);
        mTvDialogCancle = (TextView) findViewById(R.id.tv_dialog_cancle);
        mTvDialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
    }

    /**
     * Unlike CustomInputDialog, the hint is set in both branches, so it shows again if the user
     * clears the prefilled text.
     */
    public void initTitleAndValue(String titleName, String titleValue, String nameValue) {
        mTvDialogTitle.setText(titleName);
        if (TextUtils.isEmpty(nameValue)) {
            mEtName.setHint(titleValue);
        } else {
            mEtName.setText(nameValue);
            mEtName.setSelection(mEtName.getText().length()); //将光标移至文字末尾
            mEtName.setHint(titleValue);
        }
    }

    public void setDefaultName(String sDefault) {
        mEtName.setText(sDefault);
    }

    public void setMaxLength(int length) {
        mEtName.setMaxLines(length);
    }

    private void initComponentValue() {

    }

    private void initEvent() {
        mTvDialogOk.setOnClickListener(this);
        mTvDialogCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dialog_cancle) {
            mEditedName = null;
            dismiss();
        } else if (v.getId() == R.id.tv_dialog_ok) {
            String newName = mEtName.getText().toString().trim();
            // The check runs on trimmed text, so "   " counts as empty. With empty input
            // disallowed it produces a toast, and mEditedName is left unchanged.
            if (!mbEmpty && TextUtils.isEmpty(newName)) {
                if (mStringResInEmptyHint == 0) {
                    Toast.makeText(context, context.getString(R.string.im_chat_friend_group_name_is_null), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context, context.getString(mStringResInEmptyHint), Toast.LENGTH_SHORT).show();
                }
            } else {
                mEditedName = newName;
                dismiss();
            }
        }
    }
}
