/*
 * Dialog that collects text and submits it, stretched to the screen's full width. afterCreate runs
 * its steps in a fixed order: widen the window, find the views, take the subclass's length limit,
 * wire the listeners, then fill the title and counter, since later steps use fields set by earlier
 * ones. Typing updates the remaining-character count. Send swaps the button for a spinner and
 * validates the text, putting the button back on rejection or handing the text to doSubmit
 * otherwise; subclasses end with onDismiss.
 */
package com.nd.hy.android.ele.evaluation.view.common;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.ele.evaluation.R;
import com.nd.hy.android.ele.evaluation.view.base.BaseDialogFragment;

/**
 * 填写内容并提交的弹窗（写评价）：标题、内容与剩余字数、取消与发送；
 * 发送时检查内容（可否为空、是否超长），通过后交给子类提交。
 */
public abstract class CommonReplyDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    protected TextView mTvCancel;

    protected TextView mTvSend;

    protected EditText mEtContent;

    protected TextView mTvLengthTips;

    protected TextView tvCenter;

    protected ProgressBar mPbSending;

    protected int maxLength = 500;

    @Override
    protected void afterCreate(Bundle bundle) {
        initDialog();
        findViews();
        // Must run before bindListener and initView, since both show counts derived from
        // maxLength.
        maxLength = getMaxLength();
        bindListener();
        initView();
    }

    private void initDialog() {
        Dialog dialog = getDialog();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Only the width changes; the height stays whatever the window's attributes already held.
        lp.width = dm.widthPixels;
        dialog.getWindow().setAttributes(lp);
    }

    protected void findViews() {
        mEtContent = getViewWithoutButterKnife(R.id.et_content);
        mTvLengthTips = getViewWithoutButterKnife(R.id.tv_reply_count);
        tvCenter = getViewWithoutButterKnife(R.id.ele_evaluation_tv_center);
        mTvCancel = getViewWithoutButterKnife(R.id.ele_evaluation_tv_cancel);
        mTvSend = getViewWithoutButterKnife(R.id.ele_evaluation_tv_send);
        mPbSending = getViewWithoutButterKnife(R.id.ele_evaluation_pb_sending);
    }

    /**
     * The default returns the field's own starting value of 500, so assigning it back changes
     * nothing unless a subclass overrides this.
     */
    protected int getMaxLength() {
        return maxLength;
    }

    /** 内容可否为空 */
    protected boolean canContentEmpty() {
        // With false, text that is empty or only whitespace is rejected; a subclass returning true
        // lets it reach doSubmit.
        return false;
    }

    protected void initView() {
        tvCenter.setText(getString(getStringResourceId()));
        mTvLengthTips.setText(String.valueOf(maxLength));
    }

    protected void bindListener() {
        mTvSend.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // If the field accepts more than maxLength characters the count goes negative: 510
                // typed against 500 shows -10.
                mTvLengthTips.setText(String.valueOf(maxLength - s.length()));
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ele_evaluation_tv_cancel) {
            dismiss();
        } else if (id == R.id.ele_evaluation_tv_send) {
            // Hiding Send before validating keeps a second tap from reaching judgeInput; after a
            // successful check the button stays hidden and the subclass decides what follows.
            mPbSending.setVisibility(View.VISIBLE);
            mTvSend.setVisibility(View.GONE);
            judgeInput();
        }
    }

    private void judgeInput() {
        String content = mEtContent.getText().toString();
        // Emptiness is tested on trimmed text but length on the raw text, so surrounding spaces
        // count: 499 letters plus two spaces make 501 and are rejected against 500.
        if (!canContentEmpty() && content.trim().length() == 0) {
            showMessage(getString(R.string.ele_evaluation_content_cannot_be_empty));
            mPbSending.setVisibility(View.GONE);
            mTvSend.setVisibility(View.VISIBLE);
        } else if (content.length() > maxLength) {
            showMessage(getString(R.string.ele_evaluation_content_too_long));
            mPbSending.setVisibility(View.GONE);
            mTvSend.setVisibility(View.VISIBLE);
        } else {
            // The content goes to the subclass untrimmed.
            doSubmit(content);
        }
    }

    protected void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /** 标题文字 */
    protected abstract int getStringResourceId();

    /** 检查通过后提交内容 */
    protected abstract void doSubmit(String content);

    /**
     * @param isCancel true表示取消  false表示确定
     */
    protected void onDismiss(boolean isCancel) {
        // A cancel shows no message; either way the dialog closes 500 ms later.
        if (!isCancel) {
            showMessage(getString(R.string.ele_evaluation_submit_success));
        }
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismiss();
            }
        }, 500);
    }
}
