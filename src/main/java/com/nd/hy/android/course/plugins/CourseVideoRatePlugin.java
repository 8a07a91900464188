/*
 * Extends the stock playback-rate setting. After the parent applies the selected rate, the checked
 * radio id is compared with the 1x and 1.25x rate ids, and the matching localized label is sent to
 * course analytics.
 */
package com.nd.hy.android.course.plugins;

import android.widget.RadioGroup;

import com.nd.hy.android.course.R;
import com.nd.hy.android.course.utils.CourseAnalyticsUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.core.model.Rate;
import com.nd.sdp.ele.android.video.plugins.setting.VideoRatePlugin;

/**
 * CourseVideoRatePlugin
 *
 * @desc Reports the selected playback rate to analytics
 */
public class CourseVideoRatePlugin extends VideoRatePlugin {

    public CourseVideoRatePlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        super.onCheckedChanged(group, checkedId);

        // Only two ids are tested. Every other checked id falls to the last branch and is reported
        // with the 1.5x label.
        if (checkedId == Rate.Rate100X.getId()) {
            CourseAnalyticsUtil.ele2CourseSetItem(getResString(R.string.ele_course_analy_100X));
        } else if (checkedId == Rate.Rate125X.getId()) {
            CourseAnalyticsUtil.ele2CourseSetItem(getResString(R.string.ele_course_analy_125X));
        } else {
            CourseAnalyticsUtil.ele2CourseSetItem(getResString(R.string.ele_course_analy_150X));
        }
    }

    private String getResString(int resId) {
        return getContext().getString(resId);
    }
}
