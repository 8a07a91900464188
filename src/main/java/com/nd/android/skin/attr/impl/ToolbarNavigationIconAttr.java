/*
 * Sets a Toolbar's navigation icon to a skin drawable looked up by name. Views that are not
 * Toolbars, resource types other than "drawable", and a null drawable all leave the icon
 * unchanged.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;

public class ToolbarNavigationIconAttr  extends SkinAttr {

	@Override
	public String getAttrName() {
		return "navigationIcon";
	}

	@Override
	public void apply(SkinContext skinContext, View view, String resName, String resType) {
		if(view!=null && (view instanceof Toolbar) && "drawable".equals(resType)){//we only support Drawable for navigationIcon
			Drawable bg = skinContext.getDrawable(resName);
			if(bg!=null){
				((Toolbar) view).setNavigationIcon(bg);
			}
		}
	}

}
