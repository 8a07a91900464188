package com.orhanobut.logger;

/**
 * The printer behind Logger.
 */
public interface Printer {

  /** Sets the tag and returns the settings. */
  Settings init(String tag);

  /** The settings in use. */
  Settings getSettings();

  /** Uses this tag and method count for the next log only. */
  Printer t(String tag, int methodCount);

  /** debug */
  void d(String message, Object... args);

  /** error */
  void e(Throwable throwable, String message, Object... args);

  /** warning */
  void w(String message, Object... args);

  /** info */
  void i(String message, Object... args);

  /** verbose */
  void v(String message, Object... args);

  /** assert */
  void wtf(String message, Object... args);

  void json(String json);

  void xml(String xml);
}
