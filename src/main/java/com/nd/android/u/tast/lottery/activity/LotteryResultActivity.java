/*
 * Shows a lottery prize result screen. It reads a LotteryResult from the launching Intent, fills
 * in the rank texts, prize name and icon, and plays staggered bouncing scale animations on the
 * stars, level block, pink background and prize views. On first window focus, those views are
 * moved out of their nested layouts onto the root RelativeLayout at their measured position, then
 * hidden so each animation can reveal them. Tapping the claim button branches on the prize type: a
 * dialog, a toast, or (for type 3) a progress dialog plus a countdown timer that polls
 * LotMainActivity for the claim outcome and closes the screen on success, failure or timeout.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.android.u.tast.lottery.util.CountDownTimer;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.TaskPubFunction;
import com.nd.android.u.tast.lottery.util.ToastUtils;
import com.nd.commonResource.activity.BaseActivity;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖结果
 * 
 * type 物品分类，用于决定领奖时的显示方式（1、2、3、4）
 */
public class LotteryResultActivity extends BaseActivity {

	/**
	 * Base step length for the level block; the derived values work out to 1100 ms for stars and
	 * the prize title and 700 ms for the gift view.
	 */
	protected final static int DURATION_TICK_LEVEL		= 1000;
	protected final static int DURATION_TICK_STAR		= (int) (DURATION_TICK_LEVEL * 1.1F);
	protected final static int DURATION_TICK_PRIZE_TITLE = DURATION_TICK_STAR;
	protected final static int DURATION_TICK_GIFT_VIEW = (int) (DURATION_TICK_LEVEL * 0.70F);
	/** 超时检测时间 */
	protected final static int TIME_OUT_IN_MS = 5000;

	/**
	 * Intent extra key under which start() stores the Serializable LotteryResult that init() reads
	 * back.
	 */
	protected final static String KEY_LOTTERY_RESULT = ".KEY_LOTTERY_RESULT";

	protected ImageView mImgStar1;
	protected ImageView mImgStar2;
	protected ImageView mImgStar3;
	protected ImageView mImgStar4;

	protected ImageView mImgPinkBg;

	protected TextView mTxtTopLevel;
	protected TextView mTxtBackgroundLevel;

	protected Handler mHandler;
	
	private RelativeLayout mGiftLayout;
	private TextView mTxtPrizeName;
	private ImageView mImgGiftIcon;
	protected RelativeLayout mLevelLayout;
	protected Button mBtnRecvPrize;
	
	protected RelativeLayout mRootLayout;
	/**
	 * Set on the first focused window so the one-time move onto the root layout in adjustView() is
	 * not repeated on later focus changes.
	 */
	protected boolean mbAdjust;
	
	protected ProgressDialog progressDialog; 
	/** 超时检测定时器 */
	protected CountDownTimer timer = new CountDownTimer(TIME_OUT_IN_MS, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			TaskResult result = LotMainActivity.getBusinessSystemClaimResult(mLotteryResult.getType());
			
			Log.d("@@", "claimResult:" + result);
			
			// OK and FAILED fall through on purpose: they show their toast, then share the
			// close-down steps of the WITHOUT_MSG case below them. Any other result leaves the
			// timer ticking.
			switch (result) {
			case OK:
				ToastUtils.displayTimeLong(LotteryResultActivity.this,
						getString(R.string.lot_receive_succ, mLotteryResult.getPrizeName()));
			case OK_WITHOUT_MSG:
				dismissDialog();
				finish();
				// Cancelling here stops further ticks and keeps onFinish from also showing the
				// timeout toast after the screen has already closed.
				cancel();
				break;
			case FAILED:
				ToastUtils.displayTimeLong(LotteryResultActivity.this, getString(R.string.lot_receive_fail));
			case FAILED_WITHOUT_MSG:
				dismissDialog();
				finish();
				cancel();
				break;
			default:
				break;
			}
		}

		@Override
		public void onFinish() {
			ToastUtils.displayTimeLong(LotteryResultActivity.this, getString(R.string.lot_receive_timeout));
			finish();
		}

	};
	
	protected LotteryResult mLotteryResult;
	/**
	 * 
	 * @param activity
	 * @param requestCode
	 * @param result LotteryResult
	 */
	public static void start(Activity activity, int requestCode, LotteryResult result) {
		Intent intent = new Intent(activity, LotteryResultActivity.class);
		intent.putExtra(KEY_LOTTERY_RESULT, result);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();

	}

	protected void init() {
		
		// Must run before setContentView, or the platform rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.lot_result_activity);

		
		initView();

		mLotteryResult = (LotteryResult) getIntent().getSerializableExtra(KEY_LOTTERY_RESULT);
		// Without a result there is nothing to show or claim, so the screen closes at once and no
		// animations are scheduled.
		if (mLotteryResult == null) {
			Logger.e(LotteryResultActivity.class.getSimpleName(), "param is error");
			ToastUtils.displayTimeShort(this, "param is error");
			finish();
		} else {
			setData(mLotteryResult);
			animation();
		}
	}

	protected void initView() {
		mTxtTopLevel = (TextView) findViewById(R.id.txt_level);
		mTxtBackgroundLevel = (TextView) findViewById(R.id.txt_level_background);

		mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		
		mLevelLayout = (RelativeLayout) findViewById(R.id.level_layout);
		
		mImgStar1 = (ImageView) findViewById(R.id.img_star1);
		mImgStar2 = (ImageView) findViewById(R.id.img_star2);
		mImgStar3 = (ImageView) findViewById(R.id.img_star3);
		mImgStar4 = (ImageView) findViewById(R.id.img_star4);

		mImgPinkBg = (ImageView) findViewById(R.id.img_pink_bg);

		// 奖品
		mGiftLayout = (RelativeLayout) findViewById(R.id.prize_layout);
		mImgGiftIcon = (ImageView) findViewById(R.id.img_prize);
		mTxtPrizeName = (TextView) findViewById(R.id.txt_prize_name);

		mBtnRecvPrize = (Button) findViewById(R.id.btn_recv_prize);
		// Disabling the button on the first tap keeps a second tap from showing another dialog or
		// starting the timer twice.
		mBtnRecvPrize.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				v.setEnabled(false);
				v.setClickable(false);
				claimePrize();
			}
		});
		
		mHandler = new Handler();
	}
	
	/**
	 * Reads type, comment and name from the result held since init(); it is only reachable after a
	 * non-null result was loaded.
	 */
	protected void claimePrize() {
		int itemType = mLotteryResult.getType();
		String comment = mLotteryResult.getComment();
		String prizeName = mLotteryResult.getPrizeName();
		showClaimedMessage(itemType, prizeName, comment);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the poll before mLotteryResult is cleared, since onTick dereferences it.
		timer.cancel();
		mLotteryResult = null;
		dismissDialog();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && !mbAdjust) {
			mbAdjust = true;
			adjustView();
		}
	}
	
	/**
	 * Views are moved in sequence from the top, center and body containers onto the root. The
	 * prize views are moved only when both exist in the inflated layout. Everything is hidden
	 * afterwards so the animations reveal them.
	 */
	protected void adjustView() {
		ViewGroup topLayout = (ViewGroup) findViewById(R.id.top_layout);
		adjustView(topLayout, mImgStar1);

		adjustView(topLayout, mLevelLayout);

		adjustView(topLayout, mImgStar2);

		ViewGroup centerLayout = (ViewGroup) findViewById(R.id.center_layout);

		adjustView(centerLayout, mImgStar3);
		adjustView(centerLayout, mImgStar4);

		ViewGroup bodyLayout = (ViewGroup) findViewById(R.id.body_layout);
		adjustView(bodyLayout, mImgPinkBg);

		if (mTxtPrizeName != null &&mGiftLayout != null) {
			adjustView(bodyLayout, mTxtPrizeName);
			adjustView(centerLayout, mGiftLayout);
		}
		
		adjustView(bodyLayout, mBtnRecvPrize);
		setVisibility(View.INVISIBLE);
	}

	protected void setVisibility(int visibility) {
		mImgStar1.setVisibility(visibility);
		mImgStar2.setVisibility(visibility);
		mImgStar3.setVisibility(visibility);
		mImgStar4.setVisibility(visibility);
		mImgPinkBg.setVisibility(visibility);
		mLevelLayout.setVisibility(visibility);
		if (mTxtPrizeName != null && mImgGiftIcon != null) {
			mTxtPrizeName.setVisibility(visibility);
			mGiftLayout.setVisibility(visibility);
		}
	}
	
	/**
	 * Converts the view's on-screen position into margins relative to mRootLayout, detaches it
	 * from parent, and re-adds it to the root with WRAP_CONTENT params carrying those margins and
	 * the old width and height. Example: view at screen (300, 500) and root at (0, 75) gives
	 * leftMargin 300 and topMargin 425. Parents that are neither RelativeLayout nor LinearLayout
	 * leave the view untouched.
	 */
	protected void adjustView(ViewGroup parent, View view) {
		int []location = new int[2];
		int []location_L = new int[2];
		view.getLocationOnScreen(location);
		mRootLayout.getLocationOnScreen(location_L);
		
		if (parent instanceof RelativeLayout) {
			LayoutParams params = (LayoutParams) view.getLayoutParams();
			
			params.leftMargin = location[0] - location_L[0];
			params.topMargin = location[1] - location_L[1];
			parent.removeView(view);
			
			LayoutParams params2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params2.leftMargin = params.leftMargin;
			params2.rightMargin = params.rightMargin;
			
			params2.topMargin = params.topMargin;
			params2.rightMargin = params.rightMargin;
			params2.height = params.height;
			params2.width = params.width;
			mRootLayout.addView(view, params2);
			
		} else if (parent instanceof LinearLayout){
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
			
			params.leftMargin = location[0] - location_L[0];
			params.topMargin = location[1] - location_L[1];
			parent.removeView(view);
			
			LayoutParams params2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params2.leftMargin = params.leftMargin;
			params2.rightMargin = params.rightMargin;
			
			params2.topMargin = params.topMargin;
			params2.rightMargin = params.rightMargin;
			params2.height = params.height;
			params2.width = params.width;
			mRootLayout.addView(view, params2);
		}
	}

	/**
	 * Scales both axes equally around the view's center (pivot 0.5, 0.5 relative to itself).
	 */
	protected Animation createScaleAnimation(float fromScale, float toScale, int duration) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

		scaleAnimation.setDuration(duration);

		return scaleAnimation;
	}

	/**
	 * Five steps whose time fractions sum to 1.0. The view overshoots to 1.88, drops to 0.6 and
	 * settles at 1.0. For 1000 ms the steps last 291, 166, 166, 166 and 208 ms after int
	 * truncation.
	 */
	protected Animation createAnimation1(final View view, int duration) {
		List<ScaleParam> list = new ArrayList<ScaleParam>();
		list.add(new ScaleParam(0.0F, 1.88F, 0.29166666F));
		list.add(new ScaleParam(1.88F, 0.6F, 0.16666667F));
		list.add(new ScaleParam(0.6F, 1.04F, 0.16666667F));
		list.add(new ScaleParam(1.04F, 0.92F, 0.16666667F));
		list.add(new ScaleParam(0.92F, 1.0F, 0.20833333F));

		return createAnimation(view, duration, list);
	}

	/**
	 * A milder bounce whose fractions also sum to 1.0. For 700 ms the steps last 105, 140, 140,
	 * 140 and 175 ms.
	 */
	protected Animation createAnimation2(final View view, int duration) {
		List<ScaleParam> list = new ArrayList<ScaleParam>();
		list.add(new ScaleParam(0.0F, 1.75F, 0.15F));
		list.add(new ScaleParam(1.75F, 0.75F, 0.2F));
		list.add(new ScaleParam(0.75F, 1.08F, 0.2F));
		list.add(new ScaleParam(1.08F, 0.97F, 0.2F));
		list.add(new ScaleParam(0.97F, 1.0F, 0.25F));

		return createAnimation(view, duration, list);
	}

	/**
	 * Builds one ScaleAnimation per step and chains them: the end of step i starts step i+1 on the
	 * same view, while the last step has no listener. Only the first step is returned, so the
	 * caller must start it. An empty list yields null.
	 */
	protected Animation createAnimation(final View view, int duration, List<ScaleParam> params) {

		final List<Animation> list = new ArrayList<Animation>();

		for (ScaleParam scaleParam : params) {
			list.add(createScaleAnimation(scaleParam.fromScale, scaleParam.toScale, (int) (scaleParam.timeScale * duration)));
		}

		for (int i = 0; i < list.size() - 1; i++) {

			final int finalI = i;
			Animation animation = list.get(i);

			doAfterAnimation(view, animation, new AnimationListener() {
				@Override
				public void afterAnimation() {
					view.startAnimation(list.get(finalI + 1));
				}
			});
		}

		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The start hook makes the view visible, which undoes the INVISIBLE set in adjustView(). Both
	 * hooks do nothing once the activity is finishing, so a closing screen stops the chain.
	 */
	protected void doAfterAnimation(final View view, Animation animation, final AnimationListener listener) {
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (!isFinishing()) {
					view.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (!isFinishing()) {
					listener.afterAnimation();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/**
	 * Staggered entry: the level block starts immediately, stars 1 and 2 follow after 70 and 100
	 * ms, the remaining stars and background after 400 ms, and the prize views after 800 ms.
	 */
	protected void animation() {

		mLevelLayout.startAnimation(createAnimation1(mLevelLayout, DURATION_TICK_LEVEL));
		startAnimation1Delay(mImgStar1, 70, DURATION_TICK_STAR);
		startAnimation1Delay(mImgStar2, 100, DURATION_TICK_STAR);
		startAnimation1Delay(mImgStar3, 400, DURATION_TICK_STAR);
		startAnimation1Delay(mImgStar4, 400, DURATION_TICK_STAR);
		startAnimation1Delay(mImgPinkBg, 400, DURATION_TICK_PRIZE_TITLE);
		
		if (mTxtPrizeName != null && mGiftLayout != null) {
			startAnimation2Delay(mGiftLayout, 800, DURATION_TICK_GIFT_VIEW);
			startAnimation2Delay(mTxtPrizeName, 800, DURATION_TICK_PRIZE_TITLE);
		}

	}
	

	/**
	 * Delays go through mHandler on the main thread. The run checks isFinishing so a screen closed
	 * during the delay does not start a new animation.
	 */
	protected void startAnimation1Delay(final View view, int delay, final int duration) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					view.startAnimation(createAnimation1(view, duration));
				}
			}
		}, delay);
	}

	protected void startAnimation2Delay(final View view, int delay, final int duration) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.startAnimation(createAnimation2(view, duration));
			}
		}, delay);
	}

	/**
	 * Both rank text views get the same string from the result's rank. The prize icon is loaded by
	 * its dentry id.
	 */
	protected void setData(LotteryResult result) {
		if (result != null) {
			mTxtTopLevel.setText(TaskPubFunction.getLotRankString(this, mLotteryResult.getRank()));
			mTxtBackgroundLevel.setText(TaskPubFunction.getLotRankString(this, mLotteryResult.getRank()));
			LotteryImageLoader.loadByDentryId(this, mImgGiftIcon, mLotteryResult.getImageId());
			
			if (mTxtPrizeName != null && mImgGiftIcon != null && mGiftLayout != null) {
				mTxtPrizeName.setText(mLotteryResult.getPrizeName());

				mGiftLayout.setSelected(true);
				mTxtPrizeName.setSelected(true);
			}
		}
	}


	/**
	 * 在UI界面上显示领奖的信息
	 * @param itemType
	 * @param prizeName
	 * @param message
	 */
	protected void showClaimedMessage(int itemType,String prizeName, String message) {
		// Type 1 shows a non-cancelable dialog that closes the screen on OK, using the result's
		// comment when it is non-empty or a default tip otherwise.
		if (itemType == 1) {
			// 类型1 ： 弹出提示对话框
			String tipInfo = (null != message) && message.length() > 0 ? message : getString(R.string.lot_get_prise_tip_info);
			new AlertDialog.Builder(this).setTitle(R.string.lot_get_prise).setMessage(tipInfo)
					.setPositiveButton(R.string.lot_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setCancelable(false).create().show();
		} else if (itemType == 2 || itemType == 4) {
			// 类型2、类型4 ： 直接提示并关闭
			finish();
			ToastUtils.displayTimeLong(this, (null != message) && message.length() > 0 ? message : getString(
					R.string.lot_receive_succ, prizeName));
		} else if (itemType == 3) {
			// 类型3 ： 等待业务系统返回领奖结果
			progressDialog = ProgressDialog.show(this, "", getString(R.string.lot_claiming), false);
			// The timer's ticks decide when the progress dialog is dismissed and the screen
			// closed, or onFinish reports a timeout.
			this.timer.start();
		} else {
			// 类型错误
			Log.w("LotResultPopDialog", "@@ 未知的中奖物品类型!!!");
			finish();
		}		
	}
	
	/**
	 * 关闭进度条
	 */
	private void dismissDialog() {
		// Clearing the reference after dismissing makes later calls from onTick or onDestroy
		// no-ops.
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	/**
	 * 缩放动画参数
	 */
	protected class ScaleParam {
		private float fromScale;
		private float toScale;
		private float timeScale;

		public ScaleParam(float fromScale, float toScale, float timeScale) {
			this.fromScale = fromScale;
			this.toScale = toScale;
			this.timeScale = timeScale;
		}
	}

	/**
	 * Called when a non-final chain step ends, unless the activity is finishing.
	 */
	protected interface AnimationListener {
		void afterAnimation();
	}
}
