/*
 * Stateless Rx error callback shared through one eagerly created instance; each emitted value is
 * cast to Throwable and passed to ExceptionReporter.report.
 */
package com.nd.hy.android.video.plugins;

import com.hy.nd.android.video.common.log.ExceptionReporter;

import rx.functions.Action1;

final class ErrorLogAction implements Action1 {

  private static final ErrorLogAction instance = new ErrorLogAction();

  private ErrorLogAction() {
  }

  public static Action1 getInstance() {
    return instance;
  }

  @Override
  public void call(Object throwable) {
    ExceptionReporter.report((Throwable) throwable);
  }
}
