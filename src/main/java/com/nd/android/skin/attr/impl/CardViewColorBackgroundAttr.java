/*
 * Sets a CardView's card background color from a skin color resource. Other views, other resource
 * types and colors that resolve to 0 are left unchanged.
 */
package com.nd.android.skin.attr.impl;

import android.support.v7.widget.CardView;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;

/**
 * CardView  cardBackgroundColor
 */
public class CardViewColorBackgroundAttr extends SkinAttr{

    @Override
    public String getAttrName() {
        return "cardBackgroundColor";
    }

    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
        if ((view == null) || !(view instanceof CardView) ) {
            return;
        }
        if (RES_TYPE_NAME_COLOR.equals(resType)) {
            int colorValue = context.getColor(resName);
            if (colorValue != 0) {
                ((CardView) view).setCardBackgroundColor(colorValue);
            }
        }
    }
}
