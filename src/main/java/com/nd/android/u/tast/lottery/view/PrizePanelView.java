/*
 * A vertical cell with a category picture above a single-line, centered name. The picture takes
 * all the spare height. setData sets the name and loads the picture by dentry id, and getName
 * reads back the name shown.
 */
package com.nd.android.u.tast.lottery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.u.tast.lottery.util.LotteryImageLoader;

/**
 * 奖盘上的一格: a slot of the lottery wheel, the category's picture over its name; selected while
 * the wheel's highlight is on it.
 */
public class PrizePanelView extends LinearLayout {

	private ImageView mImage;
	private TextView mName;

	public PrizePanelView(Context context) {
		this(context, null);
	}

	public PrizePanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mImage = new ImageView(context);
		// Height 0 with weight 1 lets the image fill whatever height the name leaves over.
		addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
		mName = new TextView(context);
		mName.setGravity(Gravity.CENTER);
		mName.setSingleLine(true);
		addView(mName, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setData(String dentryId, String name) {
		mName.setText(name);
		LotteryImageLoader.loadByDentryId(getContext(), mImage, dentryId);
	}

	public CharSequence getName() {
		return mName.getText();
	}
}
