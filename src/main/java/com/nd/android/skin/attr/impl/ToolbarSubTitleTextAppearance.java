package com.nd.android.skin.attr.impl;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;

public class ToolbarSubTitleTextAppearance extends SkinAttr{

	@Override
	public String getAttrName() {
		return "subtitleTextAppearance";
	}

	@Override
	public void apply(SkinContext skinContext, View view, String resName, String resType) {
		if(view instanceof Toolbar){
			// A missing style (resId zero) leaves the subtitle as it is;
			// any runtime error from setSubtitleTextAppearance is logged.
			int resId = skinContext.getStyleIdentifier(resName);
			if(resId == 0){
				return;
			}
			try{
				((Toolbar) view).setSubtitleTextAppearance(skinContext.getContext(), resId);
			}catch(RuntimeException e){
				e.printStackTrace();
			}
			
		}
	}

}
