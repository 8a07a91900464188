/*
 * Sets a TextView's text color from the skin, for "color" resources only. A ColorStateList found
 * under the name is used as it is; otherwise a plain color is looked up and applied unless it is
 * zero, so a zero result keeps the old color.
 */
package com.nd.android.skin.attr.impl;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;

public class TextColorAttr extends SkinAttr {

	@Override
	public String getAttrName() {
		return "textColor";
	}

	@Override
	public void apply(SkinContext skinContext, View view, String resName, String resType) {
		if ("color".equals(resType)) {//we only support Res color for textColor
			if (view instanceof TextView) {
				ColorStateList colorlist = skinContext.getColorStateList(resName);
				if(colorlist!=null){
					((TextView) view).setTextColor(colorlist);
				}else{
					int color = skinContext.getColor(resName);
					if(color!=0){
						((TextView) view).setTextColor(color);
					}
				}
				
			}
		}
	}
	
}
