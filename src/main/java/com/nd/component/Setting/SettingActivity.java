/*
 * Builds the settings screen from the parsed configuration. It loads the config, registers every
 * configured item with SettingManager, styles the title and body, then adds one SettingGroup per
 * entry of the map that SettingManager returns. The header and footer come from an optional
 * SettingManager callback, with a generated logout button as the footer default. If the
 * configuration cannot be read, the screen keeps only its inflated layout.
 */
package com.nd.component.Setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.component.R;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 设置页面统一处理
 */
public class SettingActivity extends FragmentActivity {
    private static final String TAG = SettingActivity.class.getSimpleName();
    private LinearLayout mBody;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private TextView mTVTilte;
    private Skin mSkin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSkin = Skin.create(this);
        setContentView(R.layout.maincomponent_setting_activity);
        mBody = (LinearLayout) findViewById(R.id.body);
        mHeaderLayout = (LinearLayout) findViewById(R.id.header_layout);
        mFooterLayout = (LinearLayout) findViewById(R.id.footer_layout);
        mTVTilte = (TextView) findViewById(R.id.txt_title);
        View bodyLayout = findViewById(R.id.activity_body);

        // init's return value is not used; a null ConfigInfo is the only failure checked. A failed
        // re-read after an earlier success therefore still shows the earlier config.
        ConfigManager.getInstance().init();
        ConfigManager.ConfigInfo configInfo = ConfigManager.getInstance().getConfigInfo();
        if (configInfo == null) {
            LogHandler.e(TAG, "读取配置文件错误");
            return;
        }

        // Clears the manager's registrations before registering this config's items, so each
        // onCreate starts from an empty registry.
        SettingManager.instance().clear();

        List<ConfigSettingItem> itemList = configInfo.items;
        for (ConfigSettingItem item : itemList) {
            SettingManager.instance().registerItem(item);
        }
        bodyLayout.setBackgroundColor(configInfo.properties.getBodyBackgroundColor());
        mTVTilte.setText(configInfo.properties.getTitle());
        mTVTilte.setBackgroundColor(configInfo.properties.getTitleBGColor());
        // getTitleFontSize returns a plain number (18 when unset), which setTextSize(float) treats
        // as sp.
        mTVTilte.setTextSize(configInfo.properties.getTitleFontSize());
        mTVTilte.setTextColor(configInfo.properties.getTitleFontColor());

        // 显示分组
        Set<Map.Entry<String, List<ConfigSettingItem>>> entrySet = SettingManager.instance().getItemMap().entrySet();
        // Group order on screen follows the iteration order of the map SettingManager returns.
        for (Map.Entry<String, List<ConfigSettingItem>> entry : entrySet) {
            List<ConfigSettingItem> items = entry.getValue();

            // SettingGroup.setData returns early for an empty list, so such a group is still added
            // but shows no title or rows.
            SettingGroup group = new SettingGroup(this);
            group.setData(entry.getKey(), items);
            mBody.addView(group);
        }

        // 头尾部
        if (configInfo.properties.isDisplayLogout()) // 显示
        {
            // When displayLogout is false, neither header nor footer is added.
            SettingManager.ISetHeaderFooter setHeaderFooter = SettingManager.instance().getISetHeaderFooter();
            if (setHeaderFooter != null) {
                // The header is filled with the header view when the callback provides one.
                View headerView = setHeaderFooter.getHeaderView(this);
                if (headerView != null) {
                    mHeaderLayout.addView(headerView);
                }
                View footerView = setHeaderFooter.getFooterView(this);
                // A callback that gives no footer still gets the logout button; a missing header
                // only leaves mHeaderLayout empty.
                if (footerView == null) {
                    mFooterLayout.addView(getLogoutButton());
                } else {
                    mFooterLayout.addView(footerView);
                }

            } else {
                mFooterLayout.addView(getLogoutButton());
            }
        }

    }

    @Override
    protected void onDestroy() {
        // onDestroy runs even when onCreate returned early, and mSkin was assigned before that
        // return.
        mSkin.destory();
        super.onDestroy();
    }

    /**
     * 注销按钮
     */
    private View getLogoutButton() {
        Button outBtn = new Button(this);
        // Full width with 10dp margins on every side; dipToPx converts each dp value to pixels for
        // this screen's density.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(Tools.dipToPx(this, 10.0F), Tools.dipToPx(this, 10.0F), Tools.dipToPx(this, 10.0F), Tools.dipToPx(this, 10.0F));
        outBtn.setLayoutParams(param);
        outBtn.setBackgroundResource(R.drawable.skin_maincomponent_setting_exit_normal_selected);
        outBtn.setText(getString(R.string.maincomponent_exist_app));
        // 18 is in sp, the same number getSize uses as its fallback.
        outBtn.setTextSize(18);
        outBtn.setTextColor(getResources().getColor(R.color.skin_maincomponent_white));
        outBtn.setMinWidth(Tools.dipToPx(this, 40.0F));
        outBtn.setMinHeight(Tools.dipToPx(this, 40.0F));
        return outBtn;
    }
}
