package com.nd.hy.android.elearning.course.data.log;

/**
 * 日志记录器
 */
public class Logger {

  /**
   * 异常，当前不做任何记录
   *
   * @param throwable 异常
   */
  public static void e(Throwable throwable) {
  }
}
