/*
 * A confirm dialog built in code rather than from a layout. The setters only store the texts,
 * button labels and listener, and onCreateView reads them once to build a title, a message, and
 * either one button or a left/right pair. A press is passed to the listener method for that
 * button; onClick does not dismiss the dialog.
 */
package com.nd.hy.android.course.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The course pages' confirm dialog: a title, a message and either two buttons (left, right) or a
 * single one; the listener hears which was pressed.
 */
public class CommonConfirmDlg extends DialogFragment implements View.OnClickListener {

    public static final String TAG = CommonConfirmDlg.class.getSimpleName();

    public interface OnBtnClickListener {

        void OnSingleClickListener();

        void OnLeftClickListener();

        void OnRightClickListener();
    }

    /**
     * 0 means no title view is added.
     */
    private int mTitleRes;
    private int mContentRes;
    /**
     * When set, this text is shown instead of mContentRes.
     */
    private String mContentText;
    /**
     * The button labels default to the platform's cancel and OK strings.
     */
    private int mLeftBtnRes = android.R.string.cancel;
    private int mRightBtnRes = android.R.string.ok;
    private int mSingleBtnRes = android.R.string.ok;
    /**
     * Chooses between the single button and the left/right pair. Only the chosen buttons are
     * created; the others stay null.
     */
    private boolean mShowSingleBtn;
    private OnBtnClickListener mOnBtnClickListener;

    private TextView mLeftBtn;
    private TextView mRightBtn;
    private TextView mSingleBtn;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 16 dp of padding converted to pixels; at a density of 2.0 this is 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        if (mTitleRes != 0) {
            TextView title = new TextView(getContext());
            title.setText(mTitleRes);
            root.addView(title);
        }
        TextView content = new TextView(getContext());
        if (mContentText != null) {
            content.setText(mContentText);
        } else if (mContentRes != 0) {
            content.setText(mContentRes);
        }
        root.addView(content);
        LinearLayout buttons = new LinearLayout(getContext());
        // The buttons line up at the end edge, below the message.
        buttons.setGravity(Gravity.END);
        if (mShowSingleBtn) {
            mSingleBtn = button(buttons, mSingleBtnRes);
        } else {
            mLeftBtn = button(buttons, mLeftBtnRes);
            mRightBtn = button(buttons, mRightBtnRes);
        }
        root.addView(buttons);
        return root;
    }

    /**
     * Every button sends its clicks to this fragment's onClick, which tells the buttons apart by
     * identity.
     */
    private TextView button(LinearLayout parent, int textRes) {
        TextView button = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setText(textRes);
        button.setOnClickListener(this);
        parent.addView(button);
        return button;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, every press is ignored.
        if (mOnBtnClickListener == null) {
            return;
        }
        // In single-button mode mLeftBtn and mRightBtn are null, so only the first branch can
        // match; in two-button mode mSingleBtn is null instead.
        if (v == mSingleBtn) {
            mOnBtnClickListener.OnSingleClickListener();
        } else if (v == mLeftBtn) {
            mOnBtnClickListener.OnLeftClickListener();
        } else if (v == mRightBtn) {
            mOnBtnClickListener.OnRightClickListener();
        }
    }

    public void setTitle(int titleRes) {
        mTitleRes = titleRes;
    }

    public void setContent(int contentRes) {
        // Clears any text so this resource takes effect. setContent(String) leaves the resource in
        // place, but its text takes priority anyway.
        mContentText = null;
        mContentRes = contentRes;
    }

    public void setContent(String content) {
        mContentText = content;
    }

    public void setLeftBtn(int textRes) {
        mLeftBtnRes = textRes;
    }

    public void setRightBtn(int textRes) {
        mRightBtnRes = textRes;
    }

    public void setSingleBtn(int textRes) {
        mSingleBtnRes = textRes;
    }

    /**
     * Like the other setters, this only affects a view built after the call.
     */
    public void setShowSingleBtn(boolean showSingleBtn) {
        mShowSingleBtn = showSingleBtn;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        mOnBtnClickListener = onBtnClickListener;
    }
}
