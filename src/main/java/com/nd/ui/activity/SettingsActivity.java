package com.nd.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.guide.SettingComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.ui.bean.ConfigItem;

import java.util.List;

/**
 * 应用设置页：列出设置组件 appsetting 配置的各项，点击打开该项的地址，或触发该项的事件
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        List<ConfigItem> items = SettingComponent.getAppSettingConfigList();
        for (final ConfigItem item : items) {
            TextView row = new TextView(this);
            row.setText(item.getName());
            row.setTextSize(18);
            row.setPadding(32, 32, 32, 32);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item);
                }
            });
            body.addView(row);
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(body);
        setContentView(scrollView);
    }

    void onItemClick(ConfigItem item) {
        if (!TextUtils.isEmpty(item.getUrl())) {
            AppFactory.instance().goPage(this, item.getUrl());
        } else if (!TextUtils.isEmpty(item.getEvent())) {
            AppFactory.instance().triggerEvent(this, item.getEvent(), null);
        }
    }
}
