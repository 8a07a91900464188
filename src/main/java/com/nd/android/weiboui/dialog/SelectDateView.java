/*
 * Hosts three wheel pickers from weibo_dialog_date_select inside a frame. Callers set adapters,
 * choose which wheels show, attach listeners and then read the selection back. The first and third
 * wheels are cast to CustomNumericWheelAdapter, while the second may hold either that or a
 * MonthWeekAdapter. initWheelFromText parses a date text with DateUtils according to a list type
 * and moves each wheel to the matching index, so adapters must be set before it runs.
 */
package com.nd.android.weiboui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.CustomNumericWheelAdapter;
import com.nd.android.weiboui.adapter.MonthWeekAdapter;
import com.nd.android.weiboui.utils.common.DateUtils;
import com.nd.social.wheelview.wheel.WheelView;
import com.nd.social.wheelview.wheel.adapter.AbstractWheelTextAdapter;
import com.nd.social.wheelview.wheel.adapter.WheelViewAdapter;
import com.nd.social.wheelview.wheel.listener.OnWheelChangedListener;

public class SelectDateView extends FrameLayout {

	private WheelView firstWheelView; // 第一个滚动选择控件
	private WheelView secondWheelView; // 第二个滚动选择控件
	private WheelView thirdWheelView; // 第三个滚动选择控件
	private Context mContext;

	public SelectDateView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// Inflating with this frame as the root attaches the layout, so the findViewById calls
		// below can find the wheels.
		inflate(mContext, R.layout.weibo_dialog_date_select, this);
		firstWheelView = (WheelView) findViewById(R.id.first_wl);
		secondWheelView = (WheelView) findViewById(R.id.second_wl);
		thirdWheelView = (WheelView) findViewById(R.id.third_wl);
	}
    // 获得第一个滚动选择控件选中项
	public String getFirstWvText() {
		// Unlike the second and third getters, this one has no null check, so the first adapter
		// must be set before calling it.
		CustomNumericWheelAdapter firstAdapter = (CustomNumericWheelAdapter) firstWheelView.getViewAdapter();
        return (String) firstAdapter.getItemText(firstWheelView.getCurrentItem());
	}
    // 获得第二个滚动选择控件选中项
	public String getSecondWvText() {
        // Returns "" when no adapter is set. Any adapter that is not a CustomNumericWheelAdapter
        // is treated as a MonthWeekAdapter.
        AbstractWheelTextAdapter tempSecondAdapter = (AbstractWheelTextAdapter) secondWheelView.getViewAdapter();
		String senondWvText = "" ;
        if (tempSecondAdapter != null) {
        	if (tempSecondAdapter instanceof CustomNumericWheelAdapter) {
    			senondWvText = (String) ((CustomNumericWheelAdapter)tempSecondAdapter).getItemText(secondWheelView.getCurrentItem());
    		} else {
    			senondWvText = (String) ((MonthWeekAdapter)tempSecondAdapter).getItemText(secondWheelView.getCurrentItem());
    		}
        }
		return senondWvText ;
	}
    // 获得第三个滚动选择控件选中项
	public String getThirdWvText() {
        CustomNumericWheelAdapter thirdAdapter = (CustomNumericWheelAdapter) thirdWheelView.getViewAdapter();
		String thirdWvText = "" ;
        if (null != thirdAdapter) {
        	thirdWvText = (String) thirdAdapter.getItemText(thirdWheelView.getCurrentItem());
        }
       return thirdWvText;
	}
	// 设置第一个滚动选择控件的适配器
	public void setFirstWvAdapter(WheelViewAdapter wvAdapter) {
		firstWheelView.setViewAdapter(wvAdapter);
	}
	// 设置第二个滚动选择控件的适配器
	public void setSecondWvAdapter(WheelViewAdapter wvAdapter) {
		secondWheelView.setViewAdapter(wvAdapter);
	}
	// 设置第三个滚动选择控件的适配器
	public void setThirdWvAdapter(WheelViewAdapter wvAdapter) {
		thirdWheelView.setViewAdapter(wvAdapter);
	}
	// 初始化wheel监听器
	public void initWheelListener() {
		// Only the first and second wheels are cleared; listeners on the third wheel stay.
		firstWheelView.removeAllListener();
		secondWheelView.removeAllListener();
	}
	// wheel展示
	public void wheelShow(boolean first, boolean second, boolean third) {
		// When only the second wheel shows, the others become INVISIBLE rather than GONE, so they
		// still take space and the second wheel stays centred with zero margins.
		if (!first && second && !third) {
			firstWheelView.setVisibility(View.INVISIBLE);
			secondWheelView.setVisibility(View.VISIBLE);
			thirdWheelView.setVisibility(View.INVISIBLE);
			// 将控件居中
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) secondWheelView.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
		} else {
			// Every other combination restores the side margins from the dimension resource and
			// uses GONE for hidden wheels.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) secondWheelView.getLayoutParams();
			int margin = mContext.getResources().getDimensionPixelSize(R.dimen.weibo_select_dialog_wheelview_margin);
			params.setMargins(margin, 0, margin, 0);
			if (first) {
				firstWheelView.setVisibility(View.VISIBLE);
			} else {
				firstWheelView.setVisibility(View.GONE);
			}
			if (second) {
				secondWheelView.setVisibility(View.VISIBLE);
			} else {
				secondWheelView.setVisibility(View.GONE);
			}
			if (third) {
				thirdWheelView.setVisibility(View.VISIBLE);
			} else {
				thirdWheelView.setVisibility(View.GONE);
			}
		}
	}
	// 根据文本设置各滚动选择控件的选中项
	public void initWheelFromText(int listType, String text) {
        // The casts run for every list type, so the first and third wheels must hold a
        // CustomNumericWheelAdapter or no adapter at all, even when the type does not use them.
        CustomNumericWheelAdapter firstAdapter = (CustomNumericWheelAdapter) firstWheelView.getViewAdapter();
        AbstractWheelTextAdapter secondAdapter = (AbstractWheelTextAdapter) secondWheelView.getViewAdapter();
        CustomNumericWheelAdapter thirdAdapter = (CustomNumericWheelAdapter) thirdWheelView.getViewAdapter();
		int yearnum;
		int monthnum;
		int weekNum;
		int quarternum;
		int dayNum ;
		switch (listType) {
		// The year type uses the second wheel alone.
		case DateUtils.TYPE_YEAR: // 年
			yearnum = DateUtils.getYearNumFromText(text, listType);
			secondWheelView.setCurrentItem(((CustomNumericWheelAdapter)secondAdapter).getIndex(yearnum));
			break;
		case DateUtils.TYPE_WEEK: // 年、月、周
			yearnum = DateUtils.getYearNumFromText(text, listType);
			monthnum = DateUtils.getMonthNumFromText(text);
			weekNum = DateUtils.getWeekNumFromText(text);
			firstWheelView.setCurrentItem(firstAdapter.getIndex(yearnum));
			// MonthWeekAdapter finds a single index from the month and week numbers together.
			secondWheelView.setCurrentItem(((MonthWeekAdapter)secondAdapter).getIndex(monthnum,weekNum));
			break;
		// Handled exactly like TYPE_QUARTER below.
		case DateUtils.TYPE_MONTH: // 年、季度
			yearnum = DateUtils.getYearNumFromText(text, listType);
			quarternum = DateUtils.getQuraterNumFromText(text);
			firstWheelView.setCurrentItem(firstAdapter.getIndex(yearnum));
			secondWheelView.setCurrentItem(((CustomNumericWheelAdapter)secondAdapter).getIndex(quarternum));
			break;
		case DateUtils.TYPE_DAY: // 年、月、日
			yearnum = DateUtils.getYearNumFromText(text, listType);
			monthnum = DateUtils.getMonthNumFromText(text);
			dayNum = DateUtils.getDayNumFromText(text);
			firstWheelView.setCurrentItem(firstAdapter.getIndex(yearnum));
			secondWheelView.setCurrentItem(((CustomNumericWheelAdapter)secondAdapter).getIndex(monthnum));
			thirdWheelView.setCurrentItem(thirdAdapter.getIndex(dayNum));
			break;
		case DateUtils.TYPE_QUARTER:
			yearnum = DateUtils.getYearNumFromText(text, listType);
			quarternum = DateUtils.getQuraterNumFromText(text);
			firstWheelView.setCurrentItem(firstAdapter.getIndex(yearnum));
			secondWheelView.setCurrentItem(((CustomNumericWheelAdapter)secondAdapter).getIndex(quarternum));
			break;
		// Unknown types leave every wheel where it is.
		default:
			break;
		}
	}
	// 第一个滚动选择控件添加监听器
	public void addFirstWvChangingListener(OnWheelChangedListener onWheelChangedListener) {
		firstWheelView.addChangingListener(onWheelChangedListener);
	}
	// 第二个滚动选择控件添加监听器
	public void addSecondWvChangingListener(OnWheelChangedListener onWheelChangedListener) {
		secondWheelView.addChangingListener(onWheelChangedListener);
	}
	// 设置第二个滚动选择控件当前选中项
	public void setSecondWvItem(int index) {
		secondWheelView.setCurrentItem(index);
	}
	// 设置第二个滚动选择控件当前选中项
	public void setSecondWvItem(int index, boolean isAnimated) {
		// Passes the animation choice through; the one-argument overload leaves that to WheelView.
		secondWheelView.setCurrentItem(index, isAnimated);
	}
	// 设置第三个滚动选择控件当前选中项
	public void setThirdWvItem(int index) {
		thirdWheelView.setCurrentItem(index);
	}
	// 获得第三个滚动选择控件当前项
	public int getThirdWvItem() {
		// Returns the index, not the value shown, unlike the *ItemNum_Day getters.
		return thirdWheelView.getCurrentItem();
	}
	// 获得第一个滚动选择控件当前项的日期
	public int getFirstViewItemNum_Day() {
		// getitemNum maps the current index to its numeric value, so this wheel's adapter must be
		// a CustomNumericWheelAdapter.
		return ((CustomNumericWheelAdapter) (firstWheelView.getViewAdapter())).getitemNum(firstWheelView
				.getCurrentItem());
	}
	// 获得第二个滚动选择控件当前项的日期
	public int getSecondViewItemNum_Day() {
		// Throws ClassCastException if the second wheel holds a MonthWeekAdapter.
		return ((CustomNumericWheelAdapter) (secondWheelView.getViewAdapter())).getitemNum(secondWheelView
				.getCurrentItem());
	}

}
