/*
 * A clickable row for one configured setting. setData shows the setting's name, styles title and
 * description from ConfigManager, and triggers the item's onLoad event to fetch a description. It
 * also builds a pressed/normal background from asset images. A click opens the item's page through
 * AppFactory once data is set.
 */
package com.nd.component.Setting;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.component.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * 配置实力布局
 */
public class SettingItem extends LinearLayout implements View.OnClickListener {
    private TextView mTVTitle;
    private TextView mTVDescribe;
    private ConfigSettingItem mSetItem;

    public SettingItem(Context context) {
        super(context);
        init();
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.maincomponent_setting_item, this, true);
        mTVTitle = (TextView) findViewById(R.id.txt_title);
        mTVDescribe = (TextView) findViewById(R.id.txt_des);

        // The whole row is the click target; a click before setData does nothing because mSetItem
        // is still null.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mSetItem != null) {
            AppFactory.instance().goPage(getContext(), mSetItem.getPage());
        }

    }

    public void setData(ConfigSettingItem setItem) {
        if (setItem == null)
            return;
        mSetItem = setItem;
        mTVTitle.setText(mSetItem.getName());
        ConfigProperty p = ConfigManager.getInstance().getConfigInfo().properties;
        if (p != null) {
            mTVTitle.setTextSize(p.getFontSize());
            mTVTitle.setTextColor(p.getFontColor());

            mTVDescribe.setTextColor(p.getDesFontColor());
            mTVDescribe.setTextSize(p.getDesFontSize());

        }
        // The event is triggered with a null parameter argument. Only the "describe" entry of the
        // first result is read; a null or empty result leaves the description as inflated.
        MapScriptable[] results = AppFactory.instance().triggerEventSync(getContext(), setItem.getOnLoad(), null);

        if (results != null && results.length > 0) {
            Object des = results[0].get("describe");
            if (des != null)
                mTVDescribe.setText(des.toString());
        }
        setBackgroundDrawable(getMultiStatusDrawable(setItem.getImage(), setItem.getImageSelected()));
    }

    /**
     * 根据状态获取不同图片
     */
    private StateListDrawable getMultiStatusDrawable(String normalImgPath, String pressedImagPath) {
        StateListDrawable bg = new StateListDrawable();
        // A state list uses the first entry that matches, so the pressed and focused entries must
        // come before the empty catch-all set. Added first, the catch-all would hide them. Pressed
        // and focused share the same image.
        bg.addState(new int[] { android.R.attr.state_pressed }, getDrawable(pressedImagPath));
        bg.addState(new int[] { android.R.attr.state_focused }, getDrawable(pressedImagPath));
        bg.addState(new int[] {}, getDrawable(normalImgPath));
        return bg;
    }

    /**
     * Image paths are relative to this assets folder, so a value "a.png" opens
     * "app_factory/images/a.png".
     */
    private static final String IMG_DIR = "app_factory/images/";

    /**
     * 获取资源文件图片
     */
    private BitmapDrawable getDrawable(String filePath) {
        BitmapDrawable bitmapDr = null;
        // An empty path gives null, so that state gets no image.
        if (TextUtils.isEmpty(filePath))
            return bitmapDr;
        // 获取资源图片
        InputStream is = null;
        try {
            is = getContext().getAssets().open(IMG_DIR + filePath);
            // BitmapFactory.decodeStream returns null for data it cannot decode, which yields a
            // BitmapDrawable without a bitmap rather than an exception.
            bitmapDr = new BitmapDrawable(getContext().getResources(), BitmapFactory.decodeStream(is));
        } catch (IOException e) {
            LogHandler.e("SettingItem", "getDrawable  " + e.getMessage());
        } finally {
            // Runs whether decoding succeeded or open failed; a failed open leaves is null and
            // skips the close.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogHandler.e("SettingItem", "getDrawable  " + e.getMessage());
                }
            }
        }

        return bitmapDr;
    }

}
