/*
 * Lets the user pick a chat font level on a sectioned seek bar, showing a text preview of the
 * level. onCreate builds one section per level, labelled by Font2StringUtil, selects the stored
 * level and then attaches the listener. Each user selection goes through selectLevel, which writes
 * FontPref, refreshes the preview and passes the new style to IMComponent. The seek bar is
 * released in onDestroy.
 */
package com.nd.module_im.im.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.util.Font2StringUtil;
import com.nd.module_im.im.widget.SectionSeekBar;
import com.nd.sdp.android.common.res.FontPref;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天字号设置：选一个字号等级，保存并通知其他页面（fontSizeChanged）
 */
public class FontSizeSettingActivity extends BaseIMCompatActivity {
    private SectionSeekBar mSeekBar;
    private TextView mTvPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_font_size_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.im_chat_font_size_setting);
        setSupportActionBar(toolbar);
        mTvPreview = (TextView) findViewById(R.id.tv_font_preview);
        mSeekBar = (SectionSeekBar) findViewById(R.id.ssb_font_size);
        List<SectionSeekBar.SectionData> data = new ArrayList<>();
        // The range includes both ends: with a minimum of 1 and a maximum of 4 there are four
        // sections, and each section's value is its level.
        for (int level = FontPref.getMinFontStyleLevel(); level <= FontPref.getMaxFontStyleLevel(); level++) {
            data.add(new SectionSeekBar.SectionData(Font2StringUtil.fontToString(getResources(), level), level));
        }
        mSeekBar.setData(data);
        mSeekBar.setSelectedData(FontPref.getFontStyleLevel());
        showPreview();
        // The listener is attached only after the stored level is selected, so restoring that
        // level never reaches selectLevel or triggers a save.
        mSeekBar.setOnSelectedChangeListener(new SectionSeekBar.OnSelectChangeListener() {
            @Override
            public void onSelectChanged(SectionSeekBar.SectionData data) {
                selectLevel(data.mValue);
            }
        });
    }

    /** 选定字号等级：与当前不同时保存并通知 */
    void selectLevel(int level) {
        // Picking the level that is already stored returns early, so an unchanged value is neither
        // written again nor announced.
        if (level == FontPref.getFontStyleLevel()) {
            return;
        }
        FontPref.setFontStyleLevel(level);
        showPreview();
        // This runs after the preference is written, so the style read from FontPref here is the
        // one for the level just saved.
        IMComponent.onFontSizeChanged(this, FontPref.getFontStyle());
    }

    private void showPreview() {
        mTvPreview.setText(Font2StringUtil.fontToString(getResources(), FontPref.getFontStyleLevel()));
    }

    @Override
    protected void onDestroy() {
        // The seek bar is released before the base class's teardown runs.
        mSeekBar.release();
        super.onDestroy();
    }
}
