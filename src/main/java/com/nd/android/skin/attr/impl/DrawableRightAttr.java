/*
 * Replaces the right compound drawable of a TextView with the skin's drawable and keeps the other
 * three sides. Non-TextViews, non-drawable types and missing drawables leave the view unchanged.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;

public class DrawableRightAttr extends SkinAttr {
    /**
     * Indexes into getCompoundDrawables, ordered left, top, right, bottom; right is index 2.
     */
    final int LEFT   = 0;
    final int TOP    = 1;
    final int BOTTOM = 3;
    @Override
    public String getAttrName() {
        return "drawableRight";
    }

    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
        if ((view == null) || !(view instanceof TextView) ) {
            return;
        }
        if (RES_TYPE_NAME_DRAWABLE.equals(resType)) {
            TextView text = (TextView) view ;

            Drawable drawable = context.getDrawable(resName);
            if (drawable != null) {
                Drawable[] drawables = text.getCompoundDrawables();
                if(drawables.length <= 0){
                    text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }else{
                    // The current left, top and bottom drawables are passed back, so only the
                    // right side changes.
                    text.setCompoundDrawablesWithIntrinsicBounds(drawables[LEFT], drawables[TOP], drawable, drawables[BOTTOM]);
                }
            }
        }
    }
}
