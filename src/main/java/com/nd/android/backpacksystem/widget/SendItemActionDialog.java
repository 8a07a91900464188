/*
 * Lets the user give a backpack item to another user, with an amount and a message. setData must
 * run before the dialog is used: it stores the receiver, the item and the finish flag, shows the
 * item type's title and resets the inputs. A click on send checks the amount against the cached
 * item and checks the network. SendTask then calls giveItem off the main thread. Its onPostExecute
 * either shows the error, or updates the local backpack, notifies listeners, closes the dialog
 * and, if asked, finishes the activity.
 */
package com.nd.android.backpacksystem.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.helper.BackpackServerMsgParser;
import com.nd.android.backpacksystem.helper.BackpackServiceHelper;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * Dialog that gives an item of the backpack to another user: how many, and a message to go with
 * it. On success the amount leaves the backpack and "event_bp_gift_sent" is posted.
 */
public class SendItemActionDialog extends Dialog {

	private Activity mActivity;
	private long mToUid;
	private int mItemId;
	/** 赠送成功后关闭所在页面（从个人页进入的赠送模式） */
	private boolean mFinishAfterSent;
	private TextView mTvGiftName;
	private EditText mEtAmount;
	private EditText mEtMessage;
	private Button mBtnSend;

	public SendItemActionDialog(Activity context, int theme) {
		super(context, theme);
		// The layout must be set before the findViewById calls below, or they would return null.
		this.setContentView(R.layout.bp_dlg_send_item_action);
		mActivity = context;
		mTvGiftName = (TextView) findViewById(R.id.tvGiftName);
		mEtAmount = (EditText) findViewById(R.id.etGiftAmount);
		mEtMessage = (EditText) findViewById(R.id.etGiftMessage);
		mBtnSend = (Button) findViewById(R.id.btnSendGift);
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	/**
	 * @param toUid 接收者
	 * @param itemId 要赠送的物品
	 * @param finishAfterSent 赠送成功后是否关闭所在页面
	 */
	public void setData(long toUid, int itemId, boolean finishAfterSent) {
		mToUid = toUid;
		mItemId = itemId;
		mFinishAfterSent = finishAfterSent;
		// A missing item or item type leaves the title empty rather than failing.
		Item item = BackpackSystemData.INSTANCE.getItem(itemId);
		ItemType type = item == null ? null : BackpackSystemData.INSTANCE.getItemType(item.getItemTypeId());
		mTvGiftName.setText(type == null || type.getTitle() == null ? "" : type.getTitle());
		// Each setData resets the amount to 1 and clears the message, so a reused dialog does not
		// keep the previous input.
		mEtAmount.setText("1");
		mEtMessage.setText("");
	}

	private void send() {
		// The item is looked up again at send time, so the check uses the amount held in the cache
		// now.
		Item item = BackpackSystemData.INSTANCE.getItem(mItemId);
		int amount;
		try {
			amount = Integer.parseInt(mEtAmount.getText().toString().trim());
		} catch (NumberFormatException e) {
			// Empty or non-numeric text becomes 0, which the next check rejects. For example,
			// "abc" gives 0 and shows the invalid-amount toast, and "5" for an item holding 3 is
			// rejected too.
			amount = 0;
		}
		if (item == null || amount <= 0 || amount > item.getAmount()) {
			ToastUtils.display(mActivity, R.string.bp_send_amount_invalid);
			return;
		}
		if (!CommUtil.judgeNetWorkStatus(mActivity)) {
			ToastUtils.display(mActivity, R.string.bp_network_error_to_set_network);
			return;
		}
		new SendTask(amount, mEtMessage.getText().toString()).execute();
	}

	private class SendTask extends AsyncTask<Void, Void, String> {
		private final int amount;
		private final String message;

		SendTask(int amount, String message) {
			this.amount = amount;
			this.message = message;
		}

		@Override
		protected void onPreExecute() {
			// The button stays disabled until onPostExecute, so a second click cannot start
			// another request for the same gift.
			mBtnSend.setEnabled(false);
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				new BackpackServiceHelper().giveItem(mActivity, mItemId, mToUid, amount, message, "",
						new HashMap<String, Object>());
				// A null result means success; any other value is the error text that
				// onPostExecute shows.
				return null;
			} catch (DaoException e) {
				String msg = BackpackServerMsgParser.parse(mActivity, e);
				// If the parser gives no text, the generic failure string is used.
				return TextUtils.isEmpty(msg) ? mActivity.getString(R.string.bp_send_fail) : msg;
			}
		}

		@Override
		protected void onPostExecute(String error) {
			mBtnSend.setEnabled(true);
			if (error != null) {
				ToastUtils.display(mActivity, error);
				return;
			}
			// The local amount is reduced only after the server call has returned without an
			// exception.
			BackpackSystemData.INSTANCE.reduceItemAmount(mItemId, amount);
			ToastUtils.display(mActivity, R.string.bp_send_succ);
			EventBus.getDefault().post("event_bp_gift_sent");
			dismiss();
			// isFinishing keeps an activity that is already closing from being finished again.
			if (mFinishAfterSent && !mActivity.isFinishing()) {
				mActivity.finish();
			}
		}
	}
}
