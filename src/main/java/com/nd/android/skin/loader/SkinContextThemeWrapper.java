/*
 * ContextThemeWrapper that is created with the base context's original theme style id and carries
 * a SkinContext for later lookup. getActivity walks the chain of base contexts and returns the
 * first Activity it finds, or null when the chain ends without one.
 */
package com.nd.android.skin.loader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ContextThemeWrapper;

public class SkinContextThemeWrapper extends ContextThemeWrapper {
	private SkinContext mSkinContext;
    public SkinContextThemeWrapper(Context base, SkinContext skinContext) {
        super(base, PageContext.getOriginalThemeId(base));
        mSkinContext = skinContext;
    }
    
    public SkinContext getSkinContext() {
		return mSkinContext;
	}

    public Activity getActivity() {
        Context base = this;
        while (base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
            if (base instanceof Activity) {
                return (Activity) base;
            }
        }
        return null;
    }
}
