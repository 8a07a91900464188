/*
 * Sets a view's layout height in pixels from a skin dimen resource; it works on any view type.
 */
package com.nd.android.skin.attr.impl;

import android.view.View;
import android.view.ViewGroup;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;

public class LayoutHeightAttr extends SkinAttr{

    @Override
    public String getAttrName() {
        return "layout_height";
    }
    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
        if (view == null) {
            return;
        }
        if (RES_TYPE_NAME_DIMEN.equals(resType)) {
            int lettingDimens = context.getDimensionPixelSize(resName);
            // Negative results are ignored, while 0 is applied and gives the view zero height.
            if (lettingDimens >= 0) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // A view that has no layout params yet is skipped, because there is no height to
                // change.
                if (params != null) {
                    params.height = lettingDimens;
                    view.setLayoutParams(params);
                }
            }
        }
    }
}
