/*
 * Shows one or two honor descriptions from a RankingItemData, either stacked or side by side.
 * setDataAndType stores the arrangement type and calls initView. initView inflates the layout on
 * first use and fills the texts. Only when the view was built with XML attributes does it also
 * apply orientation, margins and text size. For HORIZONTAL, a runnable posted to the offset view
 * checks after layout whether the last line was cut with an ellipsis, and if so it switches to the
 * vertical arrangement.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.util.DisplayUtil;

public class RankingHonorView extends LinearLayout{
    /**
     * 文本水平排布
     */
	public static final int HORIZONTAL = 18;
    /**
     * 文字垂直排布
     */
	public static final int VERTICAL = 17;

    private Context mContext;

    private TextView mHonorDesc;
    private TextView mHonorOffset;

    /**
     * Size passed to setTextSize, taken from the custom attribute or else from a dimension divided
     * by density.
     */
    private float mTextSize;

	private int type;
	/**
	 * Set only by the attribute constructor. With the one-argument constructor it stays null, and
	 * initView skips all styling.
	 */
	private AttributeSet attr;

    public RankingHonorView(Context context) {
        super(context);
        mContext = context;
    }

    public RankingHonorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
		attr = attrs;
    }

	/**
	 * set data and set type
	 * @param data
	 * @param type
	 */
    public void setDataAndType(RankingItemData data, int type) {
		this.type = type;
		initView(data);
    }

	private void initView(final RankingItemData data) {
		// Inflated on the first bind only; a recycled row bound again reuses its views.
		if (mHonorDesc == null) {
			LayoutInflater.from(mContext).inflate(R.layout.ranking_honor_view, this, true);
		}
		// Looked up on every bind, so the fields point at the inflated children whether or not
		// this call inflated them.
		final LinearLayout layout = (LinearLayout) findViewById(R.id.ranking_honor_gridLayout);
		mHonorDesc = (TextView) findViewById(R.id.ranking_honor_desc);
		mHonorOffset = (TextView) findViewById(R.id.ranking_honor_offset);
		setTextData(data);
		// This same params object is changed by both type branches and by the posted runnable, and
		// it is applied back to the offset view further down.
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHonorOffset.getLayoutParams();
		// 自定义属性
		if (attr != null) {
			TypedArray a = mContext.obtainStyledAttributes(attr, R.styleable.RankingHonorView);
			if (type == VERTICAL) {
				setLayoutVertical(params, layout);
				// When the attribute is absent, the fontsize8 pixel size is divided by density.
				mTextSize = a.getDimension(R.styleable.RankingHonorView_ranking_text_size, mContext.getResources()
						.getDimensionPixelSize(R.dimen.fontsize8)
						/ getDesity());
			} else if (type == HORIZONTAL) {
				layout.setOrientation(LinearLayout.HORIZONTAL);
				params.leftMargin = DisplayUtil.dip2px(mContext, 24f);
				params.topMargin = 0;
				mTextSize = a.getDimension(R.styleable.RankingHonorView_ranking_text_size, mContext.getResources()
						.getDimensionPixelSize(R.dimen.fontsize6)
						/ getDesity());
				// Runs after the offset text has been laid out; before that, getLayout returns
				// null. If the last line has ellipsized characters, the text did not fit beside
				// the description, so the vertical arrangement is used.
				mHonorOffset.post(new Runnable() {
					@Override
					public void run() {
						Layout l = mHonorOffset.getLayout();
						if (l != null) {
							int lines = l.getLineCount();
							if (lines > 0) {
								if (l.getEllipsisCount(lines - 1) > 0) {
									setLayoutVertical(params, layout);
								}
							}
						}
					}
				});
			}
			setTextSize();
			mHonorOffset.setLayoutParams(params);

			if (a != null) {
				a.recycle();
			}
		}
	}

	private void setTextData(RankingItemData data) {
		// Only arrays of length 1 or 2 are handled; any other length leaves both texts and their
		// visibility as the previous bind set them.
		if (data.getRankingHonorses().length == 1) {
			String desc = data.getRankingHonorses()[0].getDesc();
			if (!TextUtils.isEmpty(desc)) {
				mHonorDesc.setVisibility(VISIBLE);
				mHonorDesc.setText(desc);
			} else {
				mHonorDesc.setVisibility(GONE);
			}
			// With a single honor the second text view is always hidden, even if it showed text
			// before.
			mHonorOffset.setVisibility(GONE);
		} else if (data.getRankingHonorses().length == 2) {
			String desc = data.getRankingHonorses()[0].getDesc();
			String desc1 = data.getRankingHonorses()[1].getDesc();
			if (!TextUtils.isEmpty(desc)) {
				mHonorDesc.setVisibility(VISIBLE);
				mHonorDesc.setText(desc);
			} else {
				mHonorDesc.setVisibility(GONE);
			}

			if (!TextUtils.isEmpty(desc1)) {
				mHonorOffset.setVisibility(VISIBLE);
				mHonorOffset.setText(desc1);
			} else {
				mHonorOffset.setVisibility(GONE);
			}
		}
	}

	private void setTextSize() {
		mHonorDesc.setTextSize(mTextSize);
		mHonorOffset.setTextSize(mTextSize);
	}

	private void setLayoutVertical(LinearLayout.LayoutParams params,
			LinearLayout layout) {
		// Shared by the VERTICAL case and the ellipsis fallback: no left margin and an 8dp top
		// margin.
		layout.setOrientation(LinearLayout.VERTICAL);
		params.leftMargin = 0;
		params.topMargin = DisplayUtil.dip2px(mContext, 8f);
	}
	
	private float getDesity() {
		return getResources().getDisplayMetrics().density;
	}

}
