package com.nd.android.skin.listener;

/**
 * Told once whether Skin.init() loaded its skin.
 */
public interface IInitListener {
  void success();

  void fail(String reason);
}
