/*
 * A Dialog built from a caller-given layout that must hold the ids contentPanel, btn_positive and
 * btn_negative; extra views go into the content area and each button is wired to a DialogInterface
 * listener that is called before the dialog closes.
 */
package com.nd.schoollife.ui.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import lib.dependency.nd.com.forumui.R;

/**
 * 用布局layoutId（标题alertTitle、内容message、内容区contentPanel、确定btn_positive、取消btn_negative）的对话框
 */
public class MyDialog extends Dialog {
    private final View mCustomerView;

    public MyDialog(Context context, int layoutId) {
        super(context);
        // Inflated with no parent, so the layout's root layout parameters are not applied; the
        // view is kept so later calls can look up its buttons and content area.
        mCustomerView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(mCustomerView);
    }

    public View getCustomerView() {
        return mCustomerView;
    }

    /** 把view放进内容区 */
    public void addContentView(View view) {
        ((ViewGroup) mCustomerView.findViewById(R.id.contentPanel)).addView(view);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setButton((Button) mCustomerView.findViewById(R.id.btn_positive), text, listener,
                DialogInterface.BUTTON_POSITIVE);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        setButton((Button) mCustomerView.findViewById(R.id.btn_negative), text, listener,
                DialogInterface.BUTTON_NEGATIVE);
    }

    private void setButton(Button button, String text, final DialogInterface.OnClickListener listener,
                           final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Setting a button also makes it visible; setting it again replaces both its text and its
        // click handler.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(MyDialog.this, which);
                }
                // The dialog closes on every click, even when no listener was given.
                dismiss();
            }
        });
    }

    /**
     * Takes a View visibility constant such as View.GONE, for hiding the negative button after it
     * has been set.
     */
    public void setCancelBtnVisable(int visibility) {
        mCustomerView.findViewById(R.id.btn_negative).setVisibility(visibility);
    }
}
