/*
 * Offers one radio button per Rate constant, labelled with its value followed by X, and sets that
 * value as the engine's rate when the button is checked. The group is the bound view or a new one
 * added into it, filled once at bind time, and a button's id is its Rate's id.
 */
package com.nd.sdp.ele.android.video.plugins.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.model.Rate;

/**
 * 倍速设置：选择播放速度
 */
public class VideoRatePlugin extends VideoPlugin implements RadioGroup.OnCheckedChangeListener {

    protected RadioGroup mRadioGroup;

    public VideoRatePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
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
        // Detaching the listener while buttons are replaced keeps the rebuild from changing the
        // engine's rate.
        mRadioGroup.setOnCheckedChangeListener(null);
        mRadioGroup.removeAllViews();
        for (Rate option : Rate.values()) {
            RadioButton button = new RadioButton(getContext());
            button.setId(option.getId());
            button.setText(option.getValue() + "X");
            mRadioGroup.addView(button);
        }
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked id that matches no Rate leaves the rate as it was.
        for (Rate option : Rate.values()) {
            if (option.getId() == checkedId) {
                getVideoPlayer().getVideoEngine().setRate(option.getValue());
                break;
            }
        }
    }
}
