/*
 * Turns the result of a flower-sending call into user feedback and follow-up work. Callers show
 * the progress dialog before the request and call dealFlowerResult afterwards. That method picks a
 * message by status, shows it in a custom toast and dismisses the dialog. For statuses other than
 * -1 it also caches the send time, fires a refresh event and lowers the shared flowerLeft count.
 * Status 1 also opens a floating banner below the title bar, which removes itself after four
 * seconds or when tapped; a tap fires the award event.
 */
package com.nd.android.flower.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.flower.R;
import com.nd.android.flower.common.ErrMsgHelper;
import com.nd.android.flower.common.GlobalSetting;
import com.nd.android.flower.dao.FlowerSendStatusDao;
import com.nd.android.flower.service.FlowerSendStatusManager;
import com.nd.android.flower.service.FlowerService;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

public class FlowerSendManager {

	/**
	 * Status codes compared with SendFlowerResult.status; 0 and 2 share one message path, and only
	 * 1 opens the award banner.
	 */
	public static final int FLOWER_SEND_ERR = -1;
	public static final int FLOWER_SEND_SUC = 0;
	public static final int FLOWER_SEND_SUC_AND_AWARD = 1;
	public static final int FLOWER_SEND_SUC_ALREADY = 2;

	/**
	 * How long the award banner stays before the handler removes it: 4 * 1000 = 4000 ms.
	 */
	private static final int DELAY_MILI_SECONDS = 4 * 1000;
	
	private ProgressDialog pdDialog;
	/**
	 * Bound to the Looper of the thread that constructs this object, which is where the delayed
	 * banner removal runs; constructing on a thread without a Looper throws.
	 */
	private Handler handler = new Handler();
	
	private Activity mActivity;
	private FlowerSendStatusDao cacheDao;//缓存到数据库
	
	private WindowManager wm; 
	private LayoutParams wmParams;

	/**
	 * The toast and the banner view are each created once and reused across calls.
	 */
	private Toast toast;
	private View completeView; 

	public FlowerSendManager(Context context) {
		// Later calls dereference mActivity, so the context passed in must resolve to an Activity.
		this.mActivity = StyleUtils.contextThemeWrapperToActivity(context);
		this.pdDialog = new ProgressDialog(mActivity);
		pdDialog.setMessage(mActivity.getString(R.string.flower_send_dialog_data_loadding));
		this.wm = (WindowManager) mActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}
	
	/**
	 * de, when present, takes priority over the SDK message for errors; sickCount is subtracted
	 * from the shared flowerLeft counter after a send that is not an error; uid names the
	 * recipient for the cache, the refresh event and the notice.
	 */
	public void dealFlowerResult(FlowerService.SendFlowerResult sendFlowerResult,int sickCount, DaoException de, long uid) {
		// A null result becomes an error with no message, so the exception text or the default
		// error text is shown.
		if(sendFlowerResult == null) {
			sendFlowerResult = new FlowerService.SendFlowerResult();
			sendFlowerResult.status = FLOWER_SEND_ERR;
		}
		String content = null;
		switch (sendFlowerResult.status) {
		case FLOWER_SEND_SUC:
		case FLOWER_SEND_SUC_ALREADY:
			// A birthday recipient with dayReceiveLimit 0 gets the birthday text even when the
			// server sent its own message.
			if (sendFlowerResult.isBirth && sendFlowerResult.dayReceiveLimit == 0) {
				content = mActivity.getString(R.string.flower_target_user_is_birth_msg);
			} else if (!TextUtils.isEmpty(sendFlowerResult.msg)) {
				content = sendFlowerResult.msg;
			} else {
				content = mActivity.getString(R.string.flower_send_dialog_send_suc_def);
			}
			break;
		case FLOWER_SEND_SUC_AND_AWARD:
			if (!TextUtils.isEmpty(sendFlowerResult.msg)) {
				content = sendFlowerResult.msg;
			} else {
				content = mActivity.getString(R.string.flower_send_dialog_send_suc_redirect);
			}
			break;
		case FLOWER_SEND_ERR:
			// 错误情况：拼装错误内容
			if (de != null) {
				content = ErrMsgHelper.getDaoExceptionErrMsg(mActivity, de);
			} else if (!TextUtils.isEmpty(sendFlowerResult.msg)) {
				// 使用SDK返回信息
				content = sendFlowerResult.msg;
			} else {
				// 使用默认错误消息
				content = mActivity.getString(R.string.flower_send_dialog_send_err);
			}
			
			break;
		// Any unlisted status falls back to the generic error text.
		default:
			content = mActivity.getString(R.string.flower_send_dialog_send_err);
			break;
		}
		
		// The toast is shown before the dialog is hidden, and both steps run for errors too.
		showSendSuccessPopupWindow(content,sendFlowerResult.status);
		hideDialog();
		
		// -1 is FLOWER_SEND_ERR; every other status, including unknown ones that took the default
		// branch, counts as a completed send here.
		if(sendFlowerResult.status!=-1) {
			//save to cache
			saveSendStutas(uid);
			
			//refresh apps
			MapScriptable<String, Object> mapScriptable = new MapScriptable<String, Object>();
			mapScriptable.put("uid", uid);
			AppFactory.instance().triggerEvent(mActivity, "f_refresh_flower_receive_count", mapScriptable);
			
			// Only a positive count is lowered, e.g. 5 left and sickCount 2 gives 3; a count of 0
			// or below stays as it is.
			if(GlobalSetting.flowerLeft>0){
				GlobalSetting.flowerLeft=GlobalSetting.flowerLeft-sickCount;
			}
		}
		
		//send notice
		FlowerSendStatusManager.getInstance().noticeResult(sendFlowerResult.status,uid,content);
	}
	
	/**
	 * save to cache
	 * @param uid
	 */
	private void saveSendStutas(long uid) {
		// The DAO is created on the first completed send and then reused.
		if(this.cacheDao==null){
			this.cacheDao=new FlowerSendStatusDao();
		}
		// Stores the current user, the recipient and the send time in milliseconds.
		this.cacheDao.saveData(GlobalSetting.getCurrentUserUid(), uid, System.currentTimeMillis());
	}
	
	/**
	 * isAddScore receives the result status; only status 1 opens the award banner after the toast.
	 */
	private void showSendSuccessPopupWindow(String contentStr, int isAddScore) {
		//判断页面存活
		if (mActivity.isFinishing()) return;

		if (toast == null) {
			toast = new Toast(mActivity);
		}
		// A fresh view is inflated on each call, so the reused toast always shows the latest text.
		View rootView = LayoutInflater.from(mActivity).inflate(R.layout.flower_send_suc_redirect, null, false);
		TextView tvContent = (TextView) rootView.findViewById(R.id.tv_content);
		tvContent.setText(contentStr);

		//布局位置
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(rootView);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
		
		if(isAddScore==1){
			showFloatWindow(true);
		}
	}
	
	/**
	 * bShow true adds the banner and schedules its removal; false removes it. The layout params
	 * and the view are each built only once.
	 */
	private void showFloatWindow(boolean bShow) {
		if (wmParams == null) {
			wmParams = new LayoutParams();
			// TYPE_PHONE places the banner above application windows; if the system refuses this
			// window type, addView throws and the catch below prints it.
			wmParams.type = LayoutParams.TYPE_PHONE; //非应用窗口，浮动
			wmParams.format = PixelFormat.RGBA_8888;
			wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE; //不获取焦点
			wmParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP; 
			wmParams.x = 0;
			// Pushes the banner down by the title bar height so it sits just below it.
			wmParams.y = mActivity.getResources().getDimensionPixelSize(R.dimen.flower_title_hight);
		
			wmParams.width = LayoutParams.MATCH_PARENT; 
			wmParams.height = LayoutParams.WRAP_CONTENT;
			wmParams.windowAnimations = R.style.Flower_Complete_Animation;
		}
		
		if (completeView == null) {
			completeView = LayoutInflater.from(mActivity).inflate(R.layout.flower_task_complete_view, null);
			completeView.findViewById(R.id.layout_task_over).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A tap removes the banner at once; the delayed removal still runs later, and
					// its removeView failure is caught.
					getAward(mActivity);
					showFloatWindow(false);
				}
			});
		}
		
		try {
			if (bShow) {
				wm.addView(completeView, wmParams);
				// Removal goes back through this method with false after DELAY_MILI_SECONDS.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showFloatWindow(false);
					}
				}, DELAY_MILI_SECONDS);
			} else {
				wm.removeView(completeView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getAward(Activity activity) {
		Logger.d("test", "Go To Get Award!!!");
		// Sends an empty parameter map; the listener of sendFlower_onGetAward handles the award
		// itself.
		AppFactory.instance().triggerEvent(activity, "sendFlower_onGetAward", new MapScriptable<String, Object>());
	}

	public void showDialog() {
		try {
			// Failures from show or dismiss are printed and ignored, so the caller's flow
			// continues.
			pdDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideDialog() {
		try {
			pdDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
