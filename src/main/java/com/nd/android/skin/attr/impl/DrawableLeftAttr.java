/*
 * Replaces the left compound drawable of a TextView with the skin's drawable and keeps the top,
 * right and bottom ones. Views that are not TextViews, non-drawable resource types and drawables
 * the skin can't supply leave the view unchanged.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;

public class DrawableLeftAttr extends SkinAttr {
    /**
     * Indexes into getCompoundDrawables, whose array is ordered left, top, right, bottom; left is
     * index 0.
     */
    final int TOP         = 1;
    final int RIGHT       = 2;
    final int BOTTOM      = 3;
    @Override
    public String getAttrName() {
        return "drawableLeft";
    }

    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
        if ((view == null) || !(view instanceof TextView) ) {
            return;
        }
        if (RES_TYPE_NAME_DRAWABLE.equals(resType)) {
            TextView text = (TextView) view;
            Drawable drawableLeft = context.getDrawable(resName);
            if (drawableLeft != null) {
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                Drawable[] drawables = text.getCompoundDrawables();
                if(drawables.length <= 0){
                    text.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                }else{
                    // The current top, right and bottom drawables are passed back, so only the
                    // left side changes.
                    text.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawables[TOP], drawables[RIGHT], drawables[BOTTOM]);
                }
            }
        }
    }
}
