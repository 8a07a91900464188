/*
 * Offers one radio button per Scale constant, labelled with the constant's name, and passes its
 * scale type to the player when that button is checked. The group is the bound view or a new one
 * added into it, filled at bind time, and each button's id is its Scale's id.
 */
package com.nd.sdp.ele.android.video.plugins.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.model.Scale;

/**
 * 画面比例设置：选择画面的适配方式
 */
public class VideoScalePlugin extends VideoPlugin implements RadioGroup.OnCheckedChangeListener {

    protected RadioGroup mRadioGroup;

    public VideoScalePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        mRadioGroup = view instanceof RadioGroup ? (RadioGroup) view : new RadioGroup(getContext());
        // A view that is neither a RadioGroup nor a ViewGroup gets no group attached, so the
        // options are built but not displayed.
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
        mRadioGroup.setOnCheckedChangeListener(null);
        mRadioGroup.removeAllViews();
        for (Scale option : Scale.values()) {
            RadioButton button = new RadioButton(getContext());
            button.setId(option.getId());
            // name() is the enum identifier itself, so labels are not translated.
            button.setText(option.name());
            mRadioGroup.addView(button);
        }
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (Scale option : Scale.values()) {
            if (option.getId() == checkedId) {
                getVideoPlayer().setScale(option.getScaleType());
                break;
            }
        }
    }
}
