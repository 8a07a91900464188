package com.orhanobut.logger;

/**
 * Static front end. Every call forwards to the single LoggerPrinter instance held in a.
 */
public final class b_2 {

  private static final String b = "PRETTYLOGGER";

  private static final Printer a = new LoggerPrinter();

  private b_2() {
    // no instance
  }

  /**
   * Uses the tag "PRETTYLOGGER" when the caller gives none.
   */
  public static Settings a() {
      return a.init(b);
  }

  public static Settings a(String tag) {

          return a.init(tag);
  }

  /**
   * Passes the tag along with the value read from a.getSettings().getMethodCount().
   */
  public static Printer b(String tag) {
    return a.t(tag, a.getSettings().getMethodCount());
  }

  /**
   * Passes a null tag with the method count.
   */
  public static Printer a(int methodCount) {
    return a.t(null, methodCount);
  }

  public static Printer a(String tag, int methodCount) {
    return a.t(tag, methodCount);
  }

  public static void a(String message, Object... args) {
      a.d(message, args);
  }

  public static void b(String message, Object... args) {
      a.e(null, message, args);
  }

  public static void a(Throwable throwable, String message, Object... args) {
      a.e(throwable, message, args);
  }

  public static void c(String message, Object... args) {
    a.w(message, args);
  }

  public static void d(String message, Object... args) {
    a.i(message, args);
  }

  public static void e(String message, Object... args) {
    a.v(message, args);
  }

  public static void f(String message, Object... args) {
    a.wtf(message, args);
  }

  public static void c(String json) {
    a.json(json);
  }

  public static void d(String xml) {
    a.xml(xml);
  }

}
