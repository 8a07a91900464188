/*
 * Reapplies a view's background from the skin, as a color for color resources or as a drawable for
 * drawable resources; other types are ignored.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;

public class BackgroundAttr extends SkinAttr {

  @Override
  public String getAttrName() {
    return "background";
  }

  @Override
  public void apply(SkinContext context, View view, String resName, String resType) {
    if (RES_TYPE_NAME_COLOR.equals(resType)) {
      int colorValue = context.getColor(resName);
      // A color that resolves to 0 is skipped like a missing one, leaving the old background.
      if (colorValue != 0) {
        view.setBackgroundColor(colorValue);
      }
    } else if (RES_TYPE_NAME_DRAWABLE.equals(resType)) {
      Drawable bg = context.getDrawable(resName);
      if (bg != null) {
        view.setBackgroundDrawable(bg);
      }
    }
  }
}
