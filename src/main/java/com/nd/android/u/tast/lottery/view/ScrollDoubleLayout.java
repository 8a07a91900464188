/*
 * Two single-line text views show one row of winner records at a time. update replaces the rows,
 * shows the first row and, when there are rows, schedules mNext. Every ROW_TIME milliseconds mNext
 * steps to the next row, wrapping at the end, and it reschedules itself only while more than one
 * row exists. Pending steps are cancelled on each update and when the view leaves the window.
 */
package com.nd.android.u.tast.lottery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.u.tast.lottery.util.UserNameLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 获奖滚动条: the latest winners, two to a row ("name: prize"), the rows shown one after another
 * every few seconds.
 */
public class ScrollDoubleLayout extends LinearLayout {

	/**
	 * Milliseconds each row stays on screen.
	 */
	private static final long ROW_TIME = 3000;

	private final TextView mFirst;
	private final TextView mSecond;
	private final List<LotteryRecord[]> mRows = new ArrayList<LotteryRecord[]>();
	private int mCurrent;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			if (mRows.size() > 1) {
				showRow((mCurrent + 1) % mRows.size());
				postDelayed(this, ROW_TIME);
			}
		}
	};

	public ScrollDoubleLayout(Context context) {
		this(context, null);
	}

	public ScrollDoubleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mFirst = new TextView(context);
		mSecond = new TextView(context);
		mFirst.setSingleLine(true);
		mSecond.setSingleLine(true);
		addView(mFirst);
		addView(mSecond);
	}

	public void update(List<LotteryRecord[]> rows) {
		// Cancelling first stops repeated updates from leaving two stepping cycles running at
		// once.
		removeCallbacks(mNext);
		mRows.clear();
		if (rows != null) {
			mRows.addAll(rows);
		}
		if (!mRows.isEmpty()) {
			showRow(0);
			postDelayed(mNext, ROW_TIME);
		}
	}

	/** the text of the row shown now */
	public List<CharSequence> getShownTexts() {
		List<CharSequence> texts = new ArrayList<CharSequence>();
		texts.add(mFirst.getText());
		texts.add(mSecond.getText());
		return texts;
	}

	private void showRow(int index) {
		mCurrent = index;
		LotteryRecord[] row = mRows.get(index);
		mFirst.setText(text(row[0]));
		// A row with only one record leaves the second line blank.
		mSecond.setText(row.length > 1 ? text(row[1]) : "");
	}

	private CharSequence text(LotteryRecord record) {
		if (record == null) {
			return "";
		}
		String name = record.getUserName();
		if (name == null || name.length() == 0) {
			// No callback is passed here, so the line keeps the uid (or the cached name) and is
			// not refreshed when a fetched name arrives.
			name = UserNameLoader.get().load(record.getUid(), record.getId(), null);
		}
		return name + ": " + record.getPrizeName();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mNext);
		super.onDetachedFromWindow();
	}
}
