/*
 * Draws a rating as five star images plus the numeric score, inflated from a fixed layout.
 * setScore resets every star to dark, then lights whole stars for the integer part and may add one
 * half star, drawing each through lightStar, and writes the float into the text. The only
 * constructor takes an AttributeSet, as layout inflation supplies.
 */
package com.nd.hy.android.e.train.certification.library.view.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.e.train.certification.brary.R;

/**
 *  包含了5个星星图标的一个View
 *  当前只用了全星和半星
 */
public class StarView extends LinearLayout {

	private ImageView mIvStar1;
	private ImageView mIvStar2;
	private ImageView mIvStar3;
	private ImageView mIvStar4;
	private ImageView mIvStar5;
	private TextView mTvScore;

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ele_etc_star_view, this, true);
		initView();
	}

	private void initView() {
		mIvStar1 = (ImageView) findViewById(R.id.iv_ele_etc_star1);
		mIvStar2 = (ImageView) findViewById(R.id.iv_ele_etc_star2);
		mIvStar3 = (ImageView) findViewById(R.id.iv_ele_etc_star3);
		mIvStar4 = (ImageView) findViewById(R.id.iv_ele_etc_star4);
		mIvStar5 = (ImageView) findViewById(R.id.iv_ele_etc_star5);
		mTvScore = (TextView) findViewById(R.id.tv_ele_etc_score);
	}

	/**
	 * Example: 3.7 lights stars 1 to 3 fully and star 4 as half; 3.5 lights only stars 1 to 3
	 * because the half test is strictly greater; 0.9, negatives and NaN leave all stars dark;
	 * anything from 5 up, such as 6, lights all five with no half. Only one of the range blocks
	 * below matches any given score.
	 */
	public void setScore(float score) {
		// All stars are darkened first, so a lower score later shows only its own stars.
		lightStar(mIvStar1, false, false);
		lightStar(mIvStar2, false, false);
		lightStar(mIvStar3, false, false);
		lightStar(mIvStar4, false, false);
		lightStar(mIvStar5, false, false);
		if (score >= 1 && score < 2) {
			lightStar(mIvStar1, true, false);
			if (score > 1.5) {
				lightStar(mIvStar2, true, true);
			}
		}
		if (score >= 2 && score < 3) {
			lightStar(mIvStar1, true, false);
			lightStar(mIvStar2, true, false);
			if (score > 2.5) {
				lightStar(mIvStar3, true, true);
			}
		}
		if (score >= 3 && score < 4) {
			lightStar(mIvStar1, true, false);
			lightStar(mIvStar2, true, false);
			lightStar(mIvStar3, true, false);
			if (score > 3.5) {
				lightStar(mIvStar4, true, true);
			}
		}
		if (score >= 4 && score < 5) {
			lightStar(mIvStar1, true, false);
			lightStar(mIvStar2, true, false);
			lightStar(mIvStar3, true, false);
			lightStar(mIvStar4, true, false);
			if (score > 4.5) {
				lightStar(mIvStar5, true, true);
			}
		}
		if (score >= 5) {
			lightStar(mIvStar1, true, false);
			lightStar(mIvStar2, true, false);
			lightStar(mIvStar3, true, false);
			lightStar(mIvStar4, true, false);
			lightStar(mIvStar5, true, false);
		}
		// String concatenation prints the float's default form, so 4 shows as "4.0" and NaN as
		// "NaN".
		mTvScore.setText("" + score);
	}

	/**
	 * 是否点亮星星图标
	 *
	 * @param isHalf 是否点亮半颗星
	 */
	private void lightStar(ImageView ivStar, boolean isLight, boolean isHalf) {
		// setScore passes false first to darken every star before lighting.
		if (isLight) {
			// isHalf matters only when isLight is true; a dark star has no half form.
			if (isHalf) {
				// 半颗
				ivStar.setImageResource(R.drawable.ele_etc_star_dark_half);
			} else {
				// 全颗
				ivStar.setImageResource(R.drawable.ele_etc_star_light);
			}
		} else {
			// 不亮
			ivStar.setImageResource(R.drawable.ele_etc_star_dark);
		}
	}

}
