/*
 * Full-width dialog pinned to the bottom of the screen that lets the user pick a year on a wheel
 * bounded by a minimum and a maximum year. onCreate inflates the layout, wires the buttons and the
 * scroll listener, then builds the number adapter and positions the wheel on the starting year.
 * Wheel indexes are offsets from the minimum year. The OK button reports the chosen year through
 * the callback, and both buttons close the dialog.
 */
package com.nd.module_birthdaywishes.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.nd.module_birthdaywishes.R;
import com.nd.module_birthdaywishes.view.adapter.BirthdayWishesNumberWheelAdapter;
import com.nd.module_birthdaywishes.view.widget.wheel.OnWheelScrollListener;
import com.nd.module_birthdaywishes.view.widget.wheel.WheelView;

public class BirthdayWishesSelectYearDialog extends Dialog {
	
	private BirthdayWishesDialogCallback mBirthdayWishesDialogCallback;
	private int mMinYear;
	private int mMaxYear;
	private int mCurYear;

	/**
	 * Wheel index i stands for year mMinYear + i.
	 */
	private WheelView wv_year;

	public BirthdayWishesSelectYearDialog(Context context, BirthdayWishesDialogCallback callback, int minYear, int maxYear, int curYear) {
		super(context, R.style.MyDialog);
		mBirthdayWishesDialogCallback = callback;
		mMinYear = minYear;
		mMaxYear = maxYear;
		mCurYear = curYear;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birthdaywishes_dialog_select_year);

		initView();

		initEvent();

		initData();
	}

	private void initView() {
		Window mWindow = getWindow();
		mWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mWindow.setGravity(Gravity.BOTTOM);

		wv_year = (WheelView) findViewById(R.id.wv_year);
	}

	private void initEvent() {
		findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);
		findViewById(R.id.tv_ok).setOnClickListener(onClickListener);

		wv_year.addScrollingListener(onWheelScrollListener);
	}

	private void initData() {
		mAdapter = new BirthdayWishesNumberWheelAdapter(getContext(),mMinYear,mMaxYear,mCurYear);
		wv_year.setViewAdapter(mAdapter);

		// For example, minYear 1950 and curYear 1990 start the wheel at index 40.
		wv_year.setCurrentItem(mCurYear - mMinYear);
	}

	/**
	 * Assigned in initData, so the scroll listener depends on onCreate having run first.
	 */
	private BirthdayWishesNumberWheelAdapter mAdapter;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v != null) {
				if (R.id.tv_ok == v.getId()) {
					if (mBirthdayWishesDialogCallback != null) {
						// The year is boxed to an Integer for the Object parameter; with minYear
						// 1950, index 40 reports 1990.
						mBirthdayWishesDialogCallback.onSelect(mMinYear + wv_year.getCurrentItem());
					}
				}

				// Runs for both cancel and OK, so any button tap closes the dialog.
				cancel();
			}
		}
	};

	private OnWheelScrollListener onWheelScrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// When a scroll settles, the adapter is given the newly centred year as its current
			// value and reattached. The wheel is then put back on the same index.
			mAdapter.setValue(mMinYear, mMaxYear, mMinYear + wheel.getCurrentItem());
			wv_year.setViewAdapter(mAdapter);
			wv_year.setCurrentItem(wheel.getCurrentItem());
		}
	};

	/**
	 * Receives the selected year as an Integer.
	 */
	public interface BirthdayWishesDialogCallback {
		void onSelect(Object obj);
	}

}
