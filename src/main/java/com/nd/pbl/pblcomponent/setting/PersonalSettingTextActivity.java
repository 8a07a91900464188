/*
 * Edits one text setting passed as the serialized "item" extra, showing its current value with a
 * live remaining-length counter. loadData builds a SettingPostInfo holding the filter pattern,
 * maximum length, optional custom counter and allow-empty flag, which both the TextWatcher and the
 * submit check read. Submitting from the options menu checks length and emptiness, then routes on
 * the event target: nickname and signature go to UcCmd, anything else to SettingCmd. The activity
 * finishes once the save reports success.
 */
package com.nd.pbl.pblcomponent.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.pbl.pblcomponent.setting.domain.SettingInfo;
import com.nd.pbl.pblcomponent.setting.domain.SettingPostInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.starmodule.widget.TitleView;

import java.util.HashMap;
import java.util.regex.Matcher;

/**
 * 个人设置->修改文字
 * require
 * param item 详情数据
 */
public class PersonalSettingTextActivity extends BaseActivity {
    private TitleView titleView;
    private EditText editText;
    private TextView textCount;
    private SettingInfo.Item item;
    private SettingPostInfo info;
    private TextWatcher textWatcher;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.starapp_life_setting_setting_text_activity);
        titleView = (TitleView) findView(R.id.titleView);
        editText = (EditText) findView(R.id.editText);
        textCount = (TextView) findView(R.id.textCount);
        // With no item, afterCreate skips setup and info stays null, so submitting does nothing.
        item = (SettingInfo.Item)getIntent().getSerializableExtra("item");
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        if (item != null) {
            initEvent();
            loadData();
        }
    }

    private void initEvent() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Does nothing until loadData has set info.
                if (info == null) return;
                if (info.settingTextFilter != null) {
                    // Only the first match is deleted per call, but deleting from the Editable
                    // fires afterTextChanged again, so removal repeats until no match remains; the
                    // counter is updated on that last pass.
                    Matcher m = info.settingTextFilter.matcher(s);
                    if (m.find()) {
                        int start = m.start(), end = m.end();
                        s.delete(start, end);
                        return;
                    }
                }
                // A maximum of zero or less turns the counter off.
                if (info.settingTextLengthMax <= 0) return;
                int length = s.length();
                if (info.settingTextCounter != null) {
                    // A custom counter may weigh characters differently from String length.
                    length = info.settingTextCounter.getLength(s);
                }
                // With a maximum of 20, a length of 15 shows "5" in color_5, while 23 shows the
                // overflow hint formatted with 3 in color_13.
                if (length <= info.settingTextLengthMax) {
                    textCount.setText(String.valueOf(info.settingTextLengthMax - length));
                    textCount.setTextColor(getResources().getColor(R.color.starapp_life_color_5));
                } else {
                    textCount.setText(getString(R.string.starapp_life_setting_text_activity_text_out_hint, length - info.settingTextLengthMax));
                    textCount.setTextColor(getResources().getColor(R.color.starapp_life_color_13));
                }
            }
        };

        // The watcher is attached before loadData, so the setText there also runs it.
        editText.addTextChangedListener(textWatcher);
    }

    @Override
    public void loadData() {
        if (item != null) {
            // info must be built before setText so the watcher already sees the filter and limits.
            info = SettingPostInfo.create(this, item);
            if (item.getName() != null) {
                titleView.setTitle(item.getName());
            }
            if (item.getValueText() != null) {
                editText.setText(item.getValueText());
                editText.setSelection(editText.getText().length());
            }
            //启动监听初始文字，更新字数提示
            textWatcher.afterTextChanged(editText.getText());
        }
    }

    /***
     * 修改文本
     */
    private void doTextEdit(String text) {
        if (info != null) {
            switch (info.getEvent_target()) {
                case "nickName":
                    UcCmd.updateNickName(new StarCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            onEditSuccess(aBoolean);
                        }
                    }, text);
                    break;
                case "signature":
                    UcCmd.updateExInfo(new StarCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            onEditSuccess(aBoolean);
                        }
                    }, "uc.sdp.nd.signature", text);
                    break;
                default:
                    // Any success from the generic path counts as saved, whatever the returned map
                    // holds.
                    SettingCmd.editSettingData(new StarCallBack<HashMap>() {
                        @Override
                        public void onSuccess(HashMap hashMap) {
                            onEditSuccess(true);
                        }
                    }, info, text);
                    break;
            }
        }
    }

    /**
     * Only Boolean.TRUE closes the editor; false or null keeps it open.
     */
    private void onEditSuccess(Boolean aBoolean) {
        if (aBoolean != null && aBoolean) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.starapp_life_personal_setting_text_menu, menu);
        return true;
    }

    /**
     * Any menu item submits the text.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onRightClick();
        return true;
    }

    private void onRightClick() {
        // Validation and saving use the trimmed text, while the live counter counts untrimmed
        // text, so trailing spaces can show an overflow that still passes here.
        String value = String.valueOf(editText.getText()).trim();
        // 检查字数
        if (info != null && info.settingTextLengthMax > 0) {
            // Uses the same custom counter as the watcher, so both agree on lengths for trimmed
            // text.
            int length = value.length();
            if (info.settingTextCounter != null) {
                length = info.settingTextCounter.getLength(value);
            }
            if (length > info.settingTextLengthMax) {
                ToastUtil.show(R.string.starapp_life_setting_text_activity_text_out_toast);
                return;
            }
        }
        // 检查空
        if (info != null && !info.settingAllowEmpty && value.length() == 0) {
            // Checked after trimming, so whitespace-only input counts as empty when
            // settingAllowEmpty is false.
            ToastUtil.show(R.string.starapp_life_setting_text_activity_text_empty_toast);
            return;
        }
        // The trimmed text that passed the checks is sent.
        doTextEdit(value);
    }
}
