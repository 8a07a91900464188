/*
 * Manages two independent progress dialogs for one Activity: a non-blocking one that the back key
 * closes, and a blocking one that cannot be cancelled. Each has its own counter. A lock call
 * increments it and shows the dialog, and an unlock call decrements it and dismisses at zero, so
 * nested loads share one dialog until the last finishes. dismissProgress resets the counter
 * outright.
 */
package com.nd.sdf.activityui.ui.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class LoadDataProgressDialog {
	/**
	 * Count of outstanding lockLoadData calls; the back key also decrements it and can push it
	 * below zero.
	 */
	private int mDataLoadLock = 0;
	private int mDataLoadLock_Block = 0;
	private Activity mActivity;

	private ProgressDialog mProgressDialog;
	private ProgressDialog mBlockProgressDialog;

	public LoadDataProgressDialog(Activity argActivity) {
		mActivity = argActivity;
	}

	/**
	 * showProgress 显示等待提示框
	 *
	 * @param strContext
	 * @param isBlock    true表示要阻塞，阻塞的进度框和UI线程绑定 false否则
	 */
	protected void showProgress(String strContext, boolean isBlock) {
		// For a finishing activity nothing is shown, although the caller has already incremented
		// its counter.
		if (mActivity.isFinishing()) {
			return;
		}

		// Each show replaces any existing dialog of the same kind, so at most one of each kind is
		// tracked.
		if (isBlock) {
			if (mBlockProgressDialog != null && !mActivity.isFinishing()) {
				mBlockProgressDialog.dismiss();
				mBlockProgressDialog = null;
			}

			mBlockProgressDialog = new ProgressDialog(mActivity);
			mBlockProgressDialog.setMessage(strContext);
			mBlockProgressDialog.setIndeterminate(true);
			// Not cancelable, so only dismissProgress(true), directly or through an unlock, closes
			// it.
			mBlockProgressDialog.setCancelable(false);
			mBlockProgressDialog.show();
		} else {
			if (mProgressDialog != null && !mActivity.isFinishing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}

			mProgressDialog = new ProgressDialog(mActivity);
			mProgressDialog.setMessage(strContext);
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event) {
					// A back press lowers the count and closes the dialog. For example, a count of
					// 2 drops to 1; the next unlock takes it to 0 and dismisses, and a further
					// unlock sees 0 and calls dismissProgress anyway.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							// 退出
							mDataLoadLock--;
							dialog.dismiss();
						}
					}

					// Returning false leaves the key event to the dialog's default handling.
					return false;
				}
			});
			// Any exception from show is swallowed, leaving mProgressDialog set even if it never
			// appeared.
			try {
				mProgressDialog.show();
			} catch (Exception e) {

			}

		}


	}

	/**
	 * dismissProgress 关闭正在等待提示框
	 *
	 * @param isBlock true表示要阻塞，阻塞的进度框和UI线程绑定 false否则
	 */
	public void dismissProgress(boolean isBlock) {
		if (isBlock) {
			// Zeroes the counter whatever its value, so the dialog closes even with locks still
			// outstanding.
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

	/**
	 * 加锁，并等待等待框
	 *
	 * @param strContext
	 */
	public void lockLoadData(String strContext) {
		// A negative count, left by back presses, is reset so the next lock starts at 1.
		if (mDataLoadLock < 0) {
			mDataLoadLock = 0;
		}

		mDataLoadLock++;
		showProgress(strContext, false);
	}

	public void lockLoadData_Block(String strContext) {
		if (mDataLoadLock_Block < 0) {
			mDataLoadLock_Block = 0;
		}

		mDataLoadLock_Block++;
		showProgress(strContext, true);
	}

	/**
	 * 判断加载进度条是否仍然在显示
	 *
	 * @return true表示显示
	 */
	protected boolean isLockLoadData() {
		// Reflects only the non-blocking counter.
		return mDataLoadLock > 0;
	}

	/**
	 * 解锁，并移除等待框
	 */
	public void unLockLoadData() {
		// With two locks the count is 2: the first unlock leaves 1 and keeps the dialog, and the
		// second reaches 0 and dismisses. Unlocking at 0 or below still dismisses.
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
		// Same counting as unLockLoadData, applied to the blocking dialog.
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
