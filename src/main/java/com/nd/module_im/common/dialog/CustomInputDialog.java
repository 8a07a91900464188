/*
 * A dialog with a title, one text field, and confirm and cancel buttons. The views are looked up
 * in onCreate, so the setters that touch them work only after the dialog has been created or
 * shown. Button clicks go to the registered OnButtonListener. Before each call, mEditedName is set
 * to the trimmed text, or to null on cancel. The dialog never dismisses itself, so the listener
 * has to do that.
 */
package com.nd.module_im.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.module_im.R;

public class CustomInputDialog extends Dialog implements View.OnClickListener {

    private EditText mEtName;
    private TextView mTvDialogOk;
    private TextView mTvDialogCancle;
    private TextView mTvDialogTitle;
    /**
     * Filled just before each listener call. Its value is null after cancel and the trimmed text
     * after confirm; empty text gives "".
     */
    public String mEditedName;

    private Context context;
    public CustomInputDialog(Context c) {
        super(c);
        context = c;
    }

    public CustomInputDialog(Context c, int theme) {
        super(c,theme);
        context = c;
    }

    public static interface OnButtonListener {
        public void onPostiveButton(CustomInputDialog dialog);

        public void onNegativeButton(CustomInputDialog dialog);
    }

    private OnButtonListener mButtonListener;

    public void setButtonListener(OnButtonListener l) {
        mButtonListener = l;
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
     * The fields are null until onCreate has run. With an empty nameValue only the hint is set.
     * Otherwise the text is filled in and the cursor moved to its end.
     */
    public void initTitleAndValue(String titleName, String titleValue, String nameValue) {
        mTvDialogTitle.setText(titleName);
        if (TextUtils.isEmpty(nameValue)) {
            mEtName.setHint(titleValue);
        } else {
            mEtName.setText(nameValue);
            mEtName.setSelection(mEtName.getText().length()); //将光标移至文字末尾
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
        // With no listener registered, clicks do nothing and the dialog stays open.
        if(mButtonListener != null) {
            if (v.getId() == R.id.tv_dialog_cancle) {
                mEditedName = null;
                mButtonListener.onNegativeButton(this);
            } else if (v.getId() == R.id.tv_dialog_ok) {
                // Leading and trailing spaces are removed, so "  Team A " is reported as "Team A".
                mEditedName = mEtName.getText().toString().trim();
                mButtonListener.onPostiveButton(this);
            }
        }
    }
}
