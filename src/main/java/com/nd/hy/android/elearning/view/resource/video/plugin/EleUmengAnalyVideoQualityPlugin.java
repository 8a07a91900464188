/*
 * Video-quality plugin that keeps the base selection handling and then logs an analytics event
 * naming the chosen quality level.
 */
package com.nd.hy.android.elearning.view.resource.video.plugin;

import android.widget.RadioGroup;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.plugins.setting.VideoQualityPlugin;

import java.util.List;

public class EleUmengAnalyVideoQualityPlugin extends VideoQualityPlugin {
    public EleUmengAnalyVideoQualityPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        super.onCheckedChanged(group, checkedId);
        List<Video> lstVideo = getVideoPlayer().getVideoList();
        // Finds each video whose quality id equals the checked radio id. If several videos share
        // that id, the event is logged once per match; no match logs nothing.
        for (Video video : lstVideo) {
            if (checkedId == video.getQuality().getId()) {
                video.getQuality().getResourceId();
                // Ids 0 and 1 both log the smooth label, 2 standard, 3 HD and 4 SD; other ids log
                // nothing.
                switch (video.getQuality().getId()) {
                    case 0:
                    case 1:
                        //友盟统计
                        UmengAnalyticsUtils.eventPublicSetItem(getContext(),getContext().getString(R.string.ele_analy_quality_smooth));
                        break;
                    case 2:
                        //友盟统计
                        UmengAnalyticsUtils.eventPublicSetItem(getContext(),getContext().getString(R.string.ele_analy_quality_standard));
                        break;
                    case 3:
                        //友盟统计
                        UmengAnalyticsUtils.eventPublicSetItem(getContext(),getContext().getString(R.string.ele_analy_quality_HD));
                        break;
                    case 4:
                        //友盟统计
                        UmengAnalyticsUtils.eventPublicSetItem(getContext(),getContext().getString(R.string.ele_analy_quality_SD));
                        break;

                    default:
                        break;

                }
            }
        }
    }
}
