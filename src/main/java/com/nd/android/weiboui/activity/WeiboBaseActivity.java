/*
 * Base activity that owns a loading dialog for the lock and unlock helpers, reads a
 * first-grade-page flag from the launching intent, and passes data commands to PostCommandUtils or
 * CommandHandler. onCreate must run before any lock or unlock call, because they all go through
 * the dialog it creates. onDestroy releases the dialog and any stored login receiver. Subclasses
 * override onLoginEvent to react to login broadcasts.
 */
package com.nd.android.weiboui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.android.weiboui.utils.common.PostCommandUtils;
import com.nd.android.weiboui.widget.LoadDataProgressDialog;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.util.Map;

public class WeiboBaseActivity extends SocialBaseCompatActivity {
	private LoginReceiver mLoginReceiver;
	
	private LoadDataProgressDialog mProgressDialog;
	protected boolean mbGettingMore = false;

	protected boolean mIsFirstGradePage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mProgressDialog = new LoadDataProgressDialog(this);
        
        // True only when the extra holds exactly the string "is_first_grade_page"; a missing extra
        // gives null and so false.
        mIsFirstGradePage = "is_first_grade_page".equals(WeiboBaseActivity.this.getIntent().getStringExtra("is_first_grade_page"));
        
        getWindow().setBackgroundDrawable(null);
	}
    
    /**
     * Defaults checkFinishing to true.
     */
    public <T> void postCommand(Command<T> command, CommandCallback<T> callback) {
    	postCommand(command, callback, true);
    }
	
	/**
	 * 登录事件回调
	 */
	protected void onLoginEvent() {	}
	
	protected <T> void postCommand(Command<T> command, CommandCallback<T> callback, boolean checkFinishing) {
		PostCommandUtils.postCommand(this, command, callback, checkFinishing);
	}

	public <T> void postCommand(RetrieveDataCommand<T> command, T listener, Map<String, Object> param, boolean force) {
		CommandHandler.postCommand(command, listener, param, force);
	}

	@Override
	protected void onDestroy() {
		// The field is null after this, so a lock or unlock call made after onDestroy would fail.
		if (mProgressDialog != null) {
			mProgressDialog.dismissProgress(false);
			mProgressDialog.dismissProgress(true);
			mProgressDialog = null;
		}

		// Unregistered only when a receiver was stored; clearing the field makes a second pass do
		// nothing.
		if (mLoginReceiver != null) {
			unregisterReceiver(mLoginReceiver);
			mLoginReceiver = null;
		}

		super.onDestroy();
	}

	public void lockLoadData() {
		lockLoadData("");
	}

	public void lockLoadData(String text) {
		mProgressDialog.lockLoadData(text);
	}

	public void lockLoadDataByBlock() {
		lockLoadDataByBlock("");
	}

	public void lockLoadDataByBlock(String text) {
		mProgressDialog.lockLoadData_Block(text);
	}

	public void unLockLoadData() {
		mProgressDialog.unLockLoadData();
	}

	public void unLockLoadDataByBlock() {
		mProgressDialog.unLockLoadData_Block();
	}

	private class LoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Skips the callback while the activity is finishing, so subclasses do not update a
			// closing screen.
			if (!isFinishing()) {
				onLoginEvent();
			}
		}
	}
	

}
