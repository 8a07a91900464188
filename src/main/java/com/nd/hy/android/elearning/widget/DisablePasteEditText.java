/*
 * EditText for exams that refuses paste from the text context menu. onTextContextMenuItem catches
 * the paste id, shows a hint toast and returns false without pasting, and every other menu action
 * goes to EditText as usual.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 考试-禁止粘贴功能.
 */
public class DisablePasteEditText extends EditText {
    private static final int ID_PASTE = android.R.id.paste;  // 粘贴操作的id

    public DisablePasteEditText(Context context) {
        super(context);
    }

    public DisablePasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisablePasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if(id == ID_PASTE) {
            ToastUtil.toast(AppContextUtils.getContext().getResources().getString(R.string.ele_exam_paste_disable_hint));
            // Returning false reports the item as not handled, and the base method that would
            // insert the clipboard is never reached.
            return false;
        }
        return super.onTextContextMenuItem(id);
    }
}
