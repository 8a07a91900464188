/*
 * Extends the stock video quality setting so that, after the parent handles a radio selection, the
 * chosen quality is also reported as a course analytics event. The checked id is matched against
 * the quality ids of the player's current video list. The matched id, from 0 to 4, picks a
 * localized label string that is passed to the analytics helper.
 */
package com.nd.hy.android.course.plugins;

import android.widget.RadioGroup;

import com.nd.hy.android.course.R;
import com.nd.hy.android.course.utils.CourseAnalyticsUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.plugins.setting.VideoQualityPlugin;

import java.util.List;

/**
 * CourseVideoQualityPlugin
 *
 * @desc Reports the selected video quality to analytics
 */
public class CourseVideoQualityPlugin extends VideoQualityPlugin {

    public CourseVideoQualityPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int resId) {
        // The parent handler runs before anything is reported, so the quality change itself does
        // not depend on the analytics call.
        super.onCheckedChanged(group, resId);

        List<Video> videoList = getVideoPlayer().getVideoList();
        // Every video whose quality id equals the checked id sends a report, so two entries
        // sharing one quality log the event twice. An id outside 0 to 4 matches no case and logs
        // nothing.
        for (Video v : videoList) {
            if (resId == v.getQuality().getId()) {
                int resourceId = v.getQuality().getResourceId();

                switch (v.getQuality().getId()) {
                    case 0:
                        CourseAnalyticsUtil.ele2CourseSetItem(getResString(R.string.ele_course_analy_lower));
                        break;
                    case 1:
                        CourseAnalyticsUtil.ele2CourseSetItem(getResString(R.string.ele_course_analy_smooth));
                        break;
                    case 2:
                        CourseAnalyticsUtil.ele2CourseSetItem(getResString(R.string.ele_course_analy_standard));
                        break;
                    case 3:
                        CourseAnalyticsUtil.ele2CourseSetItem(getResString(R.string.ele_course_analy_high));
                        break;
                    case 4:
                        CourseAnalyticsUtil.ele2CourseSetItem(getResString(R.string.ele_course_analy_super_high));
                        break;
                }
            }
        }
    }

    /**
     * Resolves a string resource through the plugin context, so the label comes out in the device
     * locale.
     */
    private String getResString(int resId) {
        return getContext().getString(resId);
    }
}
