/*
 * Replaces a TextView's text cursor drawable with a skin drawable, for "drawable" resources only.
 * It reads the view's private mEditor field by reflection and writes a two-element mCursorDrawable
 * array into that object. A null drawable, a missing field or any exception thrown along the way
 * leaves the cursor as it was; exceptions are printed.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.util.ReflectionUtils;

import java.lang.reflect.Field;

public class TextCursorDrawableAttr extends SkinAttr {

	@Override
	public String getAttrName(){
		return "textCursorDrawable";
	}

	@Override
	public void apply(SkinContext skinContext, View view, String resName, String resType) {
		if(!(view instanceof TextView)){
			return ;
		}
		
		if(!"drawable".equals(resType)){
			return ;
		}
		Drawable cursorDrawable = skinContext.getDrawable(resName);
		if(cursorDrawable!=null){
			try {
				Field mEditorField = ReflectionUtils.getDeclaredField(view, "mEditor");
				if(mEditorField!=null){
					mEditorField.setAccessible(true);
					Object mEditor = mEditorField.get(view);
					// Both slots of the array get the same skin drawable.
					Drawable[] drawables = {cursorDrawable,cursorDrawable};
					ReflectionUtils.setFieldValue(mEditor, "mCursorDrawable", drawables);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
