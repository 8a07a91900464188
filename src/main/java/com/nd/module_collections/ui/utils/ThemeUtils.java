/*
 * Sets a menu item's icon from the active skin, falling back to the app's own drawable resource
 * when the skin has nothing for that id.
 */
package com.nd.module_collections.ui.utils;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

public class ThemeUtils {
    private ThemeUtils() {
    }

    /**
     * 从当前皮肤中获取Icon,如果当前皮肤不能找到该Icon，则使用默认资源
     * @param item
     * @param resId
     */
    public static void setMenuIconFromSkin(MenuItem item, int resId) {
        Drawable drawable = CommonSkinUtils.getDrawable(resId);
        if(drawable != null) {
            item.setIcon(drawable);
        } else {
            item.setIcon(resId);
        }
    }
}
