/*
 * Shows the learner's class-hour progress for a course as a bar and a line of text. onCreated
 * looks up both views and sets a flag. After that, each onCourseUpdate call reads the effective
 * and total periods, a status and a unit from the course's extended data, then redraws both views.
 * Updates that arrive before onCreated are dropped, not stored.
 */
package com.nd.hy.android.course.plugins;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.course.R;
import com.nd.hy.android.course.utils.StringUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.core.model.ExtendData;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * <p/>
 * 课程课时插件
 * <p/>
 */
public class ClassHourProgressPlugin extends AbsCsPlugin {

    public static final int PROGRESS_STATUS_NOTSTART = 0;
    public static final int PROGRESS_STATUS_STUDYING = 1;
    public static final int PROGRESS_STATUS_COMPLETE = 2;

    private ProgressBar trainProgressBar;
    private TextView trainProgressDesc;

    /**
     * Set once the views are found. onCourseUpdate does nothing until then, because both view
     * fields would still be null.
     */
    private boolean afterCreat;

    public ClassHourProgressPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }


    @Override
    public void onCreated() {

        trainProgressBar = (ProgressBar) findViewById(R.id.course_train_progress_bar);
        trainProgressDesc = (TextView) findViewById(R.id.course_train_progress_desc_tv);
        afterCreat = true;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCourseUpdate(PlatformCourseInfo platformCourseInfo) {
        if (afterCreat) {
            final ExtendData extendData = platformCourseInfo.getExData();
            float effectivePeriod = extendData.get("courseInfo_effective_period");
            float totalPeriod = extendData.get("courseInfo_total_period");
            int prpgressStatus = extendData.get("courseInfo_prpgress_status");
            String periodUnit = extendData.get("courseInfo_period_unit");
            int effectivePeriodRaw = extendData.get("courseInfo_effective_period_raw");
            int totalPeriodRaw = extendData.get("courseInfo_total_period_raw");

            // A complete status forces a full bar whatever the counts. A raw total of zero gives 0
            // instead of dividing by zero. Otherwise integer division gives a truncated
            // percentage: 3 of 8 gives 300 / 8 = 37.
            if (prpgressStatus == ClassHourProgressPlugin.PROGRESS_STATUS_COMPLETE) {
                trainProgressBar.setProgress(100);
            } else if (totalPeriodRaw == 0) {
                trainProgressBar.setProgress(0);
            } else {
                trainProgressBar.setProgress(effectivePeriodRaw * 100 / totalPeriodRaw);
            }
            // String.valueOf on a float always keeps a decimal part, so 2f shows as "2.0" and 1.5f
            // as "1.5".
            String currentPeriod = String.valueOf(effectivePeriod);
            String totalPeriods = String.valueOf(totalPeriod);
            Context mContext = AppContextUtil.getContext();
            Resources resources = mContext.getResources();

            // An empty unit from the data falls back to the default unit string before the three
            // values are formatted into the status line.
            if (StringUtil.isEmpty(periodUnit)) {
                periodUnit = resources.getString(R.string.course_train_course_unit);
            }
            String trainCoursesher = resources.getString(R.string.course_train_course_status, currentPeriod, totalPeriods, periodUnit);
            trainProgressDesc.setText(trainCoursesher);
        }
    }
}
