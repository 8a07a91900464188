/*
 * AppCompatCheckBox whose styling comes from pageContext, which is the context passed to the
 * superclass. The shorter constructors chain to the full one, defaulting attrs to null and the
 * default style to the library checkboxStyle attribute.
 */
package com.nd.android.skin.compat;

import android.content.Context;
import android.support.v4.widget.TintableCompoundButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.nd.android.skin.R;

public class SKinAppCompatCheckBox extends AppCompatCheckBox implements TintableCompoundButton {

	public SKinAppCompatCheckBox(Context activityContext, Context pageContext) {
		this(activityContext,pageContext,null);
	}

	public SKinAppCompatCheckBox(Context activityContext, Context pageContext, AttributeSet attrs) {
		this(activityContext,pageContext,attrs, R.attr.checkboxStyle);
	}

	public SKinAppCompatCheckBox(Context activityContext, Context pageContext, AttributeSet attrs, int defStyleAttr) {
		super(pageContext, attrs, defStyleAttr);
	}
}
