/*
 * Skins a TabLayout's unselected tab text color while keeping its current selected color. apply
 * first reads the selected-state color from the tab text colors already set. It then looks up the
 * skin color by name, using a ColorStateList's default color if one exists and a plain color
 * otherwise. Both colors are set together, but only when neither is zero.
 */
package com.nd.android.skin.attr.impl;

import android.content.res.ColorStateList;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;

public class TabLayoutTabTextColor extends SkinAttr {
	@Override
	public String getAttrName(){
		return "tabTextColor";
	}
	
	@Override
	public void apply(SkinContext skinContext, View view, String resName, String resType) {
		if (view == null || !(view instanceof TabLayout) || !"color".equals(resType)) {
			return;
		}
		TabLayout tabLayout = (TabLayout) view;
		int selectedColor = 0;
		ColorStateList curColors = ((TabLayout) view).getTabTextColors();
		int[] SELECTED_STATE_SET = new int[] { android.R.attr.state_selected };
		if(curColors != null){
			selectedColor = curColors.getColorForState(SELECTED_STATE_SET, 0);
		}
		
		// A selected color of zero, which is also the result when the tab has no colors yet,
		// leaves the tabs unchanged.
		if(selectedColor!=0){
			ColorStateList colorlist = skinContext.getColorStateList(resName);
			int color;
			if(colorlist==null){
				color = skinContext.getColor(resName);
			}else{
				color = colorlist.getDefaultColor();
			}
			if(color!=0){
				tabLayout.setTabTextColors(color, selectedColor);
			}
		}
	}

}
