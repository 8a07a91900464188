/*
 * Sets a menu item's icon from the skin drawable for the given id, falling back to the plain
 * resource when the skin returns none.
 */
package com.nd.android.voteui.module;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

public class SkinHelper {
    public static void setMenuIconFromSkin(MenuItem menu , int iconId){
        final Drawable drawable = CommonSkinUtils.getDrawable(iconId);
        if(drawable == null){
            menu.setIcon(iconId);
        }else{
            menu.setIcon(drawable);
        }
    }

}
