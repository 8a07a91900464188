/*
 * Claims a won prize off the UI thread and shows a progress dialog while the request runs.
 * onPreExecute checks the network first and cancels the task with a toast when it is down.
 * doInBackground calls the jackpot service's pickPrize with the stored turn, sid, category and
 * prize ids. A failure becomes a null result, with its error text in msg. onPostExecute closes the
 * dialog and passes only a non-null prize to handlePrize, an empty hook that subclasses override.
 */
package com.nd.android.u.tast.lottery.common.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.util.CommUtil;
import com.nd.android.u.tast.lottery.util.LotteryServerMsgParser;
import com.nd.android.u.tast.lottery.util.ToastUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Objects;

/**
 * 
 * 领奖
 * 
 *
 */
public class PickPrizeTask extends AsyncTask<Object, Objects, Prize> {
	protected ProgressDialog progressDialog;
	protected String    msg;
	protected Context mContext;
	protected long mTurnId;
	protected long mCateId;
	protected long mSid;
	protected Prize mPrize;
	
	public PickPrizeTask(Context argContext, Prize argPrize, long argTurnId, long argSid ,long argCateId)
	{
		mContext = argContext;
		mPrize = argPrize;
		mTurnId = argTurnId;
		mSid = argSid;
		mCateId = argCateId;
	}
    /**
     * 
     * 初始化Progressbar
     * 
     * @return void
     */
    @Override
	protected void onPreExecute() {
    	//判断网络是否可用
    	if(CommUtil.judgeNetWorkStatus(mContext))
    	{
    		// The dialog is created only on this path, so progressDialog stays null when the
    		// network check fails.
    		progressDialog = ProgressDialog.show(mContext, "", mContext.getString(R.string.lot_on_picking_prize), false);
    	}else
    	{
			ToastUtils.display(mContext, mContext.getString(R.string.lot_network_error));
			cancel(true);
    	}
	}
    /**
     * 
     * 启动领奖任务
     * 
     * @param params 未使用
     * @return 返回Prize
     */
    @Override
	protected Prize doInBackground(Object... params) {
		try
		{
			return LotteryManager.INSTANCE.getJackpotService().pickPrize(mTurnId, mSid, mCateId, mPrize.getPrizeId());
		} catch (DaoException e) {
			// Server errors are mapped to a localized message, and any other exception keeps its
			// raw message; both paths fall through to return null.
			msg = new LotteryServerMsgParser(e).getMessage(mContext);
			e.printStackTrace();
		}catch(Exception e){
			msg = e.getMessage();
			e.printStackTrace();
		}
		return null;
	}
    /**
     * 
     * 当执行完领奖任务后
     * 
     * @param result 领取到的奖品，失败时为null
     * @return void 
     */
    @Override
	protected void onPostExecute(Prize result) {
		if (progressDialog.isShowing()) {
			// dismiss is wrapped because it can throw if the dialog's window is no longer
			// attached, and that failure is ignored.
			try {
				progressDialog.dismiss();
			} catch (Exception e) {

			}
		}
		if (result != null) {
			handlePrize(result);
		}
	}


    /**
     * 领到奖品后的处理, for the subclasses that show the picked prize
     */
    protected void handlePrize(Prize prize) {
    }

}
