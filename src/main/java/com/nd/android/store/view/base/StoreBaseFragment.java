/*
 * Base fragment that lets subclasses post commands with a network check and show a progress dialog
 * owned by the fragment. postCommand checks connectivity first and reports a missing network
 * straight to the callback as ErrorCode.APP_NO_NETWORK. By default, results are dropped once the
 * activity is gone or finishing. The lock and unlock methods delegate to a LoadDataProgressDialog
 * created in onCreate, and onDestroy closes both kinds of dialog and releases it.
 */
package com.nd.android.store.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.exception.CmdException;
import com.nd.android.store.exception.ErrorCode;
import com.nd.android.store.util.NetworkUtil;
import com.nd.android.store.view.commonView.LoadDataProgressDialog;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.util.Map;

public abstract class StoreBaseFragment extends Fragment {

    protected boolean mbGettingMore = false;
    private LoadDataProgressDialog mProgressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity can be null here. In that case no dialog is made, and every later lock or
        // unlock call does nothing.
        Activity context = getActivity();
        if (context != null) {
            mProgressDialog = new LoadDataProgressDialog(context);
        }
    }

    public <T> void postCommand(Command<T> command, CmdCallback<T> callback) {
        // The two-argument form always uses the finished-activity guard.
        postCommand(command, callback, true);
    }

    /**
     * Passes straight through to CommandHandler, with no network check or activity guard of its
     * own.
     */
    public <T> void postCommand(RetrieveDataCommand<T> command, T listener, Map<String, Object> param, final boolean checkActivityFinish) {
        CommandHandler.postCommand(command, listener, param, checkActivityFinish);
    }

    public <T> void postCommand(final Command<T> command, final CmdCallback<T> callback, final boolean checkActivityFinish) {
        // When there is no connection, the callback fails at once on the calling thread and
        // CommandHandler is never used.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            if (checkActivityFinish) {
                CommandHandler.postCommand(command, new CommandCallback<T>() {
                    @Override
                    public void onSuccess(T result) {
                        // If the fragment is detached (activity null) or the activity is
                        // finishing, the result is dropped silently, and the callback gets neither
                        // onSuccess nor onFail.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFail(Exception ex) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            callback.onFail(ex);
                        }
                    }
                });
            } else {
                // The callback is passed through unguarded, so it may run after the fragment is
                // detached.
                CommandHandler.postCommand(command, callback);
            }
        } else {
            // getString needs the fragment to be attached to an activity.
            callback.onFail(new CmdException(getString(R.string.store_network_unavailable), null, null, ErrorCode.APP_NO_NETWORK));
        }

    }

    public void lockLoadData() {
        // Shows the cancelable dialog with no message text.
        lockLoadData("");
    }

    public void lockLoadData(String context) {
        if (mProgressDialog != null) {
            mProgressDialog.lockLoadData(context);
        }
    }

    public void lockLoadDataByBlock() {
        // Shows the blocking dialog, which cannot be canceled, with no message text.
        lockLoadDataByBlock("");
    }

    public void lockLoadDataByBlock(String context) {
        if (mProgressDialog != null) {
            mProgressDialog.lockLoadData_Block(context);
        }
    }

    public void unLockLoadData() {
        if (mProgressDialog != null) {
            mProgressDialog.unLockLoadData();
        }
    }

    public void unLockLoadDataByBlock() {
        if (mProgressDialog != null) {
            mProgressDialog.unLockLoadData_Block();
        }
    }

    @Override
    public void onDestroy() {
        if (mProgressDialog != null) {
            // Both calls reset their counters and close the dialogs whatever locks are still
            // pending. Nulling the field turns any later lock call into a no-op.
            mProgressDialog.dismissProgress(false);
            mProgressDialog.dismissProgress(true);
            mProgressDialog = null;
        }
        super.onDestroy();
    }
}
