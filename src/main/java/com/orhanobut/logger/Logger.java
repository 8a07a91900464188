/*
 * Gives the app one static entry point for logging. init sets the tag (PRETTYLOGGER when none is
 * given) and returns the printer's Settings for further setup. t sets the tag and method count for
 * the next log only. The level, json and xml methods pass their arguments straight on to the
 * printer.
 */
package com.orhanobut.logger;

/**
 * Static front end. Every call forwards to the single LoggerPrinter instance held in printer.
 */
public final class Logger {

  private static final String DEFAULT_TAG = "PRETTYLOGGER";

  private static final Printer printer = new LoggerPrinter();

  private Logger() {
    // no instance
  }

  public static Settings init() {
      return printer.init(DEFAULT_TAG);
  }

  public static Settings init(String tag) {

          return printer.init(tag);
  }

  /**
   * Passes the tag along with the value read from printer.getSettings().getMethodCount().
   */
  public static Printer t(String tag) {
    return printer.t(tag, printer.getSettings().getMethodCount());
  }

  public static Printer t(int methodCount) {
    // No tag is passed, so only the method count is set for the next log.
    return printer.t(null, methodCount);
  }

  public static Printer t(String tag, int methodCount) {
    return printer.t(tag, methodCount);
  }

  public static void d(String message, Object... args) {
      printer.d(message, args);
  }

  public static void e(String message, Object... args) {
      // An error without a cause: null is passed in place of the throwable.
      printer.e(null, message, args);
  }

  public static void e(Throwable throwable, String message, Object... args) {
      printer.e(throwable, message, args);
  }

  public static void w(String message, Object... args) {
    printer.w(message, args);
  }

  public static void i(String message, Object... args) {
    printer.i(message, args);
  }

  public static void v(String message, Object... args) {
    printer.v(message, args);
  }

  public static void wtf(String message, Object... args) {
    printer.wtf(message, args);
  }

  public static void json(String json) {
    printer.json(json);
  }

  public static void xml(String xml) {
    printer.xml(xml);
  }

}
