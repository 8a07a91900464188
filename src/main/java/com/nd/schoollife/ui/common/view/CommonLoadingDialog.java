/*
 * An AlertDialog whose whole content is a single ProgressBar, for showing that work is in
 * progress.
 */
package com.nd.schoollife.ui.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * 只有一个进度圈的加载中对话框
 */
public class CommonLoadingDialog extends AlertDialog {

    public CommonLoadingDialog(Context context) {
        super(context);
    }

    public CommonLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set in onCreate, which runs when the dialog is first shown, so nothing
        // needs to be done before show().
        setContentView(new ProgressBar(getContext()));
    }
}
