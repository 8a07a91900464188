/*
 * Sets a TabLayout's selected-tab indicator color from a skin color resource.
 */
package com.nd.android.skin.attr.impl;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;

/**
 * 适用于TabLayout
 */
public class TabLayoutTabIndicatorColor extends SkinAttr {
    @Override
    public String getAttrName() {
        return "tabIndicatorColor";
    }

    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
        if ((view == null) || !(view instanceof TabLayout)) {
            return;
        }
        // Other views and resource types are ignored.
        if (RES_TYPE_NAME_COLOR.equals(resType)) {
            // A missing color raises Resources.NotFoundException, which is swallowed so the
            // indicator keeps its color; 0 is skipped too.
            try {
                int colorValue = context.getColor(resName);
                if (colorValue != 0) {
                    TabLayout tab = (TabLayout) view;
                    tab.setSelectedTabIndicatorColor(colorValue);
                }
            } catch (Resources.NotFoundException e){
                // 资源查找失败
            }
        }
    }
}
