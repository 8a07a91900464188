/*
 * Hides and empties an error label on the first text change while that label is visible. A null
 * label makes every callback do nothing.
 */
package com.nd.module_cloudalbum.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * 对话框输入监听: once the user types again, the dialog's error tip is hidden.
 */
public class IDialogTextWatch implements TextWatcher {

    private final TextView mErrorTips;

    public IDialogTextWatch(TextView errorTips) {
        mErrorTips = errorTips;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The visibility check means only the first change after an error is shown touches the
        // label.
        if (mErrorTips != null && mErrorTips.getVisibility() == View.VISIBLE) {
            mErrorTips.setVisibility(View.GONE);
            mErrorTips.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
