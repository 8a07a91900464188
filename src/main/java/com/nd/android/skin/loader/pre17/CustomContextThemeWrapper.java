package com.nd.android.skin.loader.pre17;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.view.ContextThemeWrapper;

/**
 * Before API 17 a ContextThemeWrapper cannot be given other resources, so this one returns the
 * skin's resources and theme itself.
 */
public class CustomContextThemeWrapper extends ContextThemeWrapper {
  private final Theme mTheme;
  private final Resources mResources;

  public CustomContextThemeWrapper(Context base, Theme theme, Resources resources) {
    super(base, 0);
    mTheme = theme;
    mResources = resources;
  }

  @Override
  public Resources getResources() {
    return mResources;
  }

  @Override
  public Theme getTheme() {
    return mTheme;
  }
}
