/*
 * EditText that reports each text context-menu action, such as paste, copy or cut, to an optional
 * listener before letting the platform carry it out.
 */
package com.nd.schoollife.ui.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框：粘贴等文本菜单操作先交给监听者（如限制粘贴长度），再照常执行
 */
public class ExEditText extends EditText {

    /** 文本菜单项被选中（android.R.id.paste等） */
    public interface OnTextContextMenuItem {
        void onTextContextMenuItem(int id, android.view.View v);
    }

    private OnTextContextMenuItem mOnTextContextMenuItem;

    public ExEditText(Context context) {
        super(context);
    }

    public ExEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextContextMenuItem(OnTextContextMenuItem listener) {
        mOnTextContextMenuItem = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The listener is only notified and returns nothing, so it cannot cancel the action. The
        // method's result is always whatever the platform's handling returns.
        if (mOnTextContextMenuItem != null) {
            mOnTextContextMenuItem.onTextContextMenuItem(id, this);
        }
        return super.onTextContextMenuItem(id);
    }
}
