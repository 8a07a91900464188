/*
 * Vertical view showing one titled group of setting entries. setData sets the title, applies the
 * group font size and color from ConfigManager, and adds one SettingItem per entry, with a divider
 * between consecutive entries.
 */
package com.nd.component.Setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.component.R;

import java.util.List;

/**
 * 分组布局
 */
public class SettingGroup extends LinearLayout {
    private TextView mTVTitle;
    private LinearLayout mBody;

    public SettingGroup(Context context) {
        super(context);
        init();
    }

    public SettingGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // attachToRoot is true, so the inflated views become children of this group and
        // findViewById below finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.maincomponent_setting_group, this, true);

        mTVTitle = (TextView) findViewById(R.id.txt_title);
        mBody = (LinearLayout) findViewById(R.id.body);

    }

    public void setData(String title, List<ConfigSettingItem> items) {
        // A null or empty list leaves the title unset and adds no rows.
        if (items == null || items.size() == 0)
            return;
        mTVTitle.setText(title);

        // Needs ConfigManager to hold a parsed ConfigInfo; SettingActivity builds groups only
        // after checking that.
        ConfigProperty p = ConfigManager.getInstance().getConfigInfo().properties;
        if (p != null) {
            mTVTitle.setTextSize(p.getGroupFontSize());
            mTVTitle.setTextColor(p.getGroupFontColor());
        }
        int size = items.size();
        int i = 0;
        for (ConfigSettingItem item : items) {
            SettingItem settingItem = new SettingItem(getContext());
            settingItem.setData(item);
            mBody.addView(settingItem);

            // Dividers go only between rows. For 3 items, i becomes 1, 2 and 3, and a divider
            // follows only the first two.
            if (++i < size) {
                // 添加分隔符
                ImageView imageView = new ImageView(getContext());
                imageView.setBackgroundResource(R.drawable.skin_maincomponent_setting_separateline_horizontal);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(1, 0, 1, 0);
                imageView.setLayoutParams(layoutParams);
                mBody.addView(imageView);
            }
        }
    }

}
