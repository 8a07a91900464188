/*
 * Lays out one child per adapter item in a single row, shifted left by the current scroll offset.
 * Children are rebuilt on every adapter change and measured at their natural width and at most the
 * list's height. onLayout places them end to end and works out the largest allowed offset.
 * scrollTo clamps the requested offset into range and requests a new layout, and each layout sends
 * the arrow messages to the handler.
 */
package com.nd.android.u.tast.lottery.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list of the adapter's views side by side, scrolled sideways to a position; clicks reach the
 * item click listener. The handler set with initHandler hears whether the list can scroll further
 * left (11, else 10) or right (21, else 20).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private Handler mHandler;
	private int mCurrentX;
	private int mMaxX;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		reset();
	}

	/**
	 * Each view is requested fresh with no convert view, so nothing is recycled; each child gets a
	 * click listener that carries its own position.
	 */
	private void reset() {
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				final int position = i;
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				child.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						performItemClick(v, position, mAdapter.getItemId(position));
					}
				});
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			// The width is unspecified, so each child takes its natural width and the row can grow
			// wider than the list, which is what leaves room to scroll.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = -mCurrentX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// After the loop x is the content width minus mCurrentX, so adding mCurrentX back gives
		// the content width. For example, content 900 wide in a 400-wide list gives mMaxX 500, and
		// content narrower than the list gives 0.
		mMaxX = Math.max(0, x + mCurrentX - (right - left));
		notifyArrows();
	}

	public int getCurrentX() {
		return mCurrentX;
	}

	public int getMaxX() {
		return mMaxX;
	}

	public void scrollTo(int x) {
		// The clamp uses mMaxX from the last layout, so a call made before the first layout pins
		// the offset to 0.
		mCurrentX = Math.max(0, Math.min(x, mMaxX));
		requestLayout();
	}

	private void notifyArrows() {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(mCurrentX > 0 ? 11 : 10);
			mHandler.sendEmptyMessage(mCurrentX < mMaxX ? 21 : 20);
		}
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}
}
