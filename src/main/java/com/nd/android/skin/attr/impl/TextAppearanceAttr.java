/*
 * Applies a skin style, found by resource name, as a TextView's text appearance; a view that is
 * not a TextView, an empty name or type, or a style id of zero leaves the view untouched.
 */
package com.nd.android.skin.attr.impl;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;

public class TextAppearanceAttr  extends SkinAttr {

	@Override
	public String getAttrName() {
		return "textAppearance";
	}

	@Override
	public void apply(SkinContext skinContext, View view, String resName, String resType) {
		if(view==null || !(view instanceof TextView) || TextUtils.isEmpty(resName) || TextUtils.isEmpty(resType)){
			return;
		}
		int resId = skinContext.getStyleIdentifier(resName);
		if(resId!=0){
			// A RuntimeException from setTextAppearance is printed rather than passed to the
			// caller.
			try{
				((TextView)view).setTextAppearance(skinContext.getContext(),resId);
			}catch(RuntimeException e){
				e.printStackTrace();
			}
			
		}
	}

}
