/*
 * A bottom-anchored dialog that asks the user to confirm deleting a question or a reply. Callers
 * pass a title, an optional confirm label, a listener and the values isReply, replyId and
 * deletedPosition, which are handed back unchanged in onConfirm. onCreate builds the views.
 * Confirm reports at most once per creation and then dismisses, while cancel or a tap outside
 * dismisses without reporting.
 */
package com.nd.hy.android.elearning.view.qa;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;

public class EleQAConfirmDeleteDialog extends Dialog {
    /**
     * 限制点击频率，判断是否为 500 毫秒内的重复点击
     */
    private static class ClickThrottle {
        private static long lastClickTime;

        public synchronized static boolean isFastClick() {
            long time = System.currentTimeMillis();
            if (time - lastClickTime < 500) {
                return true;
            }
            lastClickTime = time;
            return false;
        }
    }

    protected TextView mTvTitle;
    protected Button mBtnCancel;
    protected Button mBtnConfirm;
    private OnConfirmListener confirmListener;
    private String title;
    private String confirmBtnText;
    protected Context mContext;
    private boolean isReply;
    private int replyId;
    private int deletedPosition;
    /**
     * Guards against a double confirm; onCreate resets it each time the dialog is built.
     */
    private boolean hasClickConfirmDelete = false;
    public interface OnConfirmListener {
        void onConfirm(boolean isReply, int replyId, int deletedPosition);
    }

    public EleQAConfirmDeleteDialog(Context context, String title, OnConfirmListener confirmListener, boolean isReply, int replyId, int deletedPosition) {
        super(context, R.style.ConfirmDialog);
        mContext = context;
        this.title = title;
        this.confirmListener = confirmListener;
        this.isReply = isReply;
        this.replyId = replyId;
        this.deletedPosition = deletedPosition;
    }

    public EleQAConfirmDeleteDialog(Context context, String title, String confirmBtnText, OnConfirmListener confirmListener, boolean isReply, int replyId, int deletedPosition) {
        super(context, R.style.ConfirmDialog);
        mContext = context;
        this.title = title;
        this.confirmBtnText = confirmBtnText;
        this.confirmListener = confirmListener;
        this.isReply = isReply;
        this.replyId = replyId;
        this.deletedPosition = deletedPosition;
    }

    /**
     * Sets no listener; without a later setOnConfirmListener call, confirm only dismisses.
     */
    public EleQAConfirmDeleteDialog(Context context, String title, boolean isReply, int replyId, int deletedPosition) {
        super(context, R.style.ConfirmDialog);
        mContext = context;
        this.title = title;
        this.isReply = isReply;
        this.replyId = replyId;
        this.deletedPosition = deletedPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_qa_dialog_fragment_confirm_delete);
        mTvTitle = (TextView) findViewById(R.id.ele_qa_dialog_fragment_confirm_delete_title_tv);
        mBtnConfirm = (Button) findViewById(R.id.ele_qa_dialog_fragment_confirm_delete_btn_confirm);
        mBtnCancel = (Button) findViewById(R.id.ele_qa_dialog_fragment_confirm_delete_btn_cancel);
        hasClickConfirmDelete = false;
        mTvTitle.setText(title);

        // A null label keeps the confirm text from the layout.
        if(confirmBtnText != null) {
            mBtnConfirm.setText(confirmBtnText);
        }

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!hasClickConfirmDelete) {
                    // Set before the listener runs so a second tap, during the callback or before
                    // dismiss takes effect, is ignored.
                    hasClickConfirmDelete = true;
                    if(confirmListener != null) {
                        confirmListener.onConfirm(isReply, replyId, deletedPosition);
                    }
                    dismiss();
                }
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.DialogWindowAnimVertical);
    }

    /**
     * The listener is read at click time, so replacing it before confirm is tapped changes who
     * gets the callback.
     */
    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
