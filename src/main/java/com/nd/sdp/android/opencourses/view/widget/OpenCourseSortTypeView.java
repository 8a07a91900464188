/*
 * Shows three sort tabs (comprehensive, hottest, newest) as a compound view and reports which one
 * the user picks. A tap marks only that tab selected, then notifies a listener held through a weak
 * reference. updateSortTypeSilence changes the selection without notifying, for syncing the view
 * to a sort chosen elsewhere. The comprehensive tab starts selected.
 */
package com.nd.sdp.android.opencourses.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.android.module.opencourse.R;

import java.lang.ref.WeakReference;

public class OpenCourseSortTypeView extends LinearLayout implements View.OnClickListener {

	private TextView comprehensiveView;
	private TextView hotView;
	private TextView newView;

	/**
	 * Sort codes passed to the listener; newest is 1 and hottest is 2, so the values do not follow
	 * declaration order.
	 */
	public static final int COMPREHENSIVE_TYPE = 0;
	public static final int HOTTEST_TYPE = 2;
	public static final int NEWEST_TYPE = 1;

	public OpenCourseSortTypeView(Context context) {
		this(context, null);
	}

	public OpenCourseSortTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is inflated with no parent and added as the only child; initView must come
		// after it so findViewById can find the tabs.
		addView(LayoutInflater.from(getContext()).inflate(R.layout.ele_oc_type_view, null));
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		comprehensiveView = (TextView) findViewById(R.id.tv_comprehensive);
		hotView = (TextView) findViewById(R.id.tv_hottest);
		newView = (TextView) findViewById(R.id.tv_newest);

		comprehensiveView.setOnClickListener(this);
		hotView.setOnClickListener(this);
		newView.setOnClickListener(this);

		comprehensiveView.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		// Stays comprehensive if the clicked view is none of the three tabs.
		int selectType = COMPREHENSIVE_TYPE;
		int id = v.getId();
		if (id == R.id.tv_comprehensive) {
			selectType = COMPREHENSIVE_TYPE;
		} else if (id == R.id.tv_hottest) {
			selectType = HOTTEST_TYPE;
		} else if (id == R.id.tv_newest) {
			selectType = NEWEST_TYPE;
		}
		// Selection changes before the callback, so the listener sees the view already in its new
		// state.
		updateSortTypeSilence(selectType);

		// The listener is only weakly held and may have been collected; a cleared reference just
		// skips the callback.
		TypeListener typeListener = typeListenerRef != null ? typeListenerRef.get() : null;
		if (typeListener != null) {
			typeListener.onSortTypeChanged(selectType);
		}
	}

	/**
	 * 不带回调的更新选中状态
	 * @param sortType 适配输的type(0 -- 综合排序, 1 -- 最临时间, 2 -- 最热点击)
	 */
	public void updateSortTypeSilence(int sortType) {
		// Exactly one tab ends selected for codes 0 to 2; any other code deselects all three.
		comprehensiveView.setSelected(sortType == COMPREHENSIVE_TYPE);
		hotView.setSelected(sortType == HOTTEST_TYPE);
		newView.setSelected(sortType == NEWEST_TYPE);
	}

	/**
	 * 排序类型变化回调接口
	 */
	public interface TypeListener {
		/**
		 *
		 * @param type　适配输的type(0 -- 综合排序, 1 -- 最临时间, 2 -- 最热点击)
		 */
		void onSortTypeChanged(int type);
	}

	/**
	 * Weak, so the caller must keep its own strong reference to the listener or callbacks stop.
	 */
	private WeakReference<TypeListener> typeListenerRef;

	public void setSortTypeChangeListener(TypeListener typeListener) {
		// Replaces the reference only when none is set, the old listener was collected, or a
		// different listener is passed.
		if (typeListenerRef == null || typeListenerRef.get() == null || typeListenerRef.get() != typeListener) {
			typeListenerRef = new WeakReference<>(typeListener);
		}
	}
}
