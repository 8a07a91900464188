/*
 * Renders one backpack grid cell for an Item: a shelf background, the item type's icon, title and
 * count, and an expiry label. setData drives everything. It looks up the ItemType in
 * BackpackSystemData, then fills the cell through unEmptyItem, or blanks it through emptyItem when
 * the amount is zero or less. The expiry text comes from formatDelTime and its highlight from
 * isWithIn24Hours. Both read the Item held in mMyGiftInfo, so they rely on setData having stored
 * it first.
 */
package com.nd.android.backpacksystem.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.helper.BackpackImageLoader;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemType;

import java.text.SimpleDateFormat;

public class MybagGridItemView extends RelativeLayout {

	private ImageView mIvShelfLeft;
	private ImageView mIvShelfCenter;
	private ImageView mIvShelfRight;
	private ImageView mIvGiftImage;
	private ImageView mIvShelfWhite;
	private TextView mTvGiftName;
	private TextView mTvGiftTotal;
	private TextView mTvValidTime;
	private Item mMyGiftInfo;
	private Activity mActivity;
	/**
	 * One day is 86,400,000 ms, which fits in an int.
	 */
	private static final int _24_HOUR_IN_MILLIS = 24 * 60 * 60 * 1000;

	public MybagGridItemView(Activity activity) {
		super(activity);
		mActivity = activity;
		initView();
	}

	/**
	 * Inflates bp_mybag_grid_item into this layout with attachToRoot true and caches the child
	 * views; every later method assumes these lookups found their views.
	 */
	private void initView() {

		LayoutInflater.from(mActivity).inflate(R.layout.bp_mybag_grid_item,
				this, true);
		mIvShelfLeft = (ImageView) findViewById(R.id.ivShelfLeft);
		mIvShelfCenter = (ImageView) findViewById(R.id.ivShelfCenter);
		mIvShelfRight = (ImageView) findViewById(R.id.ivShelfRight);
		mIvGiftImage = (ImageView) findViewById(R.id.ivGiftImage);
		mIvShelfWhite = (ImageView) findViewById(R.id.ivShelfWhite);
		mTvGiftName = (TextView) findViewById(R.id.tvGiftName);
		mTvGiftTotal = (TextView) findViewById(R.id.tvGiftTotal);
		mTvValidTime = (TextView) findViewById(R.id.tvValidTime);
	}

	public void setData(int bgLeftResId, int bgRightResId, Item info,
			String sFormat) {
		mMyGiftInfo = info;
		
		ItemType itemType = BackpackSystemData.INSTANCE.getItemType(mMyGiftInfo.getItemTypeId());
		// When the item type is unknown the method returns before touching any child view, so the
		// cell keeps whatever it showed before.
		if (itemType == null) {
			return;
		}
		mIvShelfWhite.setVisibility(View.VISIBLE);
		mIvShelfCenter.setVisibility(View.GONE);
		mTvGiftName.setVisibility(View.VISIBLE);

		String strTemp = itemType.getIconPath();

		// The default gift icon is set first, so an item without an icon path shows the default
		// instead of the previous item's picture.
		mIvGiftImage.setImageResource(R.drawable.bp_icon_gift_normal);
		if (!TextUtils.isEmpty(strTemp)) {
			mIvGiftImage.setVisibility(View.VISIBLE);

			BackpackImageLoader.loadByDentryId(mActivity, mIvGiftImage,
					itemType.getIconPath());
		}
		if (mMyGiftInfo.getAmount() > 0) {
			mTvGiftTotal.setVisibility(View.VISIBLE);

			// Counts above 999 show the bp_max_value string instead. For example, 1000 shows that
			// string and 999 shows 999.
			int maxNum = 999;
			if (mMyGiftInfo.getAmount() > maxNum) {
				mTvGiftTotal.setText(R.string.bp_max_value);
			} else {
				mTvGiftTotal.setText(String.valueOf(mMyGiftInfo.getAmount()));
			}
			// This must run before the expiry branch below: it makes the validity label visible,
			// and the branch may then hide it again.
			unEmptyItem();
			strTemp = itemType.getTitle();
			if (!TextUtils.isEmpty(strTemp)) {
				mTvGiftName.setText(strTemp);
			} else {
				mTvGiftName.setText("");
			}
			// An expire flag of 0 means no expiry. The label is hidden (INVISIBLE keeps its space)
			// and the name stays black.
			if (mMyGiftInfo.getExpireEnable() == 0) {
				mTvValidTime.setVisibility(View.INVISIBLE);
				mTvGiftName.setTextColor(Color.BLACK);

			} else {
				strTemp = formatDelTime(mMyGiftInfo.getExpireTime(), sFormat);

				if (!TextUtils.isEmpty(strTemp)) {
					mTvValidTime.setVisibility(View.VISIBLE);
					mTvValidTime.setText(strTemp);
				} else {
					mTvValidTime.setText("");
					mTvValidTime.setVisibility(View.INVISIBLE);
				}

				// The raw expire time is passed in, so an item already past expiry also counts as
				// within 24 hours and gets the red styling.
				boolean isWithIn24Hours = isWithIn24Hours(
						mMyGiftInfo.getExpireTime(),
						System.currentTimeMillis());
				if (isWithIn24Hours) {
					mTvGiftName.setTextColor(Color.RED);
					mTvValidTime
							.setBackgroundResource(R.drawable.bp_bg_limit_time_less_than_24h);
				} else {
					mTvGiftName.setTextColor(Color.BLACK);
					mTvValidTime
							.setBackgroundResource(R.drawable.bp_bg_limit_time_greater_than_24h);
				}
			}

			// Each shelf side is replaced independently here, and a 0 id keeps the current
			// background.
			if (bgLeftResId != 0) {
				mIvShelfLeft.setBackgroundResource(bgLeftResId);
			}
			if (bgRightResId != 0) {
				mIvShelfRight.setBackgroundResource(bgRightResId);
			}
		} else {
			// Zero or negative amounts render as an empty shelf slot.
			emptyItem(bgLeftResId, bgRightResId);
		}
	}

	/**
	 * Turns each byte into two lowercase hex digits, masking with 0xFF so negative bytes map to 80
	 * through ff. For example, {10, -1} gives "0aff". A null or empty array returns null rather
	 * than an empty string.
	 */
	public String bytesToHexString(byte[] src) {
		String stringret = null;
		StringBuilder stringBuilder = new StringBuilder("");
		if (src != null && src.length > 0) {
			for (int i = 0; i < src.length; i++) {
				int v = src[i] & 0xFF;
				String hv = Integer.toHexString(v);
				if (hv.length() < 2) {
					stringBuilder.append(0);
				}
				stringBuilder.append(hv);
			}
			stringret = stringBuilder.toString();
		}
		return stringret;
	}

	/**
	 * Unlike the filled path, the shelf backgrounds change only when both ids are non-zero. The
	 * centre shelf image takes the place of the white shelf, icon and texts.
	 */
	public void emptyItem(int bgLeftResId, int bgRightResId) {
		if (bgLeftResId != 0 && bgRightResId != 0) {
			mIvShelfLeft.setBackgroundResource(bgLeftResId);
			mIvShelfRight.setBackgroundResource(bgRightResId);
		}
		mIvShelfWhite.setVisibility(View.INVISIBLE);
		mIvGiftImage.setVisibility(View.INVISIBLE);
		mTvGiftName.setVisibility(View.INVISIBLE);
		mTvGiftTotal.setVisibility(View.INVISIBLE);
		mTvValidTime.setVisibility(View.INVISIBLE);
		mIvShelfCenter.setVisibility(View.VISIBLE);

	}

	/**
	 * Reverses emptyItem. The centre shelf image becomes GONE so it takes no space.
	 */
	private void unEmptyItem() {
		mIvShelfWhite.setVisibility(View.VISIBLE);
		mIvGiftImage.setVisibility(View.VISIBLE);
		mTvGiftName.setVisibility(View.VISIBLE);
		mTvGiftTotal.setVisibility(View.VISIBLE);
		mTvValidTime.setVisibility(View.VISIBLE);
		mIvShelfCenter.setVisibility(View.GONE);
	}

	/**
	 * 格式化时间格式
	 * 
	 * @param mDelTime
	 *            时间
	 * @return 格式化后时间
	 */
	public String formatDelTime(long mDelTime, String sFormat) {
		// Checks the stored item's flag rather than a parameter. From setData this is reached only
		// when the flag is non-zero, so the result there is bp_to followed by mDelTime formatted
		// with the SimpleDateFormat pattern sFormat, which throws if the pattern is null or
		// malformed.
		if (mMyGiftInfo.getExpireEnable() == 0) {
			return mActivity.getString(R.string.bp_time_unlimited_object);
		} else {
			SimpleDateFormat df = new SimpleDateFormat(sFormat);
			return mActivity.getString(R.string.bp_to) + df.format(mDelTime);
		}

	}

	/**
	 * 判断给定的过期时间是否在24小时内过期
	 */
	public boolean isWithIn24Hours(long foundTime, long currentTime) {
		boolean isWithIn24Hours = false;
		// An expire time of 0 is treated as unset and returns false. Otherwise any difference
		// under one day returns true, including negative differences for past times. For example,
		// an expiry 3 hours ahead gives 10,800,000 < 86,400,000, so the result is true.
		if (foundTime != 0) {
			long timeDif = foundTime - currentTime;
			if (timeDif < _24_HOUR_IN_MILLIS) {
				isWithIn24Hours = true;
			}
		}
		return isWithIn24Hours;
	}
}
