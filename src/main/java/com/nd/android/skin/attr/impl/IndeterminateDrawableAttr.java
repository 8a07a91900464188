/*
 * Gives a ProgressBar the skin's indeterminate drawable, sized to its minimum width and height.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;

public class IndeterminateDrawableAttr extends SkinAttr {

    @Override
    public String getAttrName() {
        return "indeterminateDrawable";
    }

    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
        if ((view == null) || !(view instanceof ProgressBar)) {
            return;
        }
        // Non-ProgressBar views, color or other resource types and drawables the skin lacks leave
        // the bar unchanged.
        if (RES_TYPE_NAME_DRAWABLE.equals(resType)) {
            ProgressBar progressBar = (ProgressBar) view;
            Drawable bg = context.getDrawable(resName);
            if (bg != null) {
                bg.setBounds(0,0,bg.getMinimumWidth(),bg.getMinimumHeight());
                progressBar.setIndeterminateDrawable(bg);
            }
        }
    }
}
