/*
 * Replaces the bottom compound drawable of a TextView with the skin's drawable and keeps the other
 * three sides; non-TextViews and non-drawable types are ignored.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;

public class DrawableBottomAttr extends SkinAttr {

  /**
   * Indexes into getCompoundDrawables, whose array is ordered left, top, right, bottom.
   */
  final int LEFT = 0;
  final int TOP = 1;
  final int RIGHT = 2;

  @Override
  public String getAttrName() {
    return "drawableBottom";
  }

  @Override
  public void apply(SkinContext context, View view, String resName, String resType) {
    if ((view == null) || !(view instanceof TextView)) {
      return;
    }
    if (RES_TYPE_NAME_DRAWABLE.equals(resType)) {
      TextView textView = (TextView) view;

      Drawable drawable = context.getDrawable(resName);
      if (drawable != null) {
        Drawable[] drawables = textView.getCompoundDrawables();
        if (drawables.length <= 0) {
          textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
          // The existing left, top and right drawables are passed back, so only slot 3 changes.
          textView.setCompoundDrawablesWithIntrinsicBounds(drawables[LEFT], drawables[TOP], drawables[RIGHT], drawable);
        }
      }
    }
  }
}
