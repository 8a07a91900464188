/*
 * Base for the reply and edit-reply dialogs: a full-width dialog with a text box, a
 * remaining-character counter, and cancel and send buttons. Subclasses supply the title and hint
 * resources and doSubmit. afterCreate sizes the window, finds the views, fixes the length limit,
 * wires the listeners, and then fills the texts and opens the keyboard. Send swaps the button for
 * a progress bar and validates the text; only non-blank text within the limit reaches doSubmit.
 * Subclasses close the dialog through onDismiss, which shows a success message unless the dialog
 * was cancelled.
 */
package com.nd.hy.android.sdp.qa.view.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.base.BaseDialogFragment;
import com.nd.hy.android.sdp.qa.view.utils.FastClickUtils;

/**
 * 公共回复和编辑回复 的弹窗
 */

public abstract class CommonReplyDialogFragment extends BaseDialogFragment implements View.OnClickListener {


    protected TextView mTvCancel;

    protected TextView mTvSend;

    protected EditText mEtContent;

    protected TextView mTvLengthTips;

    /**
     * This is the default limit. Subclasses change it by overriding getMaxLength, whose value
     * afterCreate copies here before the counter and the validation read it.
     */
    protected int maxLength = 500;

    protected TextView tvCenter;

    protected ProgressBar mPbSending;


    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_dialog_common_reply;
    }

    @Override
    protected void afterCreate(Bundle bundle) {

        initDialog();
        findViews();
        // This must come before initView, which prints maxLength as the starting counter, e.g. 500
        // for an empty box.
        setMaxLength(getMaxLength());
        bindListener();
        initView();
    }

    private void initDialog() {

        Dialog dialog = getDialog();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams lp;
        lp = dialog.getWindow().getAttributes();
        lp.width = dm.widthPixels;
        dialog.getWindow().setAttributes(lp);
    }

    protected void findViews() {
        mEtContent = (EditText) getViewWithoutButterKnife(R.id.et_content);
        mTvLengthTips = (TextView) getViewWithoutButterKnife(R.id.tv_reply_count);
        tvCenter = (TextView) getViewWithoutButterKnife(R.id.ele_qa_tv_center);
        mTvCancel = (TextView) getViewWithoutButterKnife(R.id.ele_qa_tv_cancel);
        mTvSend = (TextView) getViewWithoutButterKnife(R.id.ele_qa_tv_send);
        mPbSending = (ProgressBar) getViewWithoutButterKnife(R.id.ele_qa_pb_sending);
    }

    private void setMaxLength(int length) {
        maxLength = length;
    }

    protected int getMaxLength() {
        return maxLength;
    }

    protected void initView() {
        tvCenter.setText(getString(getStringResourceId()));
        mEtContent.setHint(getString(getHintResourceId()));
        mTvLengthTips.setText(String.valueOf(maxLength));


        // The 300 ms delay lets the dialog window show before focus and the soft keyboard are
        // requested. The null-activity check skips this step if the fragment has been detached in
        // the meantime.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (getActivity() == null){
                    return;
                }
                mEtContent.setFocusable(true);
                mEtContent.setFocusableInTouchMode(true);
                mEtContent.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) mEtContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtContent, 0);
            }

        }, 300);
    }

    protected void bindListener() {
        mTvSend.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        // The watcher runs on every edit, so the counter keeps up with typed or pasted text.
        mEtContent.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onClick(View view) {
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.ele_qa_tv_cancel) {
            dismiss();

        } else if (id == R.id.ele_qa_tv_send) {
            // The progress bar replaces the send button, which also blocks a second send.
            // judgeInput restores the button when the input is rejected; after doSubmit, restoring
            // it is up to the subclass.
            mPbSending.setVisibility(View.VISIBLE);
            mTvSend.setVisibility(View.GONE);
            judgeInput();
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLengthTips(mEtContent.getText().toString());
            // Each edit leaves the cursor at the end of the text.
            mEtContent.setSelection(s.length());

        }
    };

    /**
     * Shows how many characters remain. With a limit of 500, 480 characters show 20 in color4 and
     * 520 characters show -20 in color16, so the count goes negative instead of blocking input.
     */
    private void updateLengthTips(String content) {

        if (content.length() <= maxLength) {
            mTvLengthTips.setTextColor(AppContextUtil.getColor(R.color.color4));
        } else {
            mTvLengthTips.setTextColor(AppContextUtil.getColor(R.color.color16));
        }
        mTvLengthTips.setText(String.valueOf(maxLength - content.length()));

    }

    private void judgeInput() {
        String content = mEtContent.getText().toString();
        // Blankness is tested on the trimmed text but length on the raw text. So three spaces are
        // rejected as empty, while leading or trailing spaces still count toward the limit.
        if (content.trim().length() == 0) {
            showMessage(getResources().getString(R.string.ele_qa_content_cannot_be_empty));
            mPbSending.setVisibility(View.GONE);
            mTvSend.setVisibility(View.VISIBLE);

        } else if (content.length() > maxLength) {
            showMessage(getResources().getString(R.string.ele_qa_content_too_long));
            mPbSending.setVisibility(View.GONE);
            mTvSend.setVisibility(View.VISIBLE);
        } else {
            doSubmit(content);

        }
    }

    protected abstract int getStringResourceId();

    protected abstract int getHintResourceId();

    protected abstract void doSubmit(String content);

    /**
     * @param isCancel true表示取消  false表示确定
     */
    protected void onDismiss(boolean isCancel){
        // Shows the success message only when isCancel is false, then dismisses the dialog 500 ms
        // later.
        if (!isCancel) {
            showMessage(getString(R.string.ele_qa_submit_success));
        }
        // The dialog may be detached (rotation) or its state saved (app in the background) by then.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (getActivity() == null){
                    return;
                }
                dismissAllowingStateLoss();
            }

        }, 500);
    }

}
