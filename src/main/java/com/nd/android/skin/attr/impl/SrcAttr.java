/*
 * Sets an ImageView's image from the skin. It does not check resType, so every resource name is
 * looked up as a drawable.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;

public class SrcAttr extends SkinAttr {

  @Override
  public String getAttrName() {
    return "src";
  }

  @Override
  public void apply(SkinContext context, View view, String resName, String resType) {
    if (view instanceof ImageView) {
      Drawable d = context.getDrawable(resName);
      if (d != null) {
        ((ImageView) view).setImageDrawable(d);
      }
    }
  }
}
