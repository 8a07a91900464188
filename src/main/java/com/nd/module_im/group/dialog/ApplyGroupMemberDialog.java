/*
 * Shows a dialog with a title, a text field limited to 255 characters, and OK and Cancel buttons,
 * and records which button was pressed. onCreate inflates the layout, looks up the views and wires
 * both clicks. initTitleAndValue fills the title and the field's hint. Afterwards the caller reads
 * getFriendGroupName, the trimmed text set only by OK, or getCancelText, which becomes "onCancel"
 * only after Cancel; both stay null otherwise.
 */
package com.nd.module_im.group.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.module_im.R;

/**
 * 添加好友分组
 */
public class ApplyGroupMemberDialog extends Dialog implements View.OnClickListener{

    private EditText mEtFriendGroupName;
    private TextView mTvDialogOk;
    private TextView mTvDialogCancel;
    private TextView mTvDialogTitle;
    private String mFriendGroupName;
    private String onCancel;

    public ApplyGroupMemberDialog(Context context) {
        super(context);
    }

    public ApplyGroupMemberDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.im_chat_add_friend_group_dialog);

        initComponent();
        initComponentValue();
        initEvent();
    }

    public String getFriendGroupName(){
        return mFriendGroupName;
    }

    public String getCancelText(){
        return onCancel;
    }

    private void initComponent(){
        mEtFriendGroupName = (EditText) this.findViewById(R.id.et_friend_group_name);
        mEtFriendGroupName.setInputType(InputType.TYPE_CLASS_TEXT);

        //禁止编辑达到某个长度
        int max_length = 255;
        // The single length filter replaces any filters the layout may have set on the field.
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(max_length);
        mEtFriendGroupName.setFilters(fArray);

        mTvDialogOk = (TextView) this.findViewById(R.id.tv_dialog_ok);
        mTvDialogCancel = (TextView) this.findViewById(R.id.tv_dialog_cancle);
        mTvDialogTitle = (TextView) this.findViewById(R.id.tv_dialog_title);
    }

    /**
     * Only works after onCreate has run, since the views it writes to are looked up there.
     */
    public void initTitleAndValue(String titleName, String titleValue){
        mTvDialogTitle.setText(titleName);
        mEtFriendGroupName.setHint(titleValue);
    }

    private void initComponentValue(){
    }

    private void initEvent() {
        mTvDialogOk.setOnClickListener(this);
        mTvDialogCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_dialog_cancle){
            onCancel = "onCancel";

            this.dismiss();
        }else if(v.getId() == R.id.tv_dialog_ok){
            // The trimmed text may be empty; it is stored as-is.
            String friendGroupName = mEtFriendGroupName.getText().toString().trim();

            this.dismiss();

            mFriendGroupName = friendGroupName;
        }
    }
}
