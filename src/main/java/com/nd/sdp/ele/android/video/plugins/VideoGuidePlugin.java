/*
 * A boolean in private shared preferences drives the guide view: each app start reads it to show
 * or hide the view, and the click handler sets it so the view stays hidden on every later start.
 */
package com.nd.sdp.ele.android.video.plugins;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * 播放器操作引导：首次打开播放器时显示引导视图，点击后隐藏，之后不再显示
 */
public class VideoGuidePlugin extends VideoPlugin {

    private static final String PREF_NAME = "ele_video_guide";
    private static final String KEY_SHOWN = "guide_shown";

    public VideoGuidePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        view.setOnClickListener(GuideClickAction.create(this));
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        // A missing key reads as false, so the guide shows until it has been clicked once.
        if (getPreferences().getBoolean(KEY_SHOWN, false)) {
            hide();
        } else {
            show();
        }
    }

    /**
     * 点击引导：隐藏并记下已看过
     */
    void onGuideClick(View view) {
        hide();
        getPreferences().edit().putBoolean(KEY_SHOWN, true).apply();
    }

    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
