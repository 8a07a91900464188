/*
 * Theme helpers. One sets a menu icon from the active skin, falling back to the app's own
 * drawable; the other resolves a theme attribute to the resource id it points to.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MenuItem;

import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

/**
 * 皮肤/主题辅助
 */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    /**
     * 菜单图标：皮肤里有该图标时用皮肤的，否则用 resId
     */
    public static void setMenuIconFromSkin(MenuItem item, int resId) {
        if (item == null) {
            return;
        }
        Drawable drawable = CommonSkinUtils.getDrawable(resId);
        if (drawable != null) {
            item.setIcon(drawable);
        } else {
            item.setIcon(resId);
        }
    }

    /**
     * 当前主题中属性 attr 指向的资源 id，没有时为 0
     */
    public static int getAttrResourceId(Context context, int attr) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows attribute references to the final value; resourceId stays 0
        // when the attribute holds a plain value rather than a resource.
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value.resourceId;
        }
        return 0;
    }
}
