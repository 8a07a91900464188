package com.nd.android.u.tast.lottery.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.lottery.R;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The text to show for a failed lottery request: the service's own message when it gave one, else
 * the network error.
 */
public class LotteryServerMsgParser {

	private DaoException mException;

	public LotteryServerMsgParser(DaoException e) {
		mException = e;
	}

	public String getMessage(Context context) {
		if (mException != null && mException.getExtraErrorInfo() != null
				&& !TextUtils.isEmpty(mException.getExtraErrorInfo().getMessage())) {
			return mException.getExtraErrorInfo().getMessage();
		}
		if (mException != null && mException.getStatus() == null && !TextUtils.isEmpty(mException.getMessage())) {
			return mException.getMessage();
		}
		return context.getString(R.string.lot_network_error);
	}

	public void showMessageToast(Context context) {
		ToastUtils.display(context, getMessage(context));
	}
}
