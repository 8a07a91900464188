package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Reads resources from the loaded skin package. Lookups by name use the skin's own names; lookups
 * by id take an id of the app and find the resource of the same type and name in the skin.
 */
public interface SkinContext {
  Context getContext();

  Context getBaseContext();

  Theme getTheme();

  Resources getResources();

  String getPageageName();

  /** True while the app's own resources are in use (the default skin). */
  boolean isOriginal();

  Drawable getDrawable(String resName);

  Drawable getDrawable(int originalResId);

  int getColor(String resName);

  int getColor(int originalResId);

  ColorStateList getColorStateList(String resName);

  ColorStateList getColorStateList(int originalResId);

  TypedArray obtainTypedArray(String resName);

  TypedArray obtainTypedArray(int id);

  int[] getIntArray(String resName);

  int[] getIntArray(int id);

  String[] getStringArray(String resName);

  String[] getStringArray(int id);

  CharSequence[] getTextArray(String resName);

  CharSequence[] getTextArray(int id);

  int getAttrIdentifier(String resName);

  int getAttrIdentifier(int originalResid);

  int getStyleIdentifier(String resName);

  int getStyleIdentifier(int originalResid);

  float getDimension(String resName);

  float getDimension(int id);

  int getDimensionPixelSize(String resName);

  int getDimensionPixelSize(int id);

  /** The skin's id for the app resource of the same type and name, or 0 when the skin lacks it. */
  int convertResourceId(int originalResId);
}
