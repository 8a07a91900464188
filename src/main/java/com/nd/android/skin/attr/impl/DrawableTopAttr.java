/*
 * Replaces the top compound drawable of a TextView with the skin's drawable and keeps the other
 * three sides. Non-TextViews, non-drawable types and missing drawables leave the view unchanged.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;

public class DrawableTopAttr extends SkinAttr {
    /**
     * Indexes into getCompoundDrawables, ordered left, top, right, bottom; top is index 1.
     */
    final int LEFT   = 0;
    final int RIGHT  = 2;
    final int BOTTOM = 3;
    @Override
    public String getAttrName() {
        return "drawableTop";
    }

    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
        if ((view == null) || !(view instanceof TextView) ) {
            return;
        }
        if (RES_TYPE_NAME_DRAWABLE.equals(resType)) {
            TextView textView = (TextView) view;

            Drawable drawable = context.getDrawable(resName);
            if (drawable != null) {
                Drawable[] drawables = textView.getCompoundDrawables();
                if(drawables.length <= 0){
                    textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }else{
                    // The current left, right and bottom drawables are passed back, so only the
                    // top slot changes.
                    textView.setCompoundDrawablesWithIntrinsicBounds(drawables[LEFT],drawable,drawables[RIGHT],drawables[BOTTOM]);
                }
            }
        }
    }
}
