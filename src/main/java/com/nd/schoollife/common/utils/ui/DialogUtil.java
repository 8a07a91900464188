package com.nd.schoollife.common.utils.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.schoollife.ui.common.view.CommonLoadingDialog;
import com.nd.schoollife.ui.common.view.MyDialog;

import lib.dependency.nd.com.forumui.R;

/**
 * 创建各种消息对话框的工具类
 * <p>
 * 此类提供创建各种消息对话框的相关方法
 * </>
 * 创建各种消息对话框的工具类
 */
public final class DialogUtil {

    private DialogUtil() {

    }

    public static final String TAG = DialogUtil.class.getSimpleName();

    /**
     * 构造一个旋转进度条对话框
     * @param context 上下文
     * @param title 标题
     * @param message 消息文本
     * @return 进度条对话框dialog
     */
    public static ProgressDialog createSpinnerProgressDialog(Context context, String title, String message) {

        // The dialog is returned unshown; the caller must call show().
        ProgressDialog mProgDialog = new ProgressDialog(context);

        if (!TextUtils.isEmpty(title)) {
            mProgDialog.setTitle(title);
        }

        // Unlike the method below, the message is set even when null or empty.
        mProgDialog.setMessage(message);
        // Set whether this dialog is indeterminate
        mProgDialog.setIndeterminate(true);
        // Set the style of this ProgressDialog, either STYLE_SPINNER or
        // STYLE_HORIZONTAL.
        // This can only be called before the dialog is shown
        mProgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Whether this dialog can be canceled with the BACK key
        mProgDialog.setCancelable(false);

        return mProgDialog;
    }

    /**
     * 显示一个旋转的progressDialog,style为STYLE_SPINNER样式
     * @param context 上下文
     * @param title 标题
     * @param message 消息文本
     * @return 返回该dialog
     */
    public static ProgressDialog showSpinnerProgressDialog_(Context context, String title, String message) {
        // Despite its name this method does not show the dialog, and it leaves it cancelable.
        ProgressDialog mProgDialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(title)) {
            mProgDialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            mProgDialog.setMessage(message);
        }
        // Set whether this dialog is indeterminate
        mProgDialog.setIndeterminate(true);
        // Set the style of this ProgressDialog, either STYLE_SPINNER or
        // STYLE_HORIZONTAL. This can only be called before the dialog is shown
        mProgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        return mProgDialog;
    }

    /**
     * Plain alias of showConfirmDialog; it shows the dialog immediately.
     */
    public static Dialog showAlertDialog(Context context, String title, String message, boolean cancelable,
                                         final DialogInterface.OnClickListener confirmListener,
                                         final DialogInterface.OnClickListener cancelListener) {
        return showConfirmDialog(context, title, message, cancelable, confirmListener, cancelListener);
    }

    /**
     * 显示弹出的Dialog - 仅有关闭对话框的确定按钮的文字提示
     * @param context 上下文
     * @param title 对话框标题
     * @param message 提示文本
     * @return 显示的对话框
     */
    public static Dialog showAlertDialogWithoutBtnEvent(Context context, String title, String message) {
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        // Passing a null cancel listener hides the cancel button, leaving a single confirm button
        // that only dismisses.
        return showConfirmDialog(context, title, message, true, confirmListener, null);
    }

    /**
     * 获取dialog 用于BaseActivity
     * @param act 上下文
     * @return 加载中对话框
     */
    public static AlertDialog getLoadingDialogForBaseActivity(final Context act) {
        AlertDialog mAlertDialog;
        mAlertDialog = new CommonLoadingDialog(act, R.style.forum_sty_common_loading_dialog);
        // The cancel listener does nothing; back-key cancelling just closes the dialog.
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {

            }
        });
        mAlertDialog.setCancelable(true);
        // Cancelable by back key but not by touching outside the dialog.
        mAlertDialog.setCanceledOnTouchOutside(false);
        return mAlertDialog;
    }

    /**
     * 获取加载中对话框
     * @param context 上下文
     * @return 加载中对话框
     */
    static AlertDialog getLoadingDialog(Context context) {

        AlertDialog mAlertDialog;

        mAlertDialog = new CommonLoadingDialog(context);

        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(false);

        return mAlertDialog;
    }

    /**
     * 实现自定义消息对话框的各种属性
     * @param cancelable 是否可取消
     * @param confirmListener 确定按钮
     * @param cancelListener 取消按钮
     * @return 显示的对话框
     */
    static Dialog showCustomerViewDialog(Context context, String title, View contentView, boolean cancelable,
                                         final DialogInterface.OnClickListener confirmListener,
                                         final DialogInterface.OnClickListener cancelListener) {

        // 实例化dialog的view
        MyDialog mDialog = new MyDialog(context, R.layout.forum_my_dialog);

        // Assumes forum_my_dialog contains views with ids alertTitle and message; otherwise these
        // lookups return null and setText throws.
        TextView titleText = (TextView) mDialog.getCustomerView().findViewById(R.id.alertTitle);
        titleText.setText(title);

        TextView messageText = (TextView) mDialog.getCustomerView().findViewById(R.id.message);
        // 添加自定义的contentView
        if (contentView != null) {
            mDialog.addContentView(contentView);
            // A supplied content view replaces the message text, which is hidden.
            messageText.setVisibility(View.GONE);
        }

        // 添加确定按钮监听
        if (confirmListener != null) {
            mDialog.setPositiveButton(context.getString(R.string.forum_confirm), confirmListener);
        }

        // 添加取消按钮监听
        if (cancelListener != null) {
            // Unlike showConfirmDialog, the cancel button is not hidden when no listener is given.
            mDialog.setNegativeButton(context.getString(R.string.forum_cancel), cancelListener);
        }

        // 是否可以被取消
        if (!cancelable) {
            // Cancelability is only ever turned off here, never explicitly turned on.
            mDialog.setCancelable(false);
        }
        // The dialog is always freshly created, so it is shown on every call.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        return mDialog;
    }

    /**
     * 实现自定义消息对话框的各种属性
     * @param cancelable 是否可取消
     * @param confirmListener 确定按钮
     * @param cancelListener 取消按钮
     * @return 显示的对话框
     */
    public static Dialog showConfirmDialog(Context context, String title, String message, boolean cancelable,
                                           final DialogInterface.OnClickListener confirmListener,
                                           final DialogInterface.OnClickListener cancelListener) {
        // 实例化dialog的view
        MyDialog mDialog = new MyDialog(context, R.layout.forum_my_dialog);

        TextView titleText = (TextView) mDialog.getCustomerView().findViewById(R.id.alertTitle);
        titleText.setText(title);

        TextView messageText = (TextView) mDialog.getCustomerView().findViewById(R.id.message);
        messageText.setText(message);

        // 添加确定按钮监听
        if (confirmListener != null) {
            mDialog.setPositiveButton(context.getString(R.string.forum_confirm), confirmListener);
        }

        // 添加取消按钮监听
        if (cancelListener != null) {
            mDialog.setNegativeButton(context.getString(R.string.forum_cancel), cancelListener);
        } else {
            // 无取消监听，隐藏取消按钮
            mDialog.setCancelBtnVisable(View.GONE);
        }

        // 是否可以被取消
        mDialog.setCancelable(cancelable);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        return mDialog;
    }

    static AlertDialog showSingleChoiseDialog(Context context, String title, String[] itemName, boolean cancelable,
                                              final DialogInterface.OnClickListener confirmListener,
                                              final DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context).setTitle(title);
        // The first item is preselected, and the same listener receives both item taps and the
        // confirm button.
        dialog.setSingleChoiceItems(itemName, 0, confirmListener);

        // 添加确定按钮监听
        dialog.setPositiveButton(context.getString(R.string.forum_confirm), confirmListener);

        // 添加取消按钮监听
        if (cancelListener != null) {
            dialog.setNegativeButton(context.getString(R.string.forum_cancel), cancelListener);
        }

        // 是否可以被取消
        dialog.setCancelable(cancelable);
        return dialog.show();
    }

}
