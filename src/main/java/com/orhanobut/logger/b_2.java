package com.orhanobut.logger;

/**
 * Static front end. Every call forwards to the single c_2 instance held in a.
 */
public final class b_2 {

  private static final String b = "PRETTYLOGGER";

  private static final d a = new c_2();

  private b_2() {
    // no instance
  }

  /**
   * Uses the tag "PRETTYLOGGER" when the caller gives none.
   */
  public static Settings a() {
      return a.a(b);
  }

  public static Settings a(String tag) {

          return a.a(tag);
  }

  /**
   * Passes the tag along with the value read from a.a().getMethodCount().
   */
  public static d b(String tag) {
    return a.a(tag, a.a().getMethodCount());
  }

  /**
   * Passes a null tag with the method count.
   */
  public static d a(int methodCount) {
    return a.a(null, methodCount);
  }

  public static d a(String tag, int methodCount) {
    return a.a(tag, methodCount);
  }

  public static void a(String message, Object... args) {
      a.a(message, args);
  }

  public static void b(String message, Object... args) {
      a.a(null, message, args);
  }

  public static void a(Throwable throwable, String message, Object... args) {
      a.a(throwable, message, args);
  }

  public static void c(String message, Object... args) {
    a.d(message, args);
  }

  public static void d(String message, Object... args) {
    a.e(message, args);
  }

  public static void e(String message, Object... args) {
    a.c(message, args);
  }

  public static void f(String message, Object... args) {
    a.f(message, args);
  }

  public static void c(String json) {
    a.b(json);
  }

  public static void d(String xml) {
    a.c(xml);
  }

}
