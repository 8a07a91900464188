/*
 * Manages two progress dialogs on one Activity, one the back key can close and one it cannot, each
 * paired with a count of open load requests. lockLoadData and lockLoadData_Block raise the count
 * and show a fresh dialog that replaces any earlier one of the same kind. unLockLoadData and
 * unLockLoadData_Block lower the count and dismiss only when it reaches zero, so overlapping loads
 * keep a dialog up until the last one ends. dismissProgress resets the count to zero and closes
 * the dialog at once.
 */
package com.nd.android.weiboui.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class LoadDataProgressDialog {
	private Activity mActivity = null;

	private ProgressDialog mProgressDialog;
	private ProgressDialog mBlockProgressDialog;

	/**
	 * Holds lockLoadData calls not yet matched by unLockLoadData; the back key handler can push it
	 * below zero, which lockLoadData then clamps.
	 */
	private int mDataLoadLock = 0;
	private int mDataLoadLock_Block = 0;

	public LoadDataProgressDialog(Activity activity) {
		super();
		this.mActivity = activity;
	}

	// 显示进度条
	protected void showProgress(String strContext, boolean isBlock) {
		if (!mActivity.isFinishing()) {
			if (isBlock) {
				// Dismissing the previous dialog first leaves at most one blocking dialog showing
				// after repeated calls.
				if (mBlockProgressDialog != null && !mActivity.isFinishing()) {
					mBlockProgressDialog.dismiss();
					mBlockProgressDialog = null;
				}

				mBlockProgressDialog = new ProgressDialog(mActivity);
				mBlockProgressDialog.setMessage(strContext);
				mBlockProgressDialog.setIndeterminate(true);
				// Not cancelable, so only dismissProgress(true), directly or through
				// unLockLoadData_Block reaching zero, closes it.
				mBlockProgressDialog.setCancelable(false);
				mBlockProgressDialog.show();
			} else {
				if (mProgressDialog != null && !mActivity.isFinishing()) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}

				mProgressDialog = new ProgressDialog(mActivity);
				mProgressDialog.setMessage(strContext);
				mProgressDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								if (event.getAction() == KeyEvent.ACTION_DOWN)
									if (keyCode == KeyEvent.KEYCODE_BACK) {
										mDataLoadLock--;
										dialog.dismiss();
									}

								// Returning false lets the dialog's own key handling run after the
								// count is lowered.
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

	public void dismissProgress(boolean isBlock) {
		if (isBlock) {
			mDataLoadLock_Block = 0;
			if (mBlockProgressDialog != null && !mActivity.isFinishing()) {
				mBlockProgressDialog.dismiss();
				mBlockProgressDialog = null;
			}
		} else {
			mDataLoadLock = 0;
			if (mProgressDialog != null && !mActivity.isFinishing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	public void lockLoadData(String text) {
		if (mDataLoadLock < 0) {
			mDataLoadLock = 0;
		}

		++mDataLoadLock;
		showProgress(text, false);
	}

	public void lockLoadData_Block(String text) {
		if (mDataLoadLock_Block < 0) {
			mDataLoadLock_Block = 0;
		}

		++mDataLoadLock_Block;
		showProgress(text, true);
	}
	
	protected boolean isLockLoadData() {
		return mDataLoadLock > 0;
	}

	public void unLockLoadData() {
		// Example: two lockLoadData calls give 2; the first unlock leaves 1 and the dialog stays,
		// the second reaches 0 and dismisses it. A count of 0 or less dismisses at once.
		if (mDataLoadLock > 0) {
			--mDataLoadLock;
			if (mDataLoadLock == 0) {
				dismissProgress(false);

			}
		} else {
			dismissProgress(false);
		}
	}

	public void unLockLoadData_Block() {
		if (mDataLoadLock_Block > 0) {
			--mDataLoadLock_Block;
			if (mDataLoadLock_Block == 0) {
				dismissProgress(true);

			}
		} else {
			dismissProgress(true);
		}
	}
}
