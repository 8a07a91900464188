/*
 * Opens one gift bag on the server off the UI thread while a blocking progress dialog is shown,
 * then folds the returned items into the shared BackpackSystemData store. The background step only
 * merges the bag's contents. The bag's own count is reduced and the result announced later on the
 * UI thread, and the caller's listener is told the outcome either way.
 */
package com.nd.android.backpacksystem.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.smartcan.frame.exception.DaoException;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OpenGiftBagTask extends AsyncTask<Boolean, Void, Boolean> {
	private String msg;
	private ProgressDialog mProgressDialog;
	private Activity mActivity;
	private TaskListener mListener;
	private int mItemId;

	public OpenGiftBagTask(Activity activity, int itemId, TaskListener listener) {
		this.mActivity = activity;
		this.mItemId = itemId;
		this.mListener = listener;
	}

	protected void onPreExecute() {
		// Indeterminate and not cancelable, so the user waits until onPostExecute closes it.
		mProgressDialog = ProgressDialog.show(mActivity, null, mActivity.getString(R.string.bp_open_gifts_please_wait), true, false);
	}

	@Override
	protected Boolean doInBackground(Boolean... params) {
		try {
			List<Item> items = BackpackManager.getInstance().getGiftBagService().openGiftBag(mItemId, null);
			if(items != null){
				// Items already held are summed rather than duplicated: holding 3 of an item and
				// receiving 2 leaves 5.
				for(Item item : items) {
					Item temp = BackpackSystemData.INSTANCE.getItem(item.getItemId());
					if(temp == null){
						BackpackSystemData.INSTANCE.appendItem(item);
					} else {
						temp.setAmount(temp.getAmount() + item.getAmount());
					}
				}
			}
		} catch (DaoException e) {
			// Either failure path stores the text that onPostExecute shows as a toast.
			msg = BackpackServerMsgParser.parse(mActivity, e);
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			msg = e.getMessage();
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The dialog is only cancelled while the activity is still alive.
		if (!mActivity.isFinishing()) {
			mProgressDialog.cancel();
		}

		if (result) {
			// Only on success is the opened bag removed, one unit at a time, and a string event
			// posted on the default EventBus.
			BackpackSystemData.INSTANCE.reduceItemAmount(mItemId, 1);
			Toast.makeText(mActivity, mActivity.getString(R.string.bp_msg_open_succ), Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post("event_bp_gift_pack_opened");
		} else {
			Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
		}

		if (mListener != null) {
			mListener.onPostExecute(result);
		}
	}

	public interface TaskListener {
		public void onPostExecute(Boolean result);
	}
}
