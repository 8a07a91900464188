/*
 * Shows a learner's weekly and monthly average-study-hour reports as two line charts above a tab
 * pager of sub-rank pages, and switches between a portrait and a landscape layout by screen
 * orientation. afterCreate wires the views, then starts two database loaders filtered by the
 * current user id and ReportType 1 (week) or 2 (month). Each loader's listener fills a three-line
 * value table, recomputes the Y maximum and axis labels, resets the chart viewport and rebuilds
 * the chart data, in that order. Selecting tab 0 shows the week chart and any other tab shows the
 * month chart. Week and month keep parallel field sets (value tables, Y maxima, axis label lists)
 * that the generate, axis, viewport and setLineData methods share.
 */
package com.nd.hy.android.elearning.compulsory.view.task.rank;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.compulsory.view.utils.AnalyticsUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.FastClickUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.FirstIntoChartViewCache;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.elearning.compulsory.view.widget.SimpleHeader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class TaskRankFragment extends BaseFragment implements View.OnClickListener {

    RelativeLayout mRlLandscape;
    LinearLayout mLlPortrait;
    LineChartView mLineChart;
    LineChartView mLineChartViewMonth;
    SimpleHeader mEleSimpleHeader;
    SimpleHeader mEleSimpleHeaderLand;
    TabLayout mSlTab;
    ViewPager mViewPager;
    private TaskRankPagerAdapter mPagerAdapter;
    /**
     * Left at its default false in this class, so setLineData sets only the line color and never a
     * separate point color.
     */
    private boolean pointsHaveDifferentColor;
    /**
     * Slide animations for the landscape header, loaded at the end of initView; the landscape
     * click handler starts them and attaches their listeners.
     */
    Animation translateAnimationIn;
    Animation translateAnimationOut;
    /**
     * Each flag is true while its slide animation runs; the landscape click handler ignores taps
     * while either is set, so a toggle cannot start mid-animation.
     */
    boolean isInfoIng = false;
    boolean isOutIng = false;

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments back.
     */
    public static TaskRankFragment newInstance() {
        TaskRankFragment fragment = new TaskRankFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_f_frg_task_rank;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // initView must run first, because bindListener and the loader listeners use the views and
        // animations it assigns.
        initView();
        bindListener();
        initLocalStudyRankReportData();
        initLocalStudyRankReportMonthData();

        // The landscape hint appears only when the cache returns false for this user id as a
        // string; true is then saved under the same key so later calls skip it.
        if (!FirstIntoChartViewCache.getIsFirstIntoChart(UCManagerUtil.INSTANCE.getUserId()+ "")) {
            showMessageIcon(R.drawable.elearning_task_icon_screen, getString(R.string.ele_f_can_land_see_report));
            FirstIntoChartViewCache.save(UCManagerUtil.INSTANCE.getUserId()+ "", true);
        }

        // Apply the layout for the current screen orientation after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached or its views not bound during the 300 ms
                // delay, so both are checked before the layouts are touched.
                if (getActivity() != null && mLlPortrait != null) {
                    initScreen();
                }
            }
        }, 300);
    }

    /**
     * Chooses the layout from the raw display size rather than the Configuration: a display wider
     * than tall, such as 1920x1080, shows the landscape container, and equal sides count as
     * portrait. Errors are logged and leave visibility unchanged.
     */
    private void initScreen() {

        if (getActivity() != null && mLlPortrait != null) {
            try {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                if (width > height) {
                    mLlPortrait.setVisibility(View.GONE);
                    mRlLandscape.setVisibility(View.VISIBLE);
                } else {
                    mLlPortrait.setVisibility(View.VISIBLE);
                    mRlLandscape.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Ln.e(e);
            }
        }
    }

    private void bindListener() {

        // Tapping anywhere on the landscape container toggles the landscape header: a visible
        // header slides out and becomes GONE when the animation ends, otherwise it becomes VISIBLE
        // first so the slide-in is drawn.
        mRlLandscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped before the animation state is checked.
                if (!FastClickUtils.isFastDoubleClick()) {
                    if (mEleSimpleHeaderLand != null && !isInfoIng && !isOutIng) {
                        if (mEleSimpleHeaderLand.getVisibility() == View.VISIBLE) {
                            mEleSimpleHeaderLand.startAnimation(translateAnimationOut);
                            translateAnimationOut.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    isOutIng = true;
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Visibility changes only after the slide-out finishes, so the
                                    // header stays drawn while it animates away.
                                    mEleSimpleHeaderLand.setVisibility(View.GONE);
                                    isOutIng = false;
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        } else {
                            mEleSimpleHeaderLand.setVisibility(View.VISIBLE);
                            mEleSimpleHeaderLand.startAnimation(translateAnimationIn);
                            translateAnimationIn.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    isInfoIng = true;
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    isInfoIng = false;
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private void initView() {
        mRlLandscape = (RelativeLayout) getViewWithoutButterKnife(R.id.rl_landscape);
        mLlPortrait = (LinearLayout) getViewWithoutButterKnife(R.id.ll_portrait);
        mLineChart = (LineChartView) getViewWithoutButterKnife(R.id.line_chart);
        mLineChartViewMonth = (LineChartView) getViewWithoutButterKnife(R.id.line_chart_month);
        mEleSimpleHeaderLand = (SimpleHeader) getViewWithoutButterKnife(R.id.ele_simple_header_land);
        // The landscape header starts hidden and is revealed only by a tap on the landscape
        // container; its back control posts an event instead of finishing the activity.
        mEleSimpleHeaderLand.setVisibility(View.GONE);
        mEleSimpleHeaderLand.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastDoubleClick()) {
                    EventBus.postEvent("ele_f_land_back");
                }
            }
        });
        // Disable viewport recalculations.
        mLineChart.setViewportCalculationEnabled(false);
        // The charts are display-only: with touch and zoom off, and viewport calculation disabled
        // above, the viewport set by resetViewport is the one shown.
        mLineChart.setInteractive(false);
        mLineChart.setZoomEnabled(false);

        mLineChartViewMonth.setViewportCalculationEnabled(false);
        mLineChartViewMonth.setInteractive(false);
        mLineChartViewMonth.setZoomEnabled(false);


        // The week chart is shown first to match tab 0, which the pager selects on start.
        mLineChart.setVisibility(View.VISIBLE);
        mLineChartViewMonth.setVisibility(View.GONE);

        mEleSimpleHeader = (SimpleHeader) getViewWithoutButterKnife(R.id.ele_simple_header);
        mSlTab = (TabLayout) getViewWithoutButterKnife(R.id.sl_tab);
        mViewPager = (ViewPager) getViewWithoutButterKnife(R.id.view_pager);
        mEleSimpleHeader.setCenterText(getString(R.string.ele_f_task_rank));
        mEleSimpleHeader.bindLeftView(null, this);
        initViewPager();

        // Before loader data arrives, the viewports use the default Y top of 70 and the default
        // point counts, giving X spans of 0 to 6.5 and 0 to 30.5.
        resetViewport();
        resetViewportMonth();

        // bindListener runs after initView, so both animations exist before any landscape tap can
        // use them.
        translateAnimationIn = AnimationUtils.loadAnimation(getContext(), R.anim.ele_f_bar_in);
        translateAnimationOut = AnimationUtils.loadAnimation(getContext(), R.anim.ele_f_bar_out);
    }

    public void initViewPager() {
        String[] titles = getResources().getStringArray(R.array.ele_f_task_rank_titles);
        // Pages are children of this fragment, so they are managed by the child fragment manager,
        // and the tab titles come from the string array.
        this.mPagerAdapter = new TaskRankPagerAdapter(getChildFragmentManager(), titles);
        mViewPager.setAdapter(mPagerAdapter);
        mSlTab.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (getActivity() != null && mLineChart != null) {
                    // Position 0 is the week tab, and every other position shows the month chart;
                    // this matches the adapter, which builds the WEEK page only at position 0.
                    if (position == 0) {
                        AnalyticsUtils.eventRankTab(getActivity(), getString(R.string.ele_f_rank_tab_week));
                        mLineChart.setVisibility(View.VISIBLE);
                        mLineChartViewMonth.setVisibility(View.GONE);
                    } else {
                        AnalyticsUtils.eventRankTab(getActivity(), getString(R.string.ele_f_rank_tab_month));
                        mLineChart.setVisibility(View.GONE);
                        mLineChartViewMonth.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!FastClickUtils.isFastDoubleClick()) {
            int i = v.getId();
            // Only the header's left view triggers an action here: it finishes the host activity.
            if (i == R.id.tv_header_left) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Reapplies the app language to the resources after the configuration change; a
            // failure is logged, and the orientation switch below still runs.
            ConfigUtils.updateResConfig(AppContextUtils.getContext(), ClientResourceUtils.getAppMafAcceptLanguage());
        } catch (Exception e) {
            Ln.e(e);
        }
        // Unlike initScreen, this reads the new Configuration orientation; an undefined
        // orientation matches neither branch and leaves both layouts as they are.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getActivity() != null && mLlPortrait != null) {
                mLlPortrait.setVisibility(View.GONE);
                mRlLandscape.setVisibility(View.VISIBLE);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getActivity() != null && mRlLandscape != null) {
                mRlLandscape.setVisibility(View.GONE);
                mLlPortrait.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 周
     */
    IUpdateListener<List<RankReportInfo>> mStudyRankReportLoaderListener = new IUpdateListener<List<RankReportInfo>>() {
        @Override
        public void onUpdate(List<RankReportInfo> data) {
            applyWeekRankData(data);
        }

        public void applyWeekRankData(List<RankReportInfo> rankReportInfos) {
            // Loader callbacks can arrive after the fragment is detached, so the chart and
            // activity are checked before drawing.
            if (mLineChart != null && getActivity() != null) {
                if (rankReportInfos != null && rankReportInfos.size() != 0) {
                    bindLineChartData(rankReportInfos);
                } else {
                    generateData(true);
                }
            }
        }
    };

    /**
     * 月
     */
    IUpdateListener<List<RankReportInfo>> mStudyRankReportMonthLoaderListener = new IUpdateListener<List<RankReportInfo>>() {
        @Override
        public void onUpdate(List<RankReportInfo> data) {
            applyMonthRankData(data);
        }

        public void applyMonthRankData(List<RankReportInfo> rankReportInfos) {
            if (mLineChartViewMonth != null && getActivity() != null) {
                if (rankReportInfos != null && rankReportInfos.size() != 0) {
                    bindLineChartDataMonth(rankReportInfos);
                } else {
                    generateDataMonth(true);
                }
            }
        }
    };


    /**
     * Queries local RankReportInfo rows for the current user with ReportType 2 and delivers them
     * to the month listener; restartLoader drops any existing loader under the same id and starts
     * this one.
     */
    public void initLocalStudyRankReportMonthData() {
        ProviderCriteria providerCriteria = new ProviderCriteria().addEq("userId", UCManagerUtil.INSTANCE.getUserId());
        providerCriteria.addEq("ReportType", 2);
        final DbBasicListLoader<RankReportInfo> loader = new DbBasicListLoader<>(RankReportInfo.class,
                mStudyRankReportMonthLoaderListener, providerCriteria);
        this.getLoaderManager().restartLoader(this.genLoaderId(), null, loader);
    }


    /**
     * Same query with ReportType 1, delivering rows to the week listener.
     */
    public void initLocalStudyRankReportData() {
        ProviderCriteria providerCriteria = new ProviderCriteria().addEq("userId", UCManagerUtil.INSTANCE.getUserId());
        providerCriteria.addEq("ReportType", 1);
        final DbBasicListLoader<RankReportInfo> loader = new DbBasicListLoader<>(RankReportInfo.class,
                mStudyRankReportLoaderListener, providerCriteria);
        this.getLoaderManager().restartLoader(this.genLoaderId(), null, loader);
    }


    /**
     * The steps must run in this order: generateValues sets mYmaxLine and the axis labels,
     * resetViewport reads mYmaxLine, and generateData reads the filled table and label lists. Both
     * bind methods lock on the fragment, so a week bind and a month bind cannot interleave.
     */
    private synchronized void bindLineChartData(List<RankReportInfo> rankReportInfos) {
        generateValues(rankReportInfos);
        resetViewport();
        generateData(false);
    }

    private synchronized void bindLineChartDataMonth(List<RankReportInfo> rankReportInfos) {
        generateValuesMonth(rankReportInfos);
        resetViewportMonth();
        generateDataMonth(false);
    }

    /**
     * Copies the current maximum viewport and overrides all four edges; with 7 points the right
     * edge is 7 - 1 + 0.5 = 6.5, leaving half a unit after the last point at x = 6.
     */
    private void resetViewport() {
        // Y range goes from 0 to the computed maximum
        Viewport v = new Viewport(mLineChart.getMaximumViewport());
        v.bottom = 0;
        v.top = mYmaxLine;
        v.left = 0;
        v.right = numberOfPoints - 1 + 0.5f;
        mLineChart.setMaximumViewport(v);
        mLineChart.setCurrentViewport(v);
    }

    /**
     * The month right edge is numberOfPointsMonth + 0.5 = 30.5, so with points at x 0..29 there
     * are 1.5 units past the last one; the top comes from generateValuesMonth.
     */
    private void resetViewportMonth() {
        // Y range goes from 0 to the computed maximum
        Viewport v = new Viewport(mLineChartViewMonth.getMaximumViewport());
        v.bottom = 0;
        v.top = mYmaxLineMonth;
        v.left = 0;
        v.right = numberOfPointsMonth + 0.5f;
        mLineChartViewMonth.setMaximumViewport(v);
        mLineChartViewMonth.setCurrentViewport(v);
    }


    /**
     * Rebuilds the week table as a fresh zero-filled 3x7 array, so values from an earlier load
     * never remain. Line i takes the avgHours of item j of report i. The maximum is tracked on
     * truncated ints: values 2.4, 5.9 and 3.0 give maxYdate 5, which ReportHelper.setMacLine turns
     * into the chart top.
     */
    private void generateValues(List<RankReportInfo> rankReportInfos) {
        int maxYdate = 0;
        randomNumbersTab = new float[numberOfLines][numberOfPoints];
        // Rows 0..2 are read by index; rows beyond the list end, or with a null entry, stay 0.
        // Callers only pass non-empty lists.
        for (int i = 0; i < numberOfLines && i < rankReportInfos.size(); ++i) {
            RankReportInfo rankReportInfo = rankReportInfos.get(i);
            List<RankReportInfo.RankReportItem> rankReportItems = rankReportInfo == null ? null : rankReportInfo.getListRankReport();
            if (rankReportItems != null) {
                for (int j = 0; j < numberOfPoints; ++j) {
                    if (rankReportItems.size() > j) {
                        RankReportInfo.RankReportItem rankReportItem = rankReportItems.get(j);
                        if (rankReportItem != null) {
                            randomNumbersTab[i][j] = rankReportItem.getAvgHours();
                            if ((int) randomNumbersTab[i][j] > maxYdate) {
                                maxYdate = (int) randomNumbersTab[i][j];
                            }
                        }
                    }
                }
            }
        }
        mYmaxLine = ReportHelper.setMacLine(maxYdate);
        // Axis labels are built after mYmaxLine is set, because the Y labels run from 0 up to it.
        setAxisValue(rankReportInfos);
    }


    /**
     * Same as generateValues for a 3x30 table: a report with more than 30 items has the extras
     * ignored, and one with fewer leaves the remaining points at 0.
     */
    private void generateValuesMonth(List<RankReportInfo> rankReportInfos) {
        int maxYdate = 0;
        randomNumbersTabMonth = new float[numberOfLines][numberOfPointsMonth];
        for (int i = 0; i < numberOfLines && i < rankReportInfos.size(); ++i) {
            RankReportInfo rankReportInfo = rankReportInfos.get(i);
            List<RankReportInfo.RankReportItem> rankReportItems = rankReportInfo == null ? null : rankReportInfo.getListRankReport();
            if (rankReportItems != null) {
                for (int j = 0; j < numberOfPointsMonth; ++j) {
                    if (rankReportItems.size() > j) {
                        RankReportInfo.RankReportItem rankReportItem = rankReportItems.get(j);
                        if (rankReportItem != null) {
                            randomNumbersTabMonth[i][j] = rankReportItem.getAvgHours();
                            if ((int) randomNumbersTabMonth[i][j] > maxYdate) {
                                maxYdate = (int) randomNumbersTabMonth[i][j];
                            }
                        }
                    }
                }
            }
        }
        mYmaxLineMonth = ReportHelper.setMacLine(maxYdate);
        setAxisValueMonth(rankReportInfos);
    }

    /**
     * X labels come only from the first report's items, so all three lines share its dates. Each
     * of the 7 positions gets the month-day form of item i's date, or an empty label when that
     * report or its list is missing or shorter. Y labels are every integer from 0 to mYmaxLine, so
     * a top of 4 gives 0, 1, 2, 3, 4.
     */
    private void setAxisValue(List<RankReportInfo> rankReportInfos) {
        // These label lists are reused fields, so clearing them first keeps labels from an earlier
        // load from piling up.
        mXaxisValues.clear();
        mYaxisValues.clear();
        List<RankReportInfo.RankReportItem> rankReportItemList = null;
        if (rankReportInfos != null && rankReportInfos.size() > 0) {
            RankReportInfo rankReportInfo = rankReportInfos.get(0);
            if (rankReportInfo != null) {
                if (rankReportInfo.getListRankReport() != null) {
                    rankReportItemList = rankReportInfo.getListRankReport();
                }

            }
        }
        for (int i = 0; i < numberOfPoints; i++) {
            String label = "";
            if (rankReportItemList != null) {
                if (rankReportItemList.size() > i) {
                    RankReportInfo.RankReportItem rankReportItem = rankReportItemList.get(i);
                    String dateValue = rankReportItem.getDate();
                    label = TimeFormat.formatToMd(dateValue);
                }
            }
            mXaxisValues.add(new AxisValue(i).setLabel(label));
        }

        for (int i = 0; i <= mYmaxLine; i++) {
            mYaxisValues.add(new AxisValue(i).setLabel(i + ""));
        }

    }

    private void setAxisValueMonth(List<RankReportInfo> rankReportInfos) {
        mXaxisValuesMonth.clear();
        mYaxisValuesMonth.clear();
        List<RankReportInfo.RankReportItem> rankReportItemList = null;
        if (rankReportInfos != null && rankReportInfos.size() > 0) {
            RankReportInfo rankReportInfo = rankReportInfos.get(0);
            if (rankReportInfo != null) {
                if (rankReportInfo.getListRankReport() != null) {
                    rankReportItemList = rankReportInfo.getListRankReport();
                }

            }
        }
        // Label every third day; when the list ends exactly there, use its last item
        for (int i = 0; i < 11; i++) {
            String label = "";
            int temp = i;
            // The isEmpty check keeps i = 0 in range: with an empty list, size 0 equals i * 3 = 0,
            // and the branch below would read index -1.
            if (rankReportItemList != null && !rankReportItemList.isEmpty()) {
                if (rankReportItemList.size() >= i * 3) {
                    RankReportInfo.RankReportItem rankReportItem ;
                    // With 30 items, i = 0..9 label items 0, 3, ..., 27 at those x positions, and
                    // at i = 10 the size equals 30, so item 29 is labeled at x = 29. With 28
                    // items, i = 10 fails the size test, and an empty label is placed at x = temp
                    // = 10.
                    if(rankReportItemList.size() == i * 3){
                        rankReportItem = rankReportItemList.get(i * 3 - 1);
                        temp = (i * 3 - 1);
                    }else {
                        rankReportItem = rankReportItemList.get(i * 3);
                        temp = (i * 3);
                    }
                    String dateValue = rankReportItem.getDate();
                    label = TimeFormat.formatToMd(dateValue);
                }
            }
            mXaxisValuesMonth.add(new AxisValue(temp).setLabel(label));
        }

        // Y labels follow the month top the same way, one per integer from 0 to mYmaxLineMonth.
        for (int i = 0; i <= mYmaxLineMonth; i++) {
            mYaxisValuesMonth.add(new AxisValue(i).setLabel(i + ""));
        }

    }


    /**
     * isFirst true builds lines without points, used when the loader returns nothing; false plots
     * the week table.
     */
    private void generateData(boolean isFirst) {
        LineChartData data = setLineData(isFirst, 1);
        mLineChart.setLineChartData(data);
    }


    private void generateDataMonth(boolean isFirst) {
        LineChartData data = setLineData(isFirst, 2);
        mLineChartViewMonth.setLineChartData(data);
    }

    private LineChartData setLineData(boolean isFirst, int tpye) {
        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < numberOfLines; ++i) {

            List<PointValue> values = new ArrayList<PointValue>();
            // With isFirst set, the value list stays empty, so each Line exists but draws nothing
            // while the axes below still show.
            if (!isFirst) {
                if (tpye == 1) {
                    for (int j = 0; j < numberOfPoints; ++j) {
                        values.add(new PointValue(j, randomNumbersTab[i][j]));
                    }
                } else {
                    for (int j = 0; j < numberOfPointsMonth; ++j) {
                        values.add(new PointValue(j, randomNumbersTabMonth[i][j]));
                    }
                }
            }

            Line line = new Line(values);
            int pointColor = 0;
            if (i == 0) {
                pointColor = getResources().getColor(R.color.color6);
            } else if (i == 1) {
                pointColor = getResources().getColor(R.color.color12);
            } else {
                pointColor = getResources().getColor(R.color.color3);
            }
            line.setColor(pointColor);
            line.setShape(shape);
            line.setCubic(isCubic);
            line.setFilled(isFilled);
            line.setHasLabels(hasLabels);
            line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            if (pointsHaveDifferentColor) {
                line.setPointColor(pointColor);
            }
            lines.add(line);
        }

        LineChartData data = new LineChartData(lines);

        // hasAxes is true in this class, so with the shown field values the branch that clears
        // both axes is not taken.
        if (hasAxes) {
            Axis axisX = new Axis().setHasLines(true);
            Axis axisY = new Axis().setHasLines(true);

            axisX.setHasSeparationLine(true);

            if (tpye == 1) {
                axisY.setValues(mYaxisValues);
                axisX.setValues(mXaxisValues);
            } else {
                axisY.setValues(mYaxisValuesMonth);
                axisX.setValues(mXaxisValuesMonth);
            }

            axisX.setTextColor(getResources().getColor(R.color.color1));
            axisY.setTextColor(getResources().getColor(R.color.color1));

            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
        } else {
            data.setAxisXBottom((Axis) null);
            data.setAxisYLeft(null);
        }

        data.setBaseValue(Float.NEGATIVE_INFINITY);

        return data;
    }

    /**
     * Builds pages on demand: position 0 gets a WEEK sub-rank fragment and every other position a
     * MONTH one. The page count equals the title array length, so any title beyond the second
     * produces another MONTH page.
     */
    private static class TaskRankPagerAdapter extends FragmentStatePagerAdapter {

        private final FragmentManager fragmentManager;
        private String[] titles;
        private Fragment[] fragments;

        public TaskRankPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.fragmentManager = fm;
            this.titles = titles;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager recreate every page whenever the adapter's
            // data set is reported as changed.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return BaseSubRankFragment.newInstance(BaseSubRankFragment.StudyReportType.WEEK);
            }
            return BaseSubRankFragment.newInstance(BaseSubRankFragment.StudyReportType.MONTH);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }


    /**
     * Value tables indexed [line][point], replaced by generateValues and generateValuesMonth and
     * read by setLineData.
     */
    float[][] randomNumbersTab;
    float[][] randomNumbersTabMonth;


    private boolean hasAxes = true;
    private boolean hasLines = true;
    private boolean hasPoints = false;
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean isFilled = false;
    private boolean hasLabels = false;
    private boolean isCubic = false;
    private boolean hasLabelForSelected = false;
    /**
     * Fixed sizes of 7 points per week and 30 per month; table dimensions, viewport edges and the
     * X label loops all derive from these and from numberOfLines.
     */
    private int numberOfPoints = 7;
    private int numberOfPointsMonth = 30;

    int numberOfLines = 3;


    /**
     * Y tops used before any data loads; generateValues and generateValuesMonth overwrite them
     * with the ReportHelper result.
     */
    private int mYmaxLine = 70;
    private int mYmaxLineMonth = 70;


    /**
     * X and Y label lists for each chart, filled by the setAxisValue methods and attached to the
     * axes in setLineData.
     */
    List<AxisValue> mXaxisValues = new ArrayList<AxisValue>();
    List<AxisValue> mXaxisValuesMonth = new ArrayList<AxisValue>();

    List<AxisValue> mYaxisValues = new ArrayList<AxisValue>();

    List<AxisValue> mYaxisValuesMonth = new ArrayList<AxisValue>();


    /**
     * Field initializers run before this body, so numberOfLines is 3 and the point counts are 7
     * and 30 here, giving zero-filled 3x7 and 3x30 tables before any loader result.
     */
    public TaskRankFragment() {
        randomNumbersTab = new float[numberOfLines][numberOfPoints];
        randomNumbersTabMonth = new float[numberOfLines][numberOfPointsMonth];
    }


}
