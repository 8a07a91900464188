/*
 * Dialog offering three log upload choices: upload only the latest log, continue the previous
 * upload, or cancel. Each tap is forwarded to a ClickListenerInterface. init runs from onCreate
 * and builds the view. setClicklistener must be called before the user can tap, because each
 * handler calls the listener directly. The window is stretched to the screen width, centred, and
 * given a fully transparent background.
 */
package com.nd.ui.bean;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sdp.nd.social.settingui.R;

/**
 * 自定义dialog，用于用户选择日志上传方式
 */
public class LogCommitDialog extends Dialog  {
    private Context mContext;
    /**
     * Looked up in init but given no click handler; only the other three text views respond to
     * taps.
     */
    TextView mTVNotFinish;
    TextView mTVUploadLatest;
    TextView mTVContinue;
    TextView mTVCancelUpload;

    /**
     * 弹出框按钮监听事件
     */
    public interface ClickListenerInterface {
        public void doUploadLatestLog();

        public void doContinueUploadLog();

        public void doCancelUploadLog();
    }

    private ClickListenerInterface clickListenerInterface;
    public LogCommitDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.setting_dialog_upload_log, null);
        setContentView(view);

        mTVNotFinish = (TextView) view.findViewById(R.id.tv_not_finish);
        mTVUploadLatest = (TextView) view.findViewById(R.id.tv_only_latest);
        mTVContinue = (TextView) view.findViewById(R.id.tv_continue_upload);
        mTVCancelUpload = (TextView) view.findViewById(R.id.tv_cancel_upload);

        /**
         * 只上传最新的日志
         */
        mTVUploadLatest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doUploadLatestLog();
            }
        });

        /**
         * 继续上次的日志上传
         */
        mTVContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doContinueUploadLog();
            }
        });

        /**
         * 取消上传日志
         */
        mTVCancelUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doCancelUploadLog();
            }
        });

        // This runs after setContentView, so the window exists and its attributes can be changed
        // in place and then applied again.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        // Display metrics give the width in pixels for the current orientation, so the dialog
        // spans the whole screen width.
        lp.width = d.widthPixels; // 宽度为屏幕宽度

        lp.gravity = Gravity.CENTER;

        dialogWindow.setAttributes(lp);

        // A ColorDrawable with alpha 0 replaces the default dialog background, so only the
        // inflated layout's own drawing is visible.
        Drawable drawable = new ColorDrawable();
        drawable.setAlpha(0);
        getWindow().setBackgroundDrawable(drawable);
    }

    /**
     * Replaces any earlier listener; whichever was set last receives all later taps.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
