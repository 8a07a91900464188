package com.nd.android.skin.listener;

/**
 * Observer registered with SkinManager; called after a new skin has been loaded.
 */
public interface ISkinUpdate {
  void onThemeUpdate();
}
