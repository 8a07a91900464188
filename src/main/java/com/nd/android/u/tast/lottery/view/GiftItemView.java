/*
 * A clickable frame that holds a vertical column of prize icon over prize name. setData stores the
 * prize, sets its name and loads its picture by dentry id. A click marks the view selected and,
 * only when both a listener and a prize have been set, passes that prize on. Callers can resize
 * the title or reach the icon and title views directly for further styling.
 */
package com.nd.android.u.tast.lottery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;

/**
 * 可选奖品: one of the prizes a drawn category offers, its picture and name; a click selects it and
 * tells the listener which prize was chosen.
 */
public class GiftItemView extends FrameLayout {

	public interface ItemListener {
		void onRecvPrize(Prize prize);
	}

	private final ImageView mPrizeIcon;
	private final TextView mPrizeTitle;
	private Prize mPrize;
	private ItemListener mListener;

	public GiftItemView(Context context) {
		this(context, null);
	}

	public GiftItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setGravity(Gravity.CENTER_HORIZONTAL);
		mPrizeIcon = new ImageView(context);
		mPrizeTitle = new TextView(context);
		mPrizeTitle.setGravity(Gravity.CENTER);
		body.addView(mPrizeIcon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		body.addView(mPrizeTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(body);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view is marked selected on every click, even when no prize or listener is
				// set yet.
				setSelected(true);
				if (mListener != null && mPrize != null) {
					mListener.onRecvPrize(mPrize);
				}
			}
		});
	}

	public void setData(Prize prize) {
		mPrize = prize;
		// prize must be non-null, because its name and image id are read without a check.
		mPrizeTitle.setText(prize.getPrizeName());
		LotteryImageLoader.loadByDentryId(getContext(), mPrizeIcon, prize.getImageId());
	}

	/** the title's text size, in dp */
	public void setTitleStyle(int sizeDip) {
		mPrizeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDip);
	}

	public void setItemListener(ItemListener listener) {
		mListener = listener;
	}

	public ImageView getPrizeIcon() {
		return mPrizeIcon;
	}

	public TextView getPrizeTitle() {
		return mPrizeTitle;
	}
}
