/*
 * Runs one spin of a 20-panel lottery wheel and reports what was won. On create it reads the
 * launch extras, sizes the panels once layout is done, and loads the jackpot's prize list in the
 * background. Each resume refreshes the remaining draw count. A start click runs the server draw
 * on a plain thread while a handler-driven runnable lights panels every 100 ms. The two meet
 * through the volatile resultPos field: the runnable either stops on the winning panel and opens a
 * result screen, or resets on failure or timeout. Claim results from other components arrive by
 * broadcast into a static map that callers poll by business type.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.bean.Jackpot;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.u.tast.lottery.common.TaskComFactory;
import com.nd.android.u.tast.lottery.common.task.GenericTask;
import com.nd.android.u.tast.lottery.common.task.TaskAdapter;
import com.nd.android.u.tast.lottery.common.task.TaskListener;
import com.nd.android.u.tast.lottery.common.task.TaskParams;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.android.u.tast.lottery.dataStructure.LotPrise;
import com.nd.android.u.tast.lottery.util.CmpPropHelper;
import com.nd.android.u.tast.lottery.util.CommUtil;
import com.nd.android.u.tast.lottery.util.DisplayUtil;
import com.nd.android.u.tast.lottery.util.LotteryServerMsgParser;
import com.nd.android.u.tast.lottery.util.ToastUtils;
import com.nd.android.u.tast.lottery.view.PrizePanelView;
import com.nd.android.u.tast.lottery.view.ScrollDoubleLayout;
import com.nd.commonResource.activity.BaseActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LotMainActivity extends BaseActivity implements View.OnClickListener {
	static final private int LOTTERY_RESULT_CODE = 100;
	/**
	 * Shared by all instances because it is static; filled by the broadcast receiver, read through
	 * getBusinessSystemClaimResult, and cleared on each successful draw before the result event is
	 * fired.
	 */
	private static Map<Integer, TaskResult> busiSysProceeResultMap = new HashMap<Integer, TaskResult>();
	private Context ctx;
	private GenericTask mGetLotCountTask, mGetJackpotInfoTask;
	/**
	 * True from the start click until the spin fails, times out, or the result screen returns;
	 * while true, clicks and back presses are ignored.
	 */
	private boolean mIsLotterying = false;
	/**
	 * Filled by JackpotInfoTask and padded to PRIZE_AMOUNT entries; list index i is shown on panel
	 * i + 1.
	 */
	private List<LotPrise> mLotPriseList = new ArrayList<LotPrise>();
	/**
	 * Set from the jackpot; -1 means no jackpot is available, and a toast says so.
	 */
	private long mTurnId;
	private int mLotNum = 0;
	/**
	 * Default item type from the "itemtype" extra; it picks the prize list, the draw and, when no
	 * item id is given, the count query.
	 */
	private int mItemtype = 10000;
	/**
	 * -1 means no "itemid" extra was given, so the draw count is looked up by item type instead.
	 */
	private int mItemId = -1;
	private PrizePanelView[] prizeViewArr;
	/**
	 * Set after any successful draw so that onDestroy posts a return event on the EventBus.
	 */
	private boolean mHasLoted;

	private Button tvMyLotteryRecord;
	private ImageView mImgUnRecvIcon;
	private ImageView btn_back;

	private LotteryResult mLotteryResult;
	private boolean needBackButton = true;

	/**
	 * Records claim outcomes for the current draw only: a broadcast is stored when it carries a
	 * business type and its log id matches mLotteryResult's id. The "key_is_show_claim_result_msg"
	 * extra picks between the message and no-message variants of OK and FAILED.
	 */
	private BroadcastReceiver businessSystemClaimResultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent data) {
			Log.d("@@", "EVENT_3RD_SYSTEM_CLAIM_RESULT onReceive()" + data);
			final String action = data.getAction();
			if ("event_3rd_system_claim_result".equals(action)) {
				boolean claimResult = data.getBooleanExtra(
						"key_claim_result", false);
				boolean isShowClaimResultMsg = data.getBooleanExtra(
						"key_is_show_claim_result_msg", true);
				int businessType = data.getIntExtra(
						"key_business_type", -1);// 奖项业务类型
				long logId = data.getLongExtra("key_lottery_log_id", -9999);// 记录id
				if (businessType != -1 && mLotteryResult != null && logId == mLotteryResult.getId()) {
					// 存储各类型奖项领取结果
					if (!isShowClaimResultMsg) {
						busiSysProceeResultMap.put(businessType,
								(claimResult ? TaskResult.OK_WITHOUT_MSG : TaskResult.FAILED_WITHOUT_MSG));
					} else {
						busiSysProceeResultMap.put(businessType,
								(claimResult ? TaskResult.OK : TaskResult.FAILED));
					}
				}
			}
		}
	};

	/**
	 * Polled by callers; a business type with no stored outcome yields WAIT, so an absent entry
	 * means "not yet known" rather than failure.
	 */
	public static TaskResult getBusinessSystemClaimResult(int businessType) {
		TaskResult result = busiSysProceeResultMap.get(businessType);
		Log.d("@@", "@@ getBusinessSystemClaimResult:" + result);
		if (result == null) {
			result = TaskResult.WAIT;
		}
		return result;
	}

    /**
     * Fires an app-factory event carrying the draw's log id and its type widened to long, which
     * are the same keys the claim receiver reads back.
     */
    private void broadcastLotteryResultEvent(LotteryResult lotteryResult) {

        MapScriptable<String, Long> map = new MapScriptable<String, Long>();
        map.put("key_lottery_log_id", lotteryResult.getId());
        map.put("key_business_type", (long) lotteryResult.getType());

        Log.d("@@", "@@ triggerEventSync EVENT_LOTTERY_RESULT");
        AppFactory.instance().triggerEvent(this, "event_lottery_result", map);
    }

	private ProgressDialog m_dialog;
	/**
	 * 1-based panel number of the current highlight; it starts on the first panel and, after a
	 * failed or timed-out spin, holds moveCount % 20 instead.
	 */
	private int mCurrentPos = 1;

	/**
	 * Starts a new jackpot load only when none is running, so repeat calls during a load are
	 * dropped.
	 */
	private void getJackpotInfo() {
		if (mGetJackpotInfoTask == null
				|| mGetJackpotInfoTask.getStatus() != AsyncTask.Status.RUNNING) {
			mGetJackpotInfoTask = new JackpotInfoTask();
			mGetJackpotInfoTask.setListener(mGetJackpotInfoTaskListener);
			TaskParams params = new TaskParams();
			mGetJackpotInfoTask.execute(params);
		}
	}

	private Jackpot mJackpot;

	private class JackpotInfoTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			TaskResult _result = TaskResult.OK;
			try {
				// Runs off the UI thread and writes mJackpot, mTurnId and mLotPriseList, which the
				// listener's onPostExecute reads back on the UI thread.
				mJackpot = TaskComFactory.getInstance().getLotteryCom()
						.getLotList(mLotPriseList, mItemtype);
				if (mJackpot != null) {
					mTurnId = mJackpot.getTurnId();
				}

				// 防止服务器端返回的奖品项不足20，这里保证能生成20个奖品
				if (mLotPriseList != null && !mLotPriseList.isEmpty()) {
					// Cycles the server's items to reach 20. With 7 items, left is 13, and indexes
					// 7 to 19 receive copies of items 0 to 6 and then 0 to 5; i % count is always
					// below count, so only original entries are copied.
					int count = mLotPriseList.size();
					if (count < PRIZE_AMOUNT) {
						int left = PRIZE_AMOUNT - count;
						for (int i = 0; i < left; i++) {
							mLotPriseList.add(i + count,
									mLotPriseList.get(i % count));
						}
					}
				}

				// Still returns OK when the turn id is -1, so the panels are filled and the toast
				// is posted to the UI thread.
				if (mTurnId == -1) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ToastUtils.display(ctx, ctx
									.getString(R.string.LOTTERY_NO_AVAILABLE_JACKPOT));

						}

					});

				}

			} catch (DaoException e) {
				// Only a server exception sets a task message; any other exception fails with no
				// message, and the listener then shows the generic connection-failure text.
				LotteryServerMsgParser parser = new LotteryServerMsgParser(e);
				message = parser.getMessage(ctx);
				_result = TaskResult.FAILED;
				e.printStackTrace();
			} catch (Exception e) {
				_result = TaskResult.FAILED;
			}
			return _result;
		}

	}

	/**
	 * Panel count of the wheel; the panel views, list padding, modulo steps and lap arithmetic all
	 * depend on it.
	 */
	private final int PRIZE_AMOUNT = 20;
	/**
	 * Delay in milliseconds between highlight steps of timeThread.
	 */
	private final int TIME_POS = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lot_main);
		ctx = this;
		mItemtype = getIntent().getIntExtra("itemtype", 10000);
		mItemId = getIntent().getIntExtra("itemid", -1);

		// Only the exact value "noneed" hides the back button; an absent or other value keeps it.
		String isNeed = getIntent().getStringExtra("key_need_back_button");
		if ("noneed".equals(isNeed)) {
			needBackButton = false;
		} else {
			needBackButton = true;
		}

		mLotNum = getIntent().getIntExtra("itemcount", 0);

		initComponent();
		initEvent();

		// Panel sizes depend on the measured size of main_body_layout, which is known only after
		// the first layout pass; the listener removes itself so the sizing runs once.
		ViewTreeObserver vto = findViewById(R.id.header_layout)
				.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				findViewById(R.id.header_layout).getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				initPrizeItemView();

			}
		});

		// Started after initComponent, because the listener fills prizeViewArr and enables
		// btnStartLottery.
		getJackpotInfo();
	}

    /**
     * The draw count is refreshed on every resume, for example after returning from a result
     * screen, and only when the network check passes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (CommUtil.judgeNetWorkStatus(ctx)) {
            this.getLotteryCount();
        } else {
            ToastUtils.display(ctx, getString(R.string.lot_network_error));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Unregistering is wrapped in a try block so that an exception there does not stop the
			// rest of the teardown.
			if (businessSystemClaimResultReceiver != null) {
				unregisterReceiver(businessSystemClaimResultReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mHasLoted) {
			EventBus.getDefault().post("event_lot_lottery_return");
		}
		// Removing pending timer steps keeps timeThread from posting to the handler after the
		// views are gone.
		timerHandler.removeCallbacks(timeThread);
		if (mGetJackpotInfoTask != null
				&& mGetJackpotInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
			mGetJackpotInfoTask.cancel(true);
		}
		if (m_dialog != null && m_dialog.isShowing()) {
			m_dialog.dismiss();
		}
		mLotPriseList.clear();
		prizeViewArr = null;
		mLotteryResult = null;
	}

	/**
	 * Called from onCreate before initEvent; the start button stays disabled until the jackpot or
	 * count task enables it.
	 */
	protected void initComponent() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		if (needBackButton) {
			btn_back.setVisibility(View.VISIBLE);
		} else {
			btn_back.setVisibility(View.GONE);
		}
		mImgUnRecvIcon = (ImageView) findViewById(R.id.img_unrecv_icon);

		scrollDoubleLayout1 = (ScrollDoubleLayout) findViewById(R.id.scroll_lot_users1);
		scrollDoubleLayout1.setOnClickListener(this);
		lotlay = (RelativeLayout) findViewById(R.id.lotlay);
		tv_no_lot_users = (TextView) findViewById(R.id.tv_no_lot_users);
		tv_no_lot_users.setOnClickListener(this);

		btnStartLottery = (ImageView) findViewById(R.id.ll_start_lot);
		btnStartLottery.setOnClickListener(this);
		btnStartLottery.setEnabled(false);

		prizeViewArr = new PrizePanelView[PRIZE_AMOUNT];
		
		for (int i = 0; i < PRIZE_AMOUNT; i++) {
			// Panel ids are looked up by name, "ll_lot1" to "ll_lot20", so the array index i maps
			// to the layout view numbered i + 1.
			String prizeViewId = "ll_lot" + (i + 1);
			int prizeViewResId = getResId(prizeViewId, R.id.class);
			prizeViewArr[i] = (PrizePanelView) findViewById(prizeViewResId);
		}

		ll_lot0105 = (RelativeLayout) findViewById(R.id.ll_lot0105);
		ll_lot0610 = (RelativeLayout) findViewById(R.id.ll_lot0610);
		ll_lot1115 = (RelativeLayout) findViewById(R.id.ll_lot1115);
		ll_lot1620 = (RelativeLayout) findViewById(R.id.ll_lot1620);
		tvMyLotteryRecord = (Button) findViewById(R.id.tvMyLotteryRecord);

		// A configured title replaces the layout's text for the record button; an empty or absent
		// property leaves it as it is.
		String str = CmpPropHelper.get().getProperty(
				"my_lottery_record_button_title", null);
		if (!TextUtils.isEmpty(str)) {
			tvMyLotteryRecord.setText(str);
		}

		tvMyLotteryRecord.setOnClickListener(this);

		setMainBackground(false);// 设置初始背景

	}

	private RelativeLayout ll_lot0105, ll_lot0610, ll_lot1115, ll_lot1620;

	/**
	 * Divides the body into 7 rows and 5 columns. With a 1080 x 1400 px body at 3 px per dp: the
	 * width is (1080 - 42) / 5 + 9 = 216 and the height is (1400 - 36) / 7 = 194. Rows ll_lot0105
	 * and ll_lot1115 get the height (the latter 2 dp more), and ll_lot0610 and ll_lot1620 get the
	 * width.
	 */
	private void initPrizeItemView() {
		int width = findViewById(R.id.main_body_layout).getWidth()
				- DisplayUtil.dip2px(this, 14);
		int height = findViewById(R.id.main_body_layout).getHeight();
		height = (height - DisplayUtil.dip2px(this, 12)) / 7;
		width = width / 5;
		width += DisplayUtil.dip2px(this, 3);

		// Panel sizes are applied only for a positive width; the record button margin below is set
		// in every case.
		if (width > 0) {
			RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) ll_lot0105
					.getLayoutParams();
			mlp.height = height;
			ll_lot0105.setLayoutParams(mlp);

			mlp = (RelativeLayout.LayoutParams) ll_lot0610.getLayoutParams();
			mlp.width = width;
			ll_lot0610.setLayoutParams(mlp);

			mlp = (RelativeLayout.LayoutParams) ll_lot1115.getLayoutParams();
			mlp.height = height + DisplayUtil.dip2px(this, 2);
			ll_lot1115.setLayoutParams(mlp);

			mlp = (RelativeLayout.LayoutParams) ll_lot1620.getLayoutParams();
			mlp.width = width;
			ll_lot1620.setLayoutParams(mlp);
		}

		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) findViewById(
				R.id.tvMyLotteryRecord).getLayoutParams();
		// Lifts the record button by a fraction of one row height; with a height of 194 px the
		// margin is 60 px.
		param.bottomMargin = (int) (height / 3.2);

	}

	/**
	 * The handler created here must exist before any start click, because the click posts
	 * timeThread to timerHandler.
	 */
	protected void initEvent() {

		configLotteryTimeGraphics();

		// On API 33 and above the receiver is registered as not exported, so only broadcasts from
		// this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(businessSystemClaimResultReceiver,
					new IntentFilter("event_3rd_system_claim_result"),
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(businessSystemClaimResultReceiver,
					new IntentFilter("event_3rd_system_claim_result"));
		}

		// Receives timeThread's messages on the UI thread: -1 means failure, 0 timeout, 1
		// finished, and any other value is one step whose obj is moveCount % 20.
		timerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

				// Clears every highlight by passing an out-of-range index, and keeps the stopped
				// position so that the next spin continues from it.
				case -1: // 抽奖失败
					mIsLotterying = false;
					btnStartLottery.setEnabled(true);
					resultPos = -2;
					if (msg.obj != null) {
						mCurrentPos = (Integer) msg.obj;
						moveCount = mCurrentPos;
						//传人一个无效的位置
						chgBackGrountNormal(-1);
					}
					initBreath();
					break;
				case 0: // 抽奖超时
					mIsLotterying = false;
					btnStartLottery.setEnabled(true);
					resultPos = -2;
					if (msg.obj != null) {
						mCurrentPos = (Integer) msg.obj;
						moveCount = mCurrentPos;
						//传人一个无效的位置
						chgBackGrountNormal(-1);
					}
					initBreath();
					ToastUtils.displayTimeLong(ctx,
							getString(R.string.lot_fail_timeout));
					break;
				// Lights panel resultPos + 1, which shows list entry resultPos; with resultPos 5
				// it turns off panel 5 and lights panel 6, and the next spin counts from 5.
				case 1: // 抽奖完成
					mCurrentPos = resultPos;
					resultPos = -1;
					chgBackGrountNormal(mCurrentPos);
					chgBackGrountOver(mCurrentPos + 1);
					moveCount = mCurrentPos;
					if (mLotteryResult != null) {
						mLotteryResult.setTurnId(mTurnId);
						// Inside an activity group the result screen is started from the parent so
						// that its result returns there.
						Activity activity = LotMainActivity.this;
						if(getParent() != null){
							activity = getParent();
						}
						
						// mIsLotterying stays true until onActivityResult runs, so the wheel stays
						// locked while the result screen is open.
						if (mLotteryResult.needPickPrize()) {
							LotteryResultPickerActivity.start(activity,
									LOTTERY_RESULT_CODE, mLotteryResult);

						} else {
							LotteryResultActivity.start(activity,
									LOTTERY_RESULT_CODE, mLotteryResult);
						}
					} else {
						ToastUtils.display(ctx, R.string.lottery_finish_error);
						mIsLotterying = false;
						btnStartLottery.setEnabled(true);
						initBreath();
					}
					break;
				// A step moves the light one panel forward; position 0 wraps around, turning off
				// panel 20 and lighting panel 1.
				default:
					if (msg.obj != null) {
						int pos = (Integer) msg.obj;
						if (pos == 0) {
							chgBackGrountNormal(PRIZE_AMOUNT);
							chgBackGrountOver(1);
						} else {
							chgBackGrountNormal(pos);
							chgBackGrountOver(pos + 1);
						}
					}
					break;
				}
			}

		};

		startBreathAnimation();

	}

	/**
	 * Replaces the start button image with the breathing animation and starts it; idle and reset
	 * states call it.
	 */
	private void startBreathAnimation() {
		this.btnStartLottery.setImageResource(R.drawable.lot_main_breath_animation);
		AnimationDrawable animationDrawable = (AnimationDrawable) btnStartLottery
				.getDrawable();
		if (animationDrawable != null) {
			animationDrawable.start();
		}

	}

	/**
	 * Stops the breathing animation and shows the static image that is used during a spin.
	 */
	private void stopBreathAnimation() {
		AnimationDrawable animationDrawable = (AnimationDrawable) btnStartLottery
				.getDrawable();
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
		btnStartLottery.setImageResource(R.drawable.lot_button_over);
	}

	@Override
	public void onClick(View v) {

		// All clicks, including back and records, are ignored while a spin runs.
		if (!mIsLotterying) {
			if (v.getId() == R.id.ll_start_lot) {
				if (!CommUtil.judgeNetWorkStatus(ctx)) {
					ToastUtils.display(ctx, getString(R.string.lot_network_error));
				} else {
					// A non-positive count stops the spin; only a count of exactly 0 shows the "no
					// draws left" toast.
					if (!mIsLotterying && mLotNum > 0) {// 启动抽奖
						// A spin is at least two full laps, because the finish test adds curCircle
						// * 20 to the result position.
						curCircle = 2;
						mIsLotterying = true;
						btnStartLottery.setEnabled(false);
						stopBreathAnimation();
						setMainBackground(true);
						resultPos = -1;
						// The animation starts before the server call returns; resultPos stays -1
						// until the draw thread sets it.
						timerHandler.postDelayed(timeThread, TIME_POS);
						new Thread() {
							@Override
							public void run() {
								tempTime = System.currentTimeMillis();
								try {
									mLotteryResult = TaskComFactory
											.getInstance().getLotteryCom()
											.lottery(ctx, mTurnId, mItemtype);
									// Scans the whole list without breaking, so when several
									// entries share the winning category id the last one wins;
									// with no match, resultPos stays -1 and the wheel spins until
									// it times out.
									int foundPos = -1;
									int priseLen = mLotPriseList.size();
									for (int i = 0; i < priseLen; i++) {
										LotPrise priseItem = mLotPriseList
												.get(i);
										if (priseItem.getCateId() == mLotteryResult
												.getCateId()) {
											foundPos = i;
										}

									}
									// Written from the draw thread and read by timeThread on the
									// UI thread, so resultPos is volatile.
									resultPos = foundPos;

									// Outcomes from an earlier draw are dropped before the new
									// event is fired, so polls return WAIT until the new claims
									// arrive.
									busiSysProceeResultMap.clear();

									broadcastLotteryResultEvent(mLotteryResult);

									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											mHasLoted = true;
											// The local count is decremented without waiting for a
											// fresh server count; onResume reloads it later.
											if (mLotNum > 0) {
												mLotNum--;
											}
											configLotteryTimeGraphics();
										}
									});

								} catch (DaoException e) {

									// Makes timeThread send the failure message on its next tick,
									// which resets the wheel.
									resultPos = -2;
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											LotteryServerMsgParser parser = new LotteryServerMsgParser(
													e);
											parser.showMessageToast(ctx);

										}
									});
									e.printStackTrace();
								}
							}
						}.start();
					} else if (mLotNum == 0) {
						ToastUtils.display(ctx, R.string.lot_fail_notimes);
					}

				}
			} else if (v.getId() == R.id.scroll_lot_users1
					|| v.getId() == R.id.tv_no_lot_users) { // 获奖榜
				// The winners list opens for the current turn id.
				if (!CommUtil.judgeNetWorkStatus(ctx)) {
					ToastUtils
							.display(ctx, getString(R.string.lot_network_error));
				} else {
					Intent intent = new Intent(this, RecentLotteryRecordListActivity.class);
					intent.putExtra("turnId", mTurnId);
					startActivity(intent);
				}
			} else if (v.getId() == R.id.btn_back) {
				this.onBackPressed();
			} else if (v.getId() == R.id.tvMyLotteryRecord) {// 我的奖品
				// Opening "my prizes" hides the unclaimed badge at once, without a server check.
				Intent intent = new Intent(this, MyLotteryRecordListActivity.class);
				startActivity(intent);
				// 清除未领取标志
				mImgUnRecvIcon.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Uses 1-based panel numbers; out-of-range values are only logged.
	 */
	private void chgBackGrountOver(int index) {
		if (index > 0 && index <= PRIZE_AMOUNT) {
			prizeViewArr[index - 1].setSelected(true);
		} else {
			Log.e("DYF", "chgBackGrountOver default:" + index);
		}
	}

	/**
	 * An out-of-range index, such as the -1 passed on failure, turns off every panel rather than
	 * one.
	 */
	private void chgBackGrountNormal(int index) {
		if (index > 0 && index <= PRIZE_AMOUNT) {
			prizeViewArr[index - 1].setSelected(false);
		} else {
			Log.e("DYF", "chgBackGrountOver default:" + index);
			//清空所有
			for (int i = 0; i < prizeViewArr.length; i++) {
				prizeViewArr[i].setSelected(false);
			}
		}

	}


	/**
	 * Switches the body, header, four edge masks and tip to a transparent style during a spin and
	 * back to 70% transparency when idle.
	 */
	private void setMainBackground(boolean bLotterying) {

		if (bLotterying) {
			findViewById(R.id.main_body_layout).setBackgroundColor(getResources().getColor(R.color.lot_transparent));
			findViewById(R.id.header_layout).setBackgroundColor(getResources().getColor(R.color.lot_transparent));

			findViewById(R.id.lot0105_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_transparent));
			findViewById(R.id.lot1115_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_transparent));
			findViewById(R.id.lot1620_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_transparent));
			findViewById(R.id.lot0610_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_transparent));
			findViewById(R.id.txt_tip).setBackgroundColor(getResources().getColor(R.color.lot_transparent));
			((TextView)findViewById(R.id.txt_tip)).setTextColor(getResources().getColor(R.color.lot_lottery_tip_over));
			

		} else {
			findViewById(R.id.main_body_layout).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));
			findViewById(R.id.header_layout).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));

			findViewById(R.id.lot0105_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));
			findViewById(R.id.lot1115_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));
			findViewById(R.id.lot1620_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));
			findViewById(R.id.lot0610_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));
			findViewById(R.id.txt_tip).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));
			((TextView)findViewById(R.id.txt_tip)).setTextColor(getResources().getColor(R.color.lot_lottery_tip));
			

		}

	}

	/**
	 * The button is enabled only after a successful count query that finds at least one draw; a
	 * failed query leaves the button as it was.
	 */
	private TaskListener mGetLotCountTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				if (mLotNum > 0) {
					btnStartLottery.setEnabled(true);
				} else {
					mLotNum = 0;
					btnStartLottery.setEnabled(false);
				}
				configLotteryTimeGraphics();
			}
		}
	};

	/**
	 * Like getJackpotInfo, this skips the request when a count task is already running.
	 */
	private void getLotteryCount() {
		if (mGetLotCountTask == null
				|| mGetLotCountTask.getStatus() != AsyncTask.Status.RUNNING) {
			mGetLotCountTask = new LotteryCountTask();
			mGetLotCountTask.setListener(mGetLotCountTaskListener);
			TaskParams params = new TaskParams();
			mGetLotCountTask.execute(params);
		}
	}

	private class LotteryCountTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			try {
				// The item id, when present, takes priority over the item type for the count
				// lookup.
				if (mItemId != -1) {
					mLotNum = TaskComFactory.getInstance().getLotteryCom()
							.getLotteryTicketCountByItemId(mItemId);
				} else {

					mLotNum = TaskComFactory.getInstance().getLotteryCom()
							.getLotteryCount2(mItemtype);
				}
			} catch (DaoException e) {
				LotteryServerMsgParser parser = new LotteryServerMsgParser(e);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						parser.showMessageToast(ctx);
					}
				});
				e.printStackTrace();
				return TaskResult.FAILED;

			} catch (Exception e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}

	}

	private TaskListener mGetJackpotInfoTaskListener = new TaskAdapter() {

		@Override
		public void onPreExecute(GenericTask task) {
			// The cancelable progress dialog is kept in m_dialog so that onPostExecute and
			// onDestroy can dismiss it.
			m_dialog = ProgressDialog.show(ctx, "",
					getString(R.string.lot_get_data_waiting), true);
			m_dialog.setCancelable(true);

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (m_dialog != null) {
				m_dialog.dismiss();
			}

			if (result == TaskResult.OK) {
				initPriseList();
				// mCurrentPos is 1 on the first load, so the first panel starts highlighted.
				chgBackGrountOver(mCurrentPos);
				// The winners marquee is loaded only after the turn id is known, because it is
				// queried by turn.
				new MarqueeLoadTask().execute();// 获奖信息
				if (mJackpot != null && mJackpot.getUnclaimedCount() > 0) {
					mImgUnRecvIcon.setVisibility(View.VISIBLE);
				} else {
					mImgUnRecvIcon.setVisibility(View.GONE);
				}
				btnStartLottery.setEnabled(true);
			} else if (result == TaskResult.FAILED) {
				// A task message of "-1" is replaced by the network-exception string; any other
				// non-blank message is shown as it is.
				if (task.message != null && !"".equals(task.message.trim())) {
					if("-1".equals(task.getMessage())){
						ToastUtils.display(ctx, getString(R.string.lot_network_exception));
					}else{
						ToastUtils.display(ctx, task.message);
					}
					
				} else {
					ToastUtils.display(ctx,
							getString(R.string.lot_connection_fail));
				}
			}
		}

	};

	/**
	 * Back is swallowed while a spin is running or its result screen is still open.
	 */
	@Override
	public void onBackPressed() {
		if (!mIsLotterying) {
			super.onBackPressed();
		}
	}

	private String getDepartName(long uid) {
		return "";
	}

	private ScrollDoubleLayout scrollDoubleLayout1;
	private RelativeLayout lotlay;
	private TextView tv_no_lot_users;

	/**
	 * Loads recent winners for the current turn and hands them to the scrolling layout in rows of
	 * two.
	 */
	class MarqueeLoadTask extends AsyncTask<Object, Object, TaskResult> {
		private List<LotteryRecord[]> marqueeRows;

		@Override
		protected TaskResult doInBackground(Object... params) {
			try {
				LotteryRecordGroup recordGroup = TaskComFactory.getInstance()
						.getLotteryCom()
						.getRecordMarqueeRaffles(mTurnId);
				marqueeRows = groupRecordPairs(recordGroup);

			} catch (final DaoException ex) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LotteryServerMsgParser parser = new LotteryServerMsgParser(
								ex);
						parser.showMessageToast(LotMainActivity.this);
					}
				});
				ex.printStackTrace();
				return TaskResult.FAILED;
			} catch (Exception e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			showMarquee(result);
		}

		/**
		 * On failure the marquee views are left unchanged; the error toast is shown from
		 * doInBackground.
		 */
		private void showMarquee(TaskResult result) {
			if (result == TaskResult.OK) {
				// An empty or missing list hides the scrolling block and shows the "no winners"
				// text instead.
				if (marqueeRows == null || marqueeRows.size() == 0) {
					tv_no_lot_users.setVisibility(View.VISIBLE);
					lotlay.setVisibility(View.GONE);
				} else {
					tv_no_lot_users.setVisibility(View.GONE);
					lotlay.setVisibility(View.VISIBLE);
					scrollDoubleLayout1.update(marqueeRows);
				}
			}
		}

		/**
		 * 将获奖记录两两分组
		 */
		private List<LotteryRecord[]> groupRecordPairs(
				LotteryRecordGroup recordGroup) {
			// Pairs records into two-slot rows; with 5 records the rows are [r0, r1], [r2, r3] and
			// [r4, null], so a lone last record leaves slot 1 null.
			List<LotteryRecord[]> marqueeDataList = null;
			if (recordGroup == null || recordGroup.getItems() == null) {
				marqueeDataList = new ArrayList<LotteryRecord[]>(0);
			} else {
				marqueeDataList = new ArrayList<LotteryRecord[]>();
				LotteryRecord[] marqueeDataArr = null;
				for (int i = 0; i < recordGroup.getItems().size(); i++) {
					if (i % 2 == 0) {
						marqueeDataArr = new LotteryRecord[2];
						marqueeDataArr[0] = recordGroup.getItems().get(i);
						// An even index that is also the last one is added at once, because no odd
						// index follows to add it.
						if (i == recordGroup.getItems().size() - 1) {
							marqueeDataList.add(marqueeDataArr);
						}
					} else {
						marqueeDataArr[1] = recordGroup.getItems().get(i);
						marqueeDataList.add(marqueeDataArr);
					}
				}
			}
			return marqueeDataList;
		}
	}

	/**
	 * Only the result screen's request code ends the spin: the winning panel is turned off and the
	 * idle state is restored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LOTTERY_RESULT_CODE) {
			chgBackGrountNormal(mCurrentPos + 1);
			initBreath();
		}
	}

	/**
	 * Minimum laps before a result can be shown, and the lap counter during waiting; each click
	 * resets it to 2, and the wait times out once it reaches 10.
	 */
	private int curCircle = 2;

	private long tempTime;

	private Handler timerHandler;

	/**
	 * Returns the screen to idle: it unlocks clicks, enables the button, restarts the breathing
	 * animation and restores the idle backgrounds.
	 */
	private void initBreath() {
		mIsLotterying = false;
		btnStartLottery.setEnabled(true);
		startBreathAnimation();
		setMainBackground(false);

	}

	/**
	 * Reposts itself every TIME_POS ms until the spin ends, choosing one of three paths by
	 * resultPos: -2 for failure, 0 or more for a known result, and -1 for still waiting.
	 */
	private Runnable timeThread = new Runnable() {

		@Override
		public void run() {
			if (resultPos == -2) {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = moveCount % PRIZE_AMOUNT;
				timerHandler.sendMessage(msg);
			} else if (resultPos >= 0) {
				// 已经返回了抽奖的结果
				if (moveCount >= curCircle * PRIZE_AMOUNT + resultPos) {
					// With curCircle 2 and resultPos 5, stepping stops when moveCount reaches 45;
					// the step at 44 lit panel 5, and the finish message then lights panel 6.
					Message msg = new Message();
					msg.what = 1;
					timerHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = moveCount % PRIZE_AMOUNT;
					timerHandler.sendMessage(msg);
					moveCount++;
					timerHandler.postDelayed(timeThread, TIME_POS);
				}
			} else {
				// Starting from moveCount 1, curCircle reaches 10 when moveCount hits 180, so the
				// timeout comes after about 180 steps, roughly 18 seconds.
				if (curCircle >= 10) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = moveCount % PRIZE_AMOUNT;
					timerHandler.sendMessage(msg);
				} else {
					// While waiting, each full lap raises curCircle, so the result branch's finish
					// point moves forward with it.
					if (moveCount >= curCircle * PRIZE_AMOUNT) {
						curCircle++;
					}
					Message msg = new Message();
					msg.what = 2;
					msg.obj = moveCount % PRIZE_AMOUNT;
					timerHandler.sendMessage(msg);
					moveCount++;
					timerHandler.postDelayed(timeThread, TIME_POS);
				}
			}
		}

	};
	private ImageView btnStartLottery;
	private volatile int resultPos = -1;
	/**
	 * Field initializers run in order, so this copies mCurrentPos's initial value of 1; moveCount
	 * then counts steps across laps.
	 */
	private int moveCount = mCurrentPos;
	/**
	 * Reads a static int field by name through reflection and returns -1 when the lookup or read
	 * fails.
	 */
	private int getResId(String variableName, Class<?> c) {
		try {
			Field idField = c.getDeclaredField(variableName);

			return idField.getInt(null);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Binds list entries to panels by index; entries beyond PRIZE_AMOUNT are ignored.
	 */
	private void initPriseList() {
		int priseLen = mLotPriseList.size();

		for (int i = 0; i < priseLen; i++) {

			LotPrise priseItem = mLotPriseList.get(i);
			if (i < PRIZE_AMOUNT) {// 多要的丢掉
				setValue(prizeViewArr[i], priseItem.getImageId(),
						priseItem.getCate_name());
			}
		}
	}

	private void setValue(final PrizePanelView view,
			final String dentryId, final String name) {
		view.setData(dentryId, name);
	}

	/**
	 * 设置剩余抽奖次数显示
	 */
		private void configLotteryTimeGraphics() {

			// Clamps the shown count to the range 0 to 9999: 12345 shows as 9999 and -3 as 0.
			int i = mLotNum > 0 ? mLotNum : 0;
			int num = mLotNum >= 10000 ? 9999 : i;

			// Only the digits get the 13-size span; the appended suffix keeps the view's own text
			// size.
			AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(
					getResources().getDimensionPixelSize(R.dimen.fontsize13),
					false);
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			ssb.append(String.valueOf(num));
			ssb.setSpan(sizeSpan, 0, ssb.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			ssb.append(getString(R.string.lot_remain_count));
			//展示奖品ticket
			((TextView) findViewById(R.id.txt_count)).setText(ssb);


	}

	// 状态选择器
	private StateListDrawable getStateListDrawable(Drawable nodeFocuseNotPress,
			Drawable focuseAndPress) {

		// Returns null unless both drawables are given. States are matched in the order they were
		// added, so the focused and pressed combinations come before the enabled and empty default
		// states.
		StateListDrawable stateListDrawable = null;
		if (nodeFocuseNotPress != null && focuseAndPress != null) {
			stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, focuseAndPress);
			stateListDrawable.addState(new int[] {
					android.R.attr.state_pressed, android.R.attr.state_enabled },
					focuseAndPress);
			stateListDrawable.addState(new int[] { android.R.attr.state_focused },
					focuseAndPress);
			stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
					focuseAndPress);
			stateListDrawable.addState(new int[] { android.R.attr.state_enabled },
					nodeFocuseNotPress);
			stateListDrawable.addState(new int[] {}, nodeFocuseNotPress);
		}
		return stateListDrawable;

	}

}
