package com.nd.android.skin.listener;

/**
 * Reports the progress of loading a skin package: onStart before loading, then onSuccess or
 * onFailed, on the main thread.
 */
public interface ILoaderListener {
  void onStart();

  void onSuccess();

  void onFailed();
}
