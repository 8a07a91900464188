/*
 * Message-settings page with three switches, for new-message notification, vibration and sound,
 * plus a row that opens FontSizeSettingActivity. Each switch's starting state is read once from
 * CommonConfig. Each listener writes the matching on or off constant back to the config.
 */
package com.nd.module_im.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.singleton.CommonConfig;

/**
 * 消息设置：新消息提醒、震动、声音，及进入字号设置
 */
public class IMSettingActivity extends BaseIMCompatActivity {
    private SwitchCompat mScNewMsgNotify;
    private SwitchCompat mScVibrate;
    private SwitchCompat mScSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.im_chat_setting);
        setSupportActionBar(toolbar);
        mScNewMsgNotify = (SwitchCompat) findViewById(R.id.sc_new_msg_notify);
        mScVibrate = (SwitchCompat) findViewById(R.id.sc_vibrate);
        mScSound = (SwitchCompat) findViewById(R.id.sc_sound);
        // Declared final so the anonymous listeners can capture the config.
        final CommonConfig config = CommonConfig.getInstance();
        // A switch starts on only when the stored value equals its "on" constant; any other stored
        // value shows it off.
        mScNewMsgNotify.setChecked(config.getNewMsgNotify() == CommonConfig.NOTICE_NEW_MESSAGE);
        mScVibrate.setChecked(config.getVibrate() == CommonConfig.NOTICE_VIBRATE);
        // Sound is stored through the silent setting: on writes NOTICE_SOUND and off writes
        // NOTICE_SILENT.
        mScSound.setChecked(config.getSilent() == CommonConfig.NOTICE_SOUND);
        // The listeners are attached after the starting states are set, so loading the screen
        // writes nothing back to the config.
        mScNewMsgNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setNewMsgNotify(isChecked ? CommonConfig.NOTICE_NEW_MESSAGE : CommonConfig.NOTICE_NO_NEW_MESSAGE);
            }
        });
        mScVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setVibrate(isChecked ? CommonConfig.NOTICE_VIBRATE : CommonConfig.NOTICE_NO_VIBRATE);
            }
        });
        mScSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setSilent(isChecked ? CommonConfig.NOTICE_SOUND : CommonConfig.NOTICE_SILENT);
            }
        });
        findViewById(R.id.rl_font_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IMSettingActivity.this, FontSizeSettingActivity.class));
            }
        });
    }
}
