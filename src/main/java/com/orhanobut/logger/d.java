package com.orhanobut.logger;

/**
 * The printer behind b_2.
 */
public interface d {

  /** Sets the tag and returns the settings. */
  Settings a(String tag);

  /** The settings in use. */
  Settings a();

  /** Uses this tag and method count for the next log only. */
  d a(String tag, int methodCount);

  /** debug */
  void a(String message, Object... args);

  /** error */
  void a(Throwable throwable, String message, Object... args);

  /** warning */
  void d(String message, Object... args);

  /** info */
  void e(String message, Object... args);

  /** verbose */
  void c(String message, Object... args);

  /** assert */
  void f(String message, Object... args);

  void b(String json);

  void c(String xml);
}
