/*
 * Lists the distinct qualities in the player's video list as radio buttons and asks the player to
 * change quality when one is checked. Each button's id is its quality's id, which is how a checked
 * id is mapped back to a quality. The options are rebuilt at bind time and again when content
 * loading completes, so they follow whatever list the player holds at each of those points.
 */
package com.nd.sdp.ele.android.video.plugins.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * 清晰度设置：列出视频可选的清晰度，选中后切换
 */
public class VideoQualityPlugin extends VideoPlugin implements RadioGroup.OnCheckedChangeListener {

    protected RadioGroup mRadioGroup;

    public VideoQualityPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        // The bound view is used directly when it is a RadioGroup; otherwise a new group is
        // created and added into it if it can hold children.
        mRadioGroup = view instanceof RadioGroup ? (RadioGroup) view : new RadioGroup(getContext());
        if (mRadioGroup != view && view instanceof ViewGroup) {
            ((ViewGroup) view).addView(mRadioGroup);
        }
        fillOptions();
    }

    /**
     * 选项：每项一个单选按钮，其 id 为选项的 id
     */
    protected void fillOptions() {
        if (mRadioGroup == null) {
            return;
        }
        // The listener is detached during the rebuild so check changes caused by removing and
        // adding buttons never reach onCheckedChanged.
        mRadioGroup.setOnCheckedChangeListener(null);
        mRadioGroup.removeAllViews();
        for (Quality option : qualities()) {
            RadioButton button = new RadioButton(getContext());
            button.setId(option.getId());
            button.setText(getContext().getString(option.getResourceId()));
            mRadioGroup.addView(button);
        }
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (Quality option : qualities()) {
            if (option.getId() == checkedId) {
                getVideoPlayer().changeQuality(option);
                break;
            }
        }
    }

    /**
     * 视频列表中出现的清晰度
     */
    protected List<Quality> qualities() {
        List<Quality> qualities = new ArrayList<>();
        if (getVideoPlayer() != null && getVideoPlayer().getVideoList() != null) {
            for (Video video : getVideoPlayer().getVideoList()) {
                // Duplicates by Quality equality are skipped, so two videos of one quality yield
                // one option, kept in first-seen order.
                if (video.getQuality() != null && !qualities.contains(video.getQuality())) {
                    qualities.add(video.getQuality());
                }
            }
        }
        return qualities;
    }

    @Override
    public void onContentLoadingComplete(List<Video> videoList) {
        super.onContentLoadingComplete(videoList);
        fillOptions();
    }
}
