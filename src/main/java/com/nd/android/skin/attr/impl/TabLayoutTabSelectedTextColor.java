/*
 * Changes only a TabLayout's selected tab text color and keeps its current default text color.
 * Non-TabLayouts and non-color types are ignored.
 */
package com.nd.android.skin.attr.impl;

import android.content.res.ColorStateList;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;

/**
 * 适用于TabLayout
 */
public class TabLayoutTabSelectedTextColor extends SkinAttr {
    @Override
    public String getAttrName() {
        return "tabSelectedTextColor";
    }

    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
        if((null == view) || !(view instanceof TabLayout)){
            return;
        }

        if(!RES_TYPE_NAME_COLOR.equals(resType)){
            return;
        }

        TabLayout tabLayout = (TabLayout)view;
        ColorStateList curColors = ((TabLayout) view).getTabTextColors();
        //noinspection ResourceType
        final int curDefaultColor = (null == curColors) ? 0 : curColors.getDefaultColor();

        // With no text colors, or a default of 0, nothing changes, because there is no default
        // color to keep.
        if(0 != curDefaultColor){
            ColorStateList targetColors = context.getColorStateList(resName);

            final int[] SELECTED_STATE_SET = {android.R.attr.state_selected};
            // A color state list named resName gives its selected-state color, falling back to 0;
            // without one, the plain color is used. With a gray default and a list whose selected
            // entry is red, the tabs get (gray, red).
            final int targetSelectColor = (null == targetColors) ?
                    context.getColor(resName) :
                    targetColors.getColorForState(SELECTED_STATE_SET, 0);

            if(0 != targetSelectColor) {
                tabLayout.setTabTextColors(curDefaultColor, targetSelectColor);
            }
        }
    }
}
