/*
 * Base for forum screens: onCreate stores the activity as mCtx, then runs the four init hooks in a
 * fixed order. The class also owns a loading dialog, a submitting progress dialog, a confirm
 * dialog and a tap-to-reload empty view. Each dialog field holds at most one instance, and showing
 * a submitting or confirm dialog first dismisses the current one. onDestroy dismisses all three so
 * none outlives the window. Reload taps reach subclasses through the listener set with
 * setOnReloadClickListener.
 */
package com.nd.schoollife.ui.common.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.schoollife.common.utils.ui.DialogUtil;
import com.nd.schoollife.ui.common.base.interfaces.OnReloadClickedListener;
import com.nd.schoollife.ui.common.view.MyDialog;

import lib.dependency.nd.com.forumui.R;

/**
 * 论坛页面的基类：创建时依次initData（读取参数）、initHeadView、initContentView（设置布局）、initEvent（设置监听）；
 * mCtx为页面本身；加载中、提交中与确认对话框，无数据提示与点击重新加载
 */
public abstract class BaseSchoollifeActivity extends AppCompatActivity {
    /**
     * Set before initData runs, so every hook and later method can use it.
     */
    protected Context mCtx;
    /**
     * Built on the first showLoading call and reused afterwards.
     */
    private AlertDialog mLoadingDialog;
    private OnReloadClickedListener mOnReloadClickedListener;
    private TextView mEmptyView;
    /**
     * Replaced on every showSubmitingDialog call and nulled when dismissed.
     */
    private ProgressDialog mSubmitingDialog;
    private Dialog mConfirmDialog;

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract View initHeadView(Context context);

    protected abstract void initContentView();

    protected abstract void initEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the hooks so they see a non-null context.
        mCtx = this;
        initData(savedInstanceState);
        // The returned header view isn't used here, so attaching it is up to the subclass.
        initHeadView(this);
        initContentView();
        // Runs after initContentView, so the views that listeners attach to already exist.
        initEvent();
    }

    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtil.getLoadingDialogForBaseActivity(this);
        }
        // Skipped while the activity is finishing, because showing a dialog for a closing window
        // can throw. A second call while the dialog is already shown does nothing.
        if (!isFinishing() && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /** 显示提交中的进度对话框 */
    public void showSubmitingDialog(String title, String message) {
        // Dismisses any earlier dialog first, so only one submitting dialog exists and the old one
        // isn't left on screen.
        dismissSubmitingDialog();
        mSubmitingDialog = DialogUtil.createSpinnerProgressDialog(this, title, message);
        mSubmitingDialog.show();
    }

    public void dismissSubmitingDialog() {
        if (mSubmitingDialog != null && mSubmitingDialog.isShowing()) {
            mSubmitingDialog.dismiss();
        }
        // Cleared even if the dialog wasn't showing, so the next show always builds a fresh one.
        mSubmitingDialog = null;
    }

    /**
     * 确认对话框：按钮文字为空时用"确定"/"取消"；按钮的处理由调用者给出（通常最后dismissConfirmDialog）
     */
    public void showConfirmDialog(String title, String message, String positive, String negative,
                                  final View.OnClickListener positiveListener,
                                  final View.OnClickListener negativeListener) {
        // Closes any confirm dialog already open, so this one replaces it instead of stacking on
        // top.
        dismissConfirmDialog();
        final MyDialog dialog = new MyDialog(this, R.layout.forum_my_dialog);
        ((TextView) dialog.getCustomerView().findViewById(R.id.alertTitle)).setText(title);
        ((TextView) dialog.getCustomerView().findViewById(R.id.message)).setText(message);
        // Null or empty text falls back to the confirm string. On a tap, positiveListener receives
        // the dialog's btn_positive view as the clicked view.
        dialog.setPositiveButton(TextUtils.isEmpty(positive) ? getString(R.string.forum_confirm) : positive,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog.getCustomerView().findViewById(R.id.btn_positive));
                        }
                    }
                });
        // Same fallback for the cancel button; negativeListener receives the btn_negative view.
        dialog.setNegativeButton(TextUtils.isEmpty(negative) ? getString(R.string.forum_cancel) : negative,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog.getCustomerView().findViewById(R.id.btn_negative));
                        }
                    }
                });
        // Stored before show, so isConfirmDialogShowing and dismissConfirmDialog can reach it
        // while it is open.
        mConfirmDialog = dialog;
        dialog.show();
    }

    public boolean isConfirmDialogShowing() {
        return mConfirmDialog != null && mConfirmDialog.isShowing();
    }

    public void dismissConfirmDialog() {
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        mConfirmDialog = null;
    }

    /** 菜单项用图标drawableRes */
    public void setMenuIconFromSkin(MenuItem item, int drawableRes) {
        if (item != null) {
            item.setIcon(drawableRes);
        }
    }

    /** 无数据提示被点击时通知listener重新加载 */
    public void setOnReloadClickListener(OnReloadClickedListener listener) {
        mOnReloadClickedListener = listener;
    }

    /** 在页面上显示无数据提示，点击后隐藏并重新加载 */
    public void showEmptyView() {
        // Created and added to the content frame only once; later calls just make it visible
        // again.
        if (mEmptyView == null) {
            mEmptyView = new TextView(this);
            mEmptyView.setGravity(Gravity.CENTER);
            mEmptyView.setText(R.string.forum_str_square_search_nodata);
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hidden before the listener runs, so a reload that finds no data can call
                    // showEmptyView again to bring it back.
                    v.setVisibility(View.GONE);
                    if (mOnReloadClickedListener != null) {
                        mOnReloadClickedListener.onReloadClicked();
                    }
                }
            });
            ((ViewGroup) findViewById(android.R.id.content)).addView(mEmptyView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Becomes visible again after a reload tap hid it, without building a new view.
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing when the activity is destroyed would leak its window, so all three
        // are dismissed before super.onDestroy.
        dismissLoading();
        dismissSubmitingDialog();
        dismissConfirmDialog();
        super.onDestroy();
    }
}
