package com.nd.hy.android.elearning.view.resource.video.plugin;

import android.widget.RadioGroup;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.core.model.Rate;
import com.nd.sdp.ele.android.video.plugins.setting.VideoRatePlugin;

/**
 * Playback-rate plugin that keeps the base selection handling and then logs an analytics event for
 * the chosen rate.
 */
public class EleUmengAnalyVideoRatePlugin extends VideoRatePlugin {
    public EleUmengAnalyVideoRatePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        super.onCheckedChanged(group, checkedId);

        // Only the 1x and 1.25x ids are tested; any other checked id, whatever it is, logs the
        // 1.5x label.
        if (checkedId == Rate.Rate100X.getId()) {
            //友盟统计
            UmengAnalyticsUtils.eventPublicSetItem(getContext(), getContext().getString(R.string.ele_analy_rate_1x));
        } else if (checkedId == Rate.Rate125X.getId()) {
            //友盟统计
            UmengAnalyticsUtils.eventPublicSetItem(getContext(), getContext().getString(R.string.ele_analy_rate_1_25x));
        } else {
            //友盟统计
            UmengAnalyticsUtils.eventPublicSetItem(getContext(), getContext().getString(R.string.ele_analy_rate_1_5x));
        }
    }
}
