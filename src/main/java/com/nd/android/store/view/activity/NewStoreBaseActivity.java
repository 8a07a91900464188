/*
 * Base activity that sends commands through PostCommandUtils or CommandHandler and owns one
 * LoadDataProgressDialog for the lock and unlock calls. The dialog is created in onCreate and
 * dismissed and dropped in onDestroy, so the lock methods work only between those two callbacks.
 */
package com.nd.android.store.view.activity;

import android.os.Bundle;

import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.util.PostCommandUtils;
import com.nd.android.store.view.commonView.LoadDataProgressDialog;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.util.Map;

public class NewStoreBaseActivity extends SocialBaseCompatActivity {
    private LoadDataProgressDialog mProgressDialog;
    private boolean mIsLoginHandled;

    public <T> void postCommand(Command<T> cmd, CmdCallback<T> callback) {
        // The two-argument form always locks the UI by passing true.
        postCommand(cmd, callback, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created after super.onCreate. Every lock and unlock method dereferences it.
        mProgressDialog = new LoadDataProgressDialog(this);
    }

    protected <T> void postCommand(Command<T> cmd, CmdCallback<T> callback, boolean lockUi) {
        PostCommandUtils.postCommand(this, cmd, callback, lockUi);
    }

    public <T> void postCommand(RetrieveDataCommand<T> cmd, T callback, Map<String, Object> map, boolean isRefresh) {
        CommandHandler.postCommand(cmd, callback, map, isRefresh);
    }

    @Override
    protected void onDestroy() {
        if (null != mProgressDialog) {
            // dismissProgress is called with both flag values before the reference is cleared.
            mProgressDialog.dismissProgress(false);
            mProgressDialog.dismissProgress(true);
            mProgressDialog = null;
        }
        mIsLoginHandled = false;
        super.onDestroy();
    }

    public void lockLoadData() {
        lockLoadData("");
    }

    public void lockLoadData(String content) {
        mProgressDialog.lockLoadData(content);
    }

    public void lockLoadDataByBlock() {
        // The block variants used for address submission map to lockLoadData_Block and
        // unLockLoadData_Block, separate from the plain lock pair.
        lockLoadDataByBlock("");
    }

    public void lockLoadDataByBlock(String content) {
        mProgressDialog.lockLoadData_Block(content);
    }

    public void unLockLoadData() {
        mProgressDialog.unLockLoadData();
    }

    public void unLockLoadDataByBlock() {
        mProgressDialog.unLockLoadData_Block();
    }

}
