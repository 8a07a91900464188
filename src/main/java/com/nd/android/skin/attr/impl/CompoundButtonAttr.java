/*
 * Swaps a CompoundButton's button drawable, such as a checkbox mark, for the skin's drawable.
 * Non-CompoundButton views, non-drawable types and missing drawables are ignored.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;

public class CompoundButtonAttr extends SkinAttr {

  @Override
  public String getAttrName() {
    return "button";
  }

  @Override
  public void apply(SkinContext context, View view, String resName, String resType) {
    if ((view == null) || !(view instanceof CompoundButton)) {
      return;
    }
    if (RES_TYPE_NAME_DRAWABLE.equals(resType)) {
      Drawable drawable = context.getDrawable(resName);
      if (drawable != null) {
        ((CompoundButton) view).setButtonDrawable(drawable);
      }
    }
  }
}
