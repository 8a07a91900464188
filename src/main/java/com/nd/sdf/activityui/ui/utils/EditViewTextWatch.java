package com.nd.sdf.activityui.ui.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keeps the text of an EditText within a maximum length and shows the count in a tip view,
 * formatted with a format taking the current and the maximum count (for example "%1$d/%2$d").
 */
public class EditViewTextWatch implements TextWatcher {

    public interface ChangeListener {
        void onChange(String content);
    }

    private final EditText mEditText;
    private final TextView mTxtTip;
    private int mMaxSize = Integer.MAX_VALUE;
    private String mTipFormat = "%1$d/%2$d";
    private ChangeListener mChangeListener;

    public EditViewTextWatch(EditText editText, TextView txtTip) {
        mEditText = editText;
        mTxtTip = txtTip;
    }

    public void setMaxSize(int maxSize) {
        mMaxSize = maxSize;
    }

    public void setTipFormat(String tipFormat) {
        mTipFormat = tipFormat;
    }

    public void setChangeListener(ChangeListener listener) {
        mChangeListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > mMaxSize) {
            // cut the overflow; this re-enters afterTextChanged with the trimmed text
            s.delete(mMaxSize, s.length());
            mEditText.setSelection(s.length());
            return;
        }
        if (mTxtTip != null) {
            mTxtTip.setText(String.format(mTipFormat, s.length(), mMaxSize));
        }
        if (mChangeListener != null) {
            mChangeListener.onChange(s.toString());
        }
    }
}
