package com.nd.sdp.android.module.bbm.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RequestCommand;

/**
 * 互帮互助页面基类：创建时交给 onBaseCreate，提供进度框和后台请求。
 */
public class BaseActivity extends AppCompatActivity {

    protected BaseActivity context;

    protected Handler handler = new Handler();

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        onBaseCreate(savedInstanceState);
    }

    protected void onBaseCreate(Bundle savedInstanceState) {
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 后台执行请求，结果在主线程回调。
     */
    public <T> void postCommand(RequestCommand<T> command, CommandCallback<T> callback) {
        CommandHandler.postCommand(command, callback);
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
