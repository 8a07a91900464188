/*
 * Holds the settings page styling read from JSON as raw strings and converts it on demand into
 * Android color ints and integer sizes. Each style getter passes its field through getColor or
 * getSize. Those helpers fall back to black or 18 when a value is absent or unparsable and log the
 * error, so callers always get a usable number. isDisplayLogout falls back to true in the same
 * way.
 */
package com.nd.component.Setting;

import android.graphics.Color;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.core.restful.LogHandler;

/**
 * 文件属性
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ConfigProperty {
    private static final String TAG = ConfigProperty.class.getSimpleName();

    /**
     * Fallback for every color getter; parsing "#000000" gives opaque black.
     */
    public static final int ERROR_FONT_COLOR = Color.parseColor("#000000");

    @JsonProperty("title_background_color")
    private String titleBackgroundColor;// 标题背景色

    @JsonProperty("title_font_color")
    private String titleFontColor;// 标题字体颜色

    @JsonProperty("title_font_size")
    private String titleFontSize;// 标题字体大小

    @JsonProperty("font_color")
    private String fontColor; // 文字颜色

    @JsonProperty("font_size")
    private String fontSize;// 文字大小

    @JsonProperty("group_font_color")
    private String groupFontColor; // 分组文字颜色

    @JsonProperty("group_font_size")
    private String groupFontSize;// 分组文字大小

    @JsonProperty("des_font_color")
    private String desFontColor; // 描述文字颜色

    @JsonProperty("des_font_size")
    private String desFontSize;// 描述文字大小

    @JsonProperty("body_background_color")
    private String bodyBackgroundColor;// 主体背景色

    @JsonProperty("title")
    private String title;

    /**
     * Kept as a string so an absent key reads as null and isDisplayLogout can fall back to true.
     */
    @JsonProperty("displayLogout")
    private String displayLogout;

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    public int getTitleBGColor() {
        return getColor(titleBackgroundColor);
    }

    public int getTitleFontColor() {
        return getColor(titleFontColor);
    }

    public int getTitleFontSize() {
        return getSize(titleFontSize);
    }

    public int getFontColor() {
        return getColor(fontColor);
    }

    public int getFontSize() {
        return getSize(fontSize);
    }

    public int getGroupFontColor() {
        return getColor(groupFontColor);
    }

    public int getGroupFontSize() {
        return getSize(groupFontSize);
    }

    public int getDesFontColor() {
        return getColor(desFontColor);
    }

    public int getDesFontSize() {
        return getSize(desFontSize);
    }

    public int getBodyBackgroundColor() {
        return getColor(bodyBackgroundColor);
    }

    public boolean isDisplayLogout() {
        if (!TextUtils.isEmpty(displayLogout))// 有值
        {
            try {
                // Boolean.valueOf does not throw on text: anything but "true", ignoring case,
                // yields false. For example, "yes" gives false, not the default true.
                return Boolean.valueOf(displayLogout);
            } catch (Exception e) {
                LogHandler.e(TAG, e.getMessage());
            }
        }

        return true;
    }

    // 如果颜色格式转换出错则返回ERROR_FONT_COLOR
    public int getColor(String color) {
        int colorId = ERROR_FONT_COLOR;

        if (!TextUtils.isEmpty(color))// 有值
        {
            try {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException on anything it cannot read; the catch keeps the black
                // fallback.
                colorId = Color.parseColor(color);
            } catch (Exception e) {
                LogHandler.e(TAG, e.getMessage());
            }

        }

        return colorId;
    }

    // 如果尺寸单位格式转换出错则返回18dp
    public int getSize(String size) {
        int fontSize = 18;
        if (!TextUtils.isEmpty(size))// 有值
        {
            String dp = "dp";
            // A trailing "dp" is cut off before parsing, so "16dp" becomes "16" and yields 16.
            // Another suffix such as "sp" makes parsing fail and leaves 18.
            if (size.endsWith(dp))
                size = size.substring(0, size.indexOf(dp));

            try {
                fontSize = Integer.valueOf(size);
            } catch (Exception e) {
                LogHandler.e(TAG, e.getMessage());
            }
        }

        return fontSize;
    }
}
