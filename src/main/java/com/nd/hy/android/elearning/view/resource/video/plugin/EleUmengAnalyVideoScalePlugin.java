/*
 * Video-scale plugin that keeps the base selection handling and then logs an analytics event
 * naming the chosen scale.
 */
package com.nd.hy.android.elearning.view.resource.video.plugin;

import android.widget.RadioGroup;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.core.model.Scale;
import com.nd.sdp.ele.android.video.plugins.setting.VideoScalePlugin;

public class EleUmengAnalyVideoScalePlugin extends VideoScalePlugin {
    /**
     * The four scales whose ids are checked against the selected radio id. It is filled in
     * onCreated, so onCheckedChanged needs onCreated to have run first.
     */
    private Scale[] meleScaleList;

    public EleUmengAnalyVideoScalePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        meleScaleList = new Scale[]{Scale.Scale_16_9, Scale.Scale_4_3, Scale.Scale_fill, Scale.Scale_Original};
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        super.onCheckedChanged(group, checkedId);
        // A scale is logged only when its id equals checkedId; scales outside this array, and ids
        // matching none, log nothing.
        for (Scale scale : meleScaleList) {
            if (scale.getId() == checkedId) {
                switch (scale) {
                    case Scale_Original:
                        //友盟统计
                        UmengAnalyticsUtils.eventPublicSetItem(getContext(),getContext().getString(R.string.ele_analy_scale_original));
                        break;
                    case Scale_16_9:
                        //友盟统计
                        UmengAnalyticsUtils.eventPublicSetItem(getContext(),getContext().getString(R.string.ele_analy_scale_16_9));
                        break;
                    case Scale_4_3:
                        //友盟统计
                        UmengAnalyticsUtils.eventPublicSetItem(getContext(),getContext().getString(R.string.ele_analy_scale_4_3));
                        break;
                    case Scale_fill:
                        //友盟统计
                        UmengAnalyticsUtils.eventPublicSetItem(getContext(),getContext().getString(R.string.ele_analy_scale_fill));
                        break;
                    default:
                        break;
                }
            }
        }

    }
}
