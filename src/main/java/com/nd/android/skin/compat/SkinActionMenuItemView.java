/*
 * ActionMenuItemView that recolors its text from the active skin once normal construction is done.
 * init wraps the view's context in a PageContext over the system skin context. If that skin is not
 * the original one, it reads the skin theme's amTextColor attribute, translated to the skin's own
 * resource id. It applies the result as a ColorStateList, or as a plain color when no list is
 * returned and the color is not zero.
 */
package com.nd.android.skin.compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v7.view.menu.ActionMenuItemView;
import android.util.AttributeSet;

import com.nd.android.skin.R;
import com.nd.android.skin.loader.PageContext;
import com.nd.android.skin.loader.SkinContext;

public class SkinActionMenuItemView extends ActionMenuItemView {

	public SkinActionMenuItemView(Context context) {
		this(context, null);
	}
	
	public SkinActionMenuItemView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.actionMenuTextAppearance);
	}

	public SkinActionMenuItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		SkinContext skinContext = new PageContext(context, PageContext.getSystemSkinContext());
		if (!skinContext.isOriginal()) {
			TypedArray a = null;
			int[] toolbarAttrs = { skinContext.convertResourceId(R.attr.amTextColor) };
			a = skinContext.getTheme().obtainStyledAttributes(null, toolbarAttrs, 0, 0);
			
			try {
				// -1 means the attribute is unset. A missing resource is printed, and the finally
				// block recycles the theme array on every path through the try.
				int colorResId = a.getResourceId(0, -1);
				if (colorResId != -1) {
					ColorStateList colorStateList = skinContext.getResources().getColorStateList(colorResId);
					if (colorStateList == null) {
						int color = skinContext.getResources().getColor(colorResId);
						if (color != 0) {
							setTextColor(color);
						}
					} else {
						setTextColor(colorStateList);
					}
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} finally {
				a.recycle();
			}
		}
	}
}
