/*
 * Shows a hot list for one period type, paged by an index that grows on load-more and is settled
 * when each fetch ends. The list is created with auto request off, so setUserVisibleHint starts
 * the first pull refresh once the view exists and the tab becomes visible. When a response has a
 * positive start time and the describe flag is on, a header is added once, and getTabDescribe
 * rebuilds its text from the period type and that time.
 */
package com.nd.android.weiboui.fragment.microblogList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.task.GetMicroblogListTask;
import com.nd.android.weiboui.utils.common.DateUtils;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.smartcan.commons.util.helper.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

// 热门微博列表：按天、按周、按月、按季度、按年查看

public class HotMicroblogListFragment extends BaseMicroblogListFragment {

	private static final String PARAM_HOT_TYPE = "hot_type";
	private static final String PARAM_TAB_DESCRIBE = "PARAM_TAB_DESCRIBE";

	private SimpleDateFormat YEAR_MONTH_DATE;
	private SimpleDateFormat YEAR_MONTH;

	private int mHotType;
	/**
	 * Set by the first visibility-triggered refresh and by every finished task, so later
	 * visibility changes do not fetch again.
	 */
	private boolean mDataGot = false;

	private boolean mbShowDescribe = false;
	private int mPage;
	private View mHeaderView;

	// hotType：排行榜的类型，totalStartTime：排行开始的时间
	public static HotMicroblogListFragment getInstance(int hotType,
			long totalStartTime, boolean bShowDescribe) {

		HotMicroblogListFragment fragment = new HotMicroblogListFragment();

		Bundle args = new Bundle();
		args.putSerializable("ListFragmentParam", ListFragmentParam
				.createHotWeiboParam(ViewConfig.createHotWeiboConfig(), hotType));
		args.putInt(PARAM_HOT_TYPE, hotType);
		args.putLong("PARAM_START_TIME", totalStartTime);
		args.putBoolean(PARAM_TAB_DESCRIBE, bShowDescribe);
		fragment.setArguments(args);

		return fragment;
	}

	// 设置排行榜类型和开始时间
	public void setData(int hotType, long recommendTime) {
		// Does not request anything; the new type takes effect at the next onSetTaskParam.
		mHotType = hotType;
		mStartTime = recommendTime;
	}

	@Override
	protected void onInitConfig(Bundle savedInstanceState) {

		super.onInitConfig(savedInstanceState);
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			mHotType = bundle.getInt(PARAM_HOT_TYPE);
			mbShowDescribe = bundle.getBoolean(PARAM_TAB_DESCRIBE);
			setPageOffset(mPage);
		}

		// Both formats come from string resources, so they exist only after init; getTabDescribe
		// depends on them.
		YEAR_MONTH_DATE = new SimpleDateFormat(getString(R.string.weibo_hot_date_format));
		YEAR_MONTH = new SimpleDateFormat(getString(R.string.weibo_hot_month_date_format));
	}

	@Override
	public void onLoadMoreBegin() {
		super.onLoadMoreBegin();
		// The page goes up before the request; onTaskFinish steps it back if this load fails.
		setPageOffset(++mPage);
	}

	// 从网络获取数据的时候需要的信息
	@Override
	public void onSetTaskParam(ListTaskParam taskParam) {
		// Only the type and the page index are set here; super is not called.
		taskParam.extObj = mHotType;
		taskParam.page = mPage;
	}

	/***
	 * 从网络获取到新数据后，在这里添加header和更新描述信息
	 */
	@Override
	public void onNetMicroblogFinish(MicroblogInfoExtList netMicroblogList,
			boolean isPullRefresh) {

		long startTime = netMicroblogList.getStartTime();
		// The header is skipped when describe is off or the start time is 0 or less. It is
		// inflated and added on the first qualifying response only, and later responses just
		// rewrite its text.
		if (mbShowDescribe && startTime > 0) {

			if (mHeaderView == null) {
				mHeaderView = LayoutInflater.from(getActivity()).inflate(
						R.layout.weibo_hot_tab_header, null);
				mListView.getRefreshableView().addHeaderView(mHeaderView, null,
						false);
			}

			String describe = getTabDescribe(mHotType,
					netMicroblogList.getStartTime());
			TextView txtDesc = (TextView) mHeaderView
					.findViewById(R.id.txt_tab_describe);
			txtDesc.setText(describe);
		}
	}

	// header由自己在onNetMicroblogFinish时添加，所以该函数什么都不用做了。
	@Override
	protected void onAddHeaderView(LayoutInflater inflater,
			PullToRefreshListView listView) {
	}

	private void setPageOffset(int page) {
		this.mPage = page;
	}

	@Override
	protected void onTaskFinish(boolean isPullRefresh, GetMicroblogListTask task) {
		super.onTaskFinish(isPullRefresh, task);

		boolean isSuccess = task.isNetRequestSuccess();
		// A successful pull refresh resets to page 0, and a failed load-more steps back, e.g. page
		// 2 fails → 1, so the next load-more asks for page 2 again.
		if (isPullRefresh && isSuccess) {
			setPageOffset(0);
		} else if (!isPullRefresh && !isSuccess) {
			setPageOffset(--mPage);
		}
		mDataGot = true;
	};

	/**
	 * 第一次可见时触发刷新
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Fires once: it needs a created view and an unset mDataGot, and setting the flag here
		// stops a second call before the task ends.
		if (mViewCreated && isVisibleToUser && !mDataGot) {
			pullToRefresh(false);
			mDataGot = true;
		}
	}

	/**
	 * Day and month show one formatted date, and week shows the first and last day of the week
	 * around the time. Year and quarter pass plain numbers, and an unknown type falls back to the
	 * day text.
	 */
	private String getTabDescribe(int hotType, long startTime) {
		Date date = new Date(startTime);
		String describe;
		switch (hotType) {

		case DateUtils.TYPE_DAY: {

			String sdfDate = DateUtil.getDateString(date, YEAR_MONTH_DATE);
			describe = getString(R.string.weibo_hot_day_describe, sdfDate);
			break;
		}
		case DateUtils.TYPE_WEEK: {
			String firstDay = DateUtil.getDateString(
					DateUtils.getWeekFirstDay(date), YEAR_MONTH_DATE);
			String lastDay = DateUtil.getDateString(
					DateUtils.getWeekLastDay(date), YEAR_MONTH_DATE);
			describe = getString(R.string.weibo_hot_week_describe, firstDay,
					lastDay);
			break;
		}
		case DateUtils.TYPE_MONTH: {
			final String temp = DateUtil.getDateString(date, YEAR_MONTH);
			describe = getString(R.string.weibo_hot_month_describe, temp);
			break;
		}
		case DateUtils.TYPE_YEAR: {
			int year = DateUtils.getYear(startTime);
			describe = getString(R.string.weibo_hot_year_describe, year);
			break;
		}
		case DateUtils.TYPE_QUARTER: {
			int year = DateUtils.getYear(startTime);
			int quarter = DateUtils.getQuarter(startTime);
			describe = getString(R.string.weibo_hot_quarter_describe, year,
					quarter);
			break;
		}
		default:
			describe = getString(R.string.weibo_hot_day_describe,
					DateUtil.getDateString(date, YEAR_MONTH_DATE));
			break;

		}
		return describe;
	}
	
    @Override
    protected List<MicroblogInfoExt> getLocalMicroblogList() {
        // Hot lists never take local cached microblogs.
        return null;
    }

}
