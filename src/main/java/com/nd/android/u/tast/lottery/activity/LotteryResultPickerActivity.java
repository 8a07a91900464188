/*
 * Shows a lottery result that offers at least two optional prizes and lets the user pick one of
 * the first two before claiming it. init builds the views, reads the serialized LotteryResult from
 * the intent and finishes early if it has fewer than two optional prizes; otherwise it fills the
 * two gift items and runs the staged entrance animation. Tapping either gift item stores it in
 * mSelectedPrize, unselects the other item and reveals the claim button. The button runs
 * PrizePickTask, which on success rewrites the result to describe only the picked prize and calls
 * claimePrize, and on failure shows any message and finishes.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.common.task.PickPrizeTask;
import com.nd.android.u.tast.lottery.util.CommUtil;
import com.nd.android.u.tast.lottery.util.DisplayUtil;
import com.nd.android.u.tast.lottery.util.TaskPubFunction;
import com.nd.android.u.tast.lottery.util.ToastUtils;
import com.nd.android.u.tast.lottery.view.GiftItemView;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 抽奖结果页面,2个及其以上只能选择一个奖品
 *
 */
public class LotteryResultPickerActivity extends LotteryResultActivity {

	private TextView mTxtPickerTip;
	private GiftItemView mGiftItemView;
	private GiftItemView mGiftItemView2;
	/**
	 * Holds the prize from the most recent gift item callback; it stays null until one of the two
	 * items reports a tap, and onDestroy clears it.
	 */
	private Prize mSelectedPrize;

	/**
	 * Starts the picker with startActivityForResult so the caller is told under requestCode; the
	 * result is stored under the same extra key that init reads back.
	 */
	public static void start(Activity context,int requestCode, LotteryResult result) {
		Intent starter = new Intent(context, LotteryResultPickerActivity.class);
		starter.putExtra(".KEY_LOTTERY_RESULT", result);
		context.startActivityForResult(starter,requestCode);
	}

	@Override
	protected void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lot_result_picker_activity);

		initView();

		// The key must match the one used in start; a missing extra yields null here and the check
		// below finishes the activity.
		mLotteryResult = (LotteryResult) getIntent().getSerializableExtra(
				".KEY_LOTTERY_RESULT");
        // initView has already run, so the views exist even on this early exit; the return skips
        // setData and animation, which both rely on the first two optional prizes.
        if (null == mLotteryResult || null== mLotteryResult.getOptionalPrizes() || mLotteryResult.getOptionalPrizes().size() < 2){
            finish();
            Logger.e(LotteryResultPickerActivity.class.getSimpleName(),"param is error");
            return;
        }
		setData(mLotteryResult);

		animation();
	}

	@Override
	protected void initView() {
		super.initView();

		mTxtPickerTip = (TextView) findViewById(R.id.txt_picker_tip);
		mGiftItemView = (GiftItemView) findViewById(R.id.gift_view);
		mGiftItemView2 = (GiftItemView) findViewById(R.id.gift_view2);

		// The tip is joined from three string resources, and only the middle part gets its own
		// absolute size, and only when the language is Chinese.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(Html.fromHtml(getString(R.string.lot_picker_tip_first)));
		boolean isZh = "zh".equals(CommUtil.getLanguage(this));
		if (isZh){
			// Passing false means the dimension is applied as raw pixels, not dip.
			final AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.lot_name_test_size), false);
			SpannableStringBuilder ssb2 = new SpannableStringBuilder();
			ssb2.append(getString(R.string.lot_picker_tip_second));
			ssb2.setSpan(absoluteSizeSpan, 0, ssb2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append(ssb2);
		} else {
			ssb.append(getString(R.string.lot_picker_tip_second));// 英文
		}

		ssb.append(getString(R.string.lot_picker_tip_third));
		mTxtPickerTip.setText(ssb);

		// The pixel dimension is converted back to dip before it is handed to setTitleStyle.
		mGiftItemView.setTitleStyle(Tools.pxToDip(this,getResources().getDimension(R.dimen.fontsize13)));
		mGiftItemView.setItemListener(new GiftItemView.ItemListener() {
			@Override
			public void onRecvPrize(Prize prize) {
				// Each listener clears the other item's selection, so at most one of the two items
				// shows as selected and mSelectedPrize matches it.
				mSelectedPrize = prize;
				mGiftItemView2.setSelected(false);
				mBtnRecvPrize.setVisibility(View.VISIBLE);
			}
		});
		mGiftItemView2.setTitleStyle(Tools.pxToDip(this,getResources().getDimension(R.dimen.fontsize13)));
		mGiftItemView2.setItemListener(new GiftItemView.ItemListener() {
			@Override
			public void onRecvPrize(Prize prize) {
				mSelectedPrize = prize;
				mGiftItemView.setSelected(false);
				mBtnRecvPrize.setVisibility(View.VISIBLE);
			}
		});

        mBtnRecvPrize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button before starting the task keeps a second tap from sending a
                // second pick request.
                v.setEnabled(false);
                v.setClickable(false);
                new PrizePickTask(LotteryResultPickerActivity.this, mSelectedPrize, mLotteryResult.getTurnId(), mLotteryResult.getId(), mLotteryResult.getCateId()).execute();
            }
        });

		// Runs after the tip text is set, so the shrink loop starts from the view's current text
		// size.
		adjustPickerTipLayout();
	}

	/**
	 * 调整文本布局,是它不要与星星重叠了
	 */
	private void adjustPickerTipLayout() {
		// Both star bitmaps are decoded only to read their widths and are recycled at once; a
		// failed decode counts as width zero.
		int star3Width = 0;
		final Bitmap star3Bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.lot_star3);
		if (null != star3Bitmap) {
			star3Width = star3Bitmap.getWidth();
			star3Bitmap.recycle();
		}

		int star4Width = 0;
		final Bitmap star4Bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.lot_star4);
		if (null != star4Bitmap) {
			star4Width = star4Bitmap.getWidth();
			star4Bitmap.recycle();
		}

		int maxWidth = star3Width;
		maxWidth = maxWidth > star4Width ? maxWidth : star4Width;
		final int screenWidth = DisplayUtil.getScreenWidth(this);
		int dotWidth = DisplayUtil.dip2px(this, 36);
		// Example: a 1080 px screen, star widths 120 and 100 px and 36 dp equal to 108 px gives
		// 1080 - 2 * 120 - 108 = 732 px for the tip.
		final int tipMaxWidth = screenWidth - maxWidth * 2 - dotWidth;

		// Only the second and third tip parts are measured, with the view's paint at its current
		// size; the first part is left out of the width check.
		String tip = getString(R.string.lot_picker_tip_second) + getString(R.string.lot_picker_tip_third);
		int fontWidth = (int) mTxtPickerTip.getPaint().measureText(tip);
		float fontSize = mTxtPickerTip.getTextSize();
		// The size shrinks one pixel at a time until the text fits. If tipMaxWidth is zero or
		// negative, the loop stops once the size reaches one pixel.
		while(fontWidth > tipMaxWidth && fontSize > 1){
			fontSize -= 1;
			// COMPLEX_UNIT_PX keeps the size in pixels, the same unit that getTextSize reports.
			mTxtPickerTip.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
			fontWidth = (int) mTxtPickerTip.getPaint().measureText(tip);
		}
	}

	@Override
	protected void setData(LotteryResult lotteryResult) {
		if (lotteryResult != null) {
			// Both level views show the same rank string, read from mLotteryResult rather than the
			// parameter.
			mTxtTopLevel.setText(TaskPubFunction.getLotRankString(this, mLotteryResult.getRank()));
			mTxtBackgroundLevel.setText(TaskPubFunction.getLotRankString(this, mLotteryResult.getRank()));
			// This repeats the check in init, so a result with fewer than two optional prizes
			// leaves the gift items empty instead of failing on get(1).
			if (null == lotteryResult.getOptionalPrizes() || lotteryResult.getOptionalPrizes().size() < 2) {
				return;
			}
			// Only the first two optional prizes are shown; any further entries are ignored.
			mGiftItemView.setData(lotteryResult.getOptionalPrizes().get(0));
			mGiftItemView2.setData(lotteryResult.getOptionalPrizes().get(1));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSelectedPrize = null;
	}

	// 动画效果
	@Override
	protected void animation() {
		// The level layout starts first, then the stars and pink background, then the first and
		// second gift items, with the tip last; each helper receives two timing values.
		mLevelLayout.startAnimation(createAnimation1(mLevelLayout, 1000));

		startAnimation1Delay(mImgStar1, 70, 1100);
		startAnimation1Delay(mImgStar2, 100, 1100);
		startAnimation1Delay(mImgStar3, 400, 1100);
		startAnimation1Delay(mImgStar4, 400, 1100);
		startAnimation1Delay(mImgPinkBg, 400, 1100);

		startAnimation2Delay(mGiftItemView.getPrizeIcon(), 800, 700);
		startAnimation2Delay(mGiftItemView.getPrizeTitle(), 800, 1100);
		startAnimation2Delay(mGiftItemView2.getPrizeIcon(), 1100, 700);
		startAnimation2Delay(mGiftItemView2.getPrizeTitle(), 1100, 1100);

		startAnimation1Delay(mTxtPickerTip, 1200, 1500);

	}

	@Override
	protected void adjustView() {
		// Each view is adjusted against its own parent: the tip inside tip_layout, and each gift's
		// icon and title inside that gift view's first child. setVisibility then hides everything
		// until animated.
		super.adjustView();
		ViewGroup parent = (ViewGroup) findViewById(R.id.tip_layout);
		adjustView(parent, findViewById(R.id.txt_picker_tip));
		parent = (ViewGroup) mGiftItemView.getChildAt(0);
		adjustView(parent, mGiftItemView.getPrizeTitle());
		adjustView(parent, mGiftItemView.getPrizeIcon());
		parent = (ViewGroup) mGiftItemView2.getChildAt(0);
		adjustView(parent, mGiftItemView2.getPrizeTitle());
		adjustView(parent, mGiftItemView2.getPrizeIcon());

		setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setVisibility(int visibility) {
		// Adds the four gift sub-views and the tip to the base visibility switch, so both gift
		// items and the tip view must already be bound.
		super.setVisibility(visibility);
		mGiftItemView.getPrizeIcon().setVisibility(visibility);
		mGiftItemView.getPrizeTitle().setVisibility(visibility);
		mGiftItemView2.getPrizeIcon().setVisibility(visibility);
		mGiftItemView2.getPrizeTitle().setVisibility(visibility);
		mTxtPickerTip.setVisibility(visibility);
	}

	/**
	 * Wraps the inherited pick request with a network check, its own progress dialog and the
	 * success and failure handling; mContext, progressDialog and msg are fields of the parent
	 * task.
	 */
	private class PrizePickTask extends PickPrizeTask {
		public PrizePickTask(Context context, Prize pickedPrize, long turnId, long lotResultId, long cateId) {
			super(context, pickedPrize, turnId, lotResultId, cateId);
		}
		@Override
		protected Prize doInBackground(Object... params) {
			// Without a network it returns null without calling the parent, so onPostExecute takes
			// the failure branch and finishes the activity.
			if (!CommUtil.judgeNetWorkStatus(mContext)) {
				return null;
			}
			return super.doInBackground(params);
		}
		@Override
		protected void onPreExecute() {
			// This four-argument show makes a dialog that the user cannot cancel.
			progressDialog = ProgressDialog.show(mContext, "", mContext.getString(R.string.lot_on_picking_prize), false);
		}

		@Override
		protected void onPostExecute(Prize prize) {
			super.onPostExecute(prize);
			if (prize != null) {
				ToastUtils.displayTimeShort(mContext, mContext.getString(R.string.lot_pick_prize_succ));
				//去领取
				applyPrize(mLotteryResult, prize);
				claimePrize();
			} else {
				if(!TextUtils.isEmpty(msg)){
					ToastUtils.displayTimeShort(mContext,msg);
				}
                finish();
			}
		}

        /**
         * 拾取奖品
         * @param lotteryResult
         * @param prize
         */
        private void applyPrize(LotteryResult lotteryResult, Prize prize) {
            // Copies the picked prize's id, type, image, claim message (as the comment) and name
            // onto the result, then sets the optional prizes to null so the result no longer
            // offers a choice.
            lotteryResult.setPrizeId(prize.getPrizeId());
            lotteryResult.setType(prize.getType());
            lotteryResult.setImageId(prize.getImageId());
            lotteryResult.setComment(prize.getClaimMessage());
            lotteryResult.setPrizeName(prize.getPrizeName());
            lotteryResult.setOptionalPrizes(null);
        }	

	}
}
