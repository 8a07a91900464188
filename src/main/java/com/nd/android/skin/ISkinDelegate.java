package com.nd.android.skin;

/**
 * Implemented by activities that keep the theme given to setTheme for the skin, and set the
 * system theme only through setSysTheme.
 */
public interface ISkinDelegate {
  void setSysTheme(int resid);
}
