/*
 * Manages two independent progress dialogs on one activity: a cancellable one and a blocking one
 * that cannot be cancelled. Each kind has a counter, so nested lock calls share one visible
 * dialog. A lock call raises the count and shows a fresh dialog, the matching unlock lowers it and
 * dismisses only at zero, and dismissProgress forces the count to zero.
 */
package com.nd.android.socialshare.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class LoadDataProgressDialog {
	
	private ProgressDialog mProgressDialog; 
	private ProgressDialog mBlockProgressDialog;
	private Activity mActivity;
	
	public LoadDataProgressDialog(Activity activity){
		mActivity = activity;
	}

	
	/**
	 * Outstanding lockLoadData calls. A back press also lowers it and can push it below zero,
	 * which the next lockLoadData resets to 0.
	 */
	private int mDataLoadLock = 0;
	private int mDataLoadLock_Block = 0;

	protected void showProgress(String strContext, boolean isBlock) {
		if(!mActivity.isFinishing()){
			// Each call replaces any existing dialog of the same kind, so repeated locks leave one
			// dialog showing the latest text.
			if (isBlock) {
				if (mBlockProgressDialog != null
						&& !mActivity.isFinishing()) {
					mBlockProgressDialog.dismiss();
					mBlockProgressDialog = null;
				}
				mBlockProgressDialog = new ProgressDialog(
						mActivity);
				mBlockProgressDialog.setMessage(strContext);
				mBlockProgressDialog.setIndeterminate(true);
				mBlockProgressDialog.setCancelable(false);
				mBlockProgressDialog.show();
			} else {
				if (mProgressDialog != null
						&& !mActivity.isFinishing()) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				mProgressDialog = new ProgressDialog(mActivity);
				mProgressDialog.setMessage(strContext);
				mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {

						// Back press lowers the count by one and closes the dialog; returning
						// false leaves the dialog's normal key handling in place.
						if (event.getAction() == KeyEvent.ACTION_DOWN
								&& keyCode == KeyEvent.KEYCODE_BACK) {
							mDataLoadLock--;
							dialog.dismiss();
						}

						return false;
					}

				});
				try {
					mProgressDialog.show();
				} catch (Exception e) {

				}

			}
		}
	}

	/**
	 * Zeroes the counter even while the activity is finishing, but dismisses the dialog only when
	 * it is not.
	 */
	public void dismissProgress(boolean isBlock) {
		if (isBlock) {
			mDataLoadLock_Block = 0;
			if (mBlockProgressDialog != null
					&& !mActivity.isFinishing()) {
				mBlockProgressDialog.dismiss();
				mBlockProgressDialog = null;
			}
		} else {
			mDataLoadLock = 0;
			if (mProgressDialog != null
					&& !mActivity.isFinishing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}

	}

	public void lockLoadData(String text) {
		if (mDataLoadLock < 0) {
			mDataLoadLock = 0;
		}
		mDataLoadLock++;
		showProgress(text, false);
	}

	public void lockLoadData_Block(String text) {
		if (mDataLoadLock_Block < 0) {
			mDataLoadLock_Block = 0;
		}
		mDataLoadLock_Block++;
		showProgress(text, true);
	}

	protected boolean isLockLoadData() {
		return mDataLoadLock > 0;
	}

	/**
	 * Example: two lockLoadData calls make the count 2. The first unlock leaves 1 and keeps the
	 * dialog, and the second reaches 0 and dismisses it. A count already at 0 or below dismisses
	 * immediately.
	 */
	public void unLockLoadData() {
		if (mDataLoadLock > 0) {
			mDataLoadLock--;
			if (mDataLoadLock == 0) {
				dismissProgress(false);
			}
		} else {
			dismissProgress(false);
		}

	}

	public void unLockLoadData_Block() {
		if (mDataLoadLock_Block > 0) {
			mDataLoadLock_Block--;
			if (mDataLoadLock_Block == 0) {
				dismissProgress(true);
			}
		} else {
			dismissProgress(true);
		}

	}
}
