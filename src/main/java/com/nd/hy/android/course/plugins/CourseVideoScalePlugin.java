/*
 * Extends the stock video scale setting to report the chosen aspect mode to course analytics.
 * onCreated builds the four scales the plugin knows. After the parent has applied a change,
 * onCheckedChanged finds the scale whose id equals the checked radio id and sends its localized
 * label.
 */
package com.nd.hy.android.course.plugins;

import android.widget.RadioGroup;

import com.nd.hy.android.course.R;
import com.nd.hy.android.course.utils.CourseAnalyticsUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.core.model.Scale;
import com.nd.sdp.ele.android.video.plugins.setting.VideoScalePlugin;

/**
 * CourseVideoScalePlugin
 *
 * @desc Reports the selected video scale to analytics
 */
public class CourseVideoScalePlugin extends VideoScalePlugin {

    /**
     * Filled in onCreated, so onCreated has to run before any selection is handled; until then the
     * array is null.
     */
    private Scale[] meleScaleList;

    public CourseVideoScalePlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        meleScaleList = new Scale[]{Scale.Scale_16_9, Scale.Scale_4_3, Scale.Scale_fill, Scale.Scale_Original};
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        super.onCheckedChanged(group, checkedId);

        // A checked id that matches none of the four scales sends nothing. The order of the array
        // does not change which label is chosen.
        for (Scale s : meleScaleList) {

            if (s.getId() == checkedId) {
                switch (s) {
                    case Scale_Original:
                        CourseAnalyticsUtil.ele2CourseSetItem(getResString(R.string.ele_course_analy_original));
                        break;
                    case Scale_4_3:
                        CourseAnalyticsUtil.ele2CourseSetItem(getResString(R.string.ele_course_analy_4_3));
                        break;
                    case Scale_16_9:
                        CourseAnalyticsUtil.ele2CourseSetItem(getResString(R.string.ele_course_analy_16_9));
                        break;
                    case Scale_fill:
                        CourseAnalyticsUtil.ele2CourseSetItem(getResString(R.string.ele_course_analy_fill));
                        break;
                }
            }
        }
    }

    private String getResString(int resId) {
        return getContext().getString(resId);
    }
}
