/*
 * Shows a loading dialog made of an animated icon and a message, built and displayed as soon as
 * the constructor runs. The remaining methods hand their work to the wrapped Dialog. show can
 * bring it back after dismiss, and setText changes the message while it is open.
 */
package com.nd.module_im.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;

public class CustomLoadingDialog {

    private ImageView mIvLoadingIcon;
    private TextView mTvDialogContent;
    private Dialog dlg;

    public CustomLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout parameters passed to setContentView below decide
        // the content size.
        View v = inflater.inflate(R.layout.im_chat_loading_progress_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout)v.findViewById(R.id.ll_loading_dialog);
        mIvLoadingIcon = (ImageView) v.findViewById(R.id.iv_loading);
        mTvDialogContent = (TextView) v.findViewById(R.id.tv_loading_dialog_content);
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,R.anim.im_chat_loading_dialog);
        // 使用ImageView显示动画
        mIvLoadingIcon.startAnimation(hyperspaceJumpAnimation);
        mTvDialogContent.setText(msg);
        // The dialog is shown before its content is set, so it is already on screen when the
        // constructor returns. Callers do not need to call show first.
        dlg = new Dialog(context, R.style.im_chat_MyDialog);
        dlg.show();
        // Wrap-content on both axes keeps the dialog as small as its icon and message.
        dlg.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置文本
     * @param msg
     */
    public void setText(String msg){
        mTvDialogContent.setText(msg);
    }

    public void show() { dlg.show(); }
    public void cancel() {dlg.cancel();}
    public void dismiss() {dlg.dismiss();}
    public void setCancelable(boolean flag) {dlg.setCancelable(flag);}
    public void setOnDismissListener(DialogInterface.OnDismissListener pOnDismissListener){
        dlg.setOnDismissListener(pOnDismissListener);
    }
}
